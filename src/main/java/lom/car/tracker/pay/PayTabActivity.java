/*
 * Hosts the pay section as four tabs tagged Dashboard, Paymanager, History and Upgrade, at indices
 * 0 to 3, each with its content started from an intent. It opens on the Paymanager tab and keeps
 * the TabHost in a static field, which PayManagerActivity uses to switch tabs. It finishes itself
 * when the Dashboard tab is chosen. Tab backgrounds are all set to the same header drawable on
 * creation and again on each tab change.
 */
package lom.car.tracker.pay;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import lom.car.tracker.MainActivity;
import lom.car.tracker.R;

@SuppressWarnings("static-access")
public class PayTabActivity extends TabActivity implements TabHost.OnTabChangeListener {
	
	/**
	 * Set in onCreate and read statically by the tab methods here and by PayManagerActivity; it is
	 * null until this activity has been created.
	 */
	public static TabHost PaytabHost;
	private TabHost.TabSpec DashM;
	private TabHost.TabSpec PayM, PayH, PlanU;
	public static Bitmap[] imageArrayBlank = new Bitmap[100];
	public SharedPreferences.Editor loginPrefsEditor;
	public static  Bitmap imgCurrentBlank;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView; both calls here come
		// before it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_bar);

		PaytabHost = (TabHost) findViewById(android.R.id.tabhost);
		PaytabHost.setup();

		// These tags, not the indicator labels, are what onTabChanged receives and compares.
		DashM = PaytabHost.newTabSpec("Dashboard");
		PayM = PaytabHost.newTabSpec("Paymanager");
		PayH = PaytabHost.newTabSpec("History");
		PlanU = PaytabHost.newTabSpec("Upgrade");
		// setting Title and Icon for the Tab
		DashM.setIndicator("Dashboard",
				getResources().getDrawable(R.drawable.bg_pick_dashboard));
		DashM.setContent(new Intent(this, MainActivity.class));
		
		PayM.setIndicator("PayManager", getResources().getDrawable(R.drawable.pay_manager_dark));
		PayM.setContent(new Intent(this, Tab1.class));

		PayH.setIndicator("Pay History", getResources().getDrawable(R.drawable.bg_pick_pay_history));
		PayH.setContent(new Intent(this, Tab2.class));

		PlanU.setIndicator("Plan Upgrade",getResources().getDrawable(R.drawable.bg_pick_plan_upgrade));
		PlanU.setContent(new Intent(this, Tab3.class));

		// Adding Tabs to TabHost
		PaytabHost.addTab(DashM);
		PaytabHost.addTab(PayM);
		PaytabHost.addTab(PayH);
		PaytabHost.addTab(PlanU);
		
  	
		// The listener is set before setCurrentTab(1), so opening on Paymanager already calls
		// onTabChanged with the tag Paymanager.
		PaytabHost.setOnTabChangedListener(this);
		PaytabHost.getTabWidget().setStripEnabled(false);
		PaytabHost.setCurrentTab(1);

		setTabColor(PaytabHost);
		// Indices 0 to 3 assume the four tabs added above; with fewer tabs getChildAt returns null
		// and these calls throw.
		PaytabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.header_background); 
		PaytabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.header_background);
		PaytabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.header_background); 
		PaytabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.header_background);

	
	}

	@Override
	public void onTabChanged(String arg0) {
				
		// Choosing Dashboard finishes this activity; the loop below still runs for that call.
		if(arg0.equals("Dashboard"))
		{
			 finish();
		}
		// Every branch applies the same header_background to all four tab views, so the selected
		// tab gets no distinct background, and the loop repeats that work once per tab.
		for (int i = 0; i < PaytabHost.getTabWidget().getChildCount(); i++) {
			System.out.println("Tab id==============" + arg0);
			if (arg0.equals("Dashboard")) {
				
				PaytabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.header_background);
				
				
			}
			else if (arg0.equals("History")) {
				
				PaytabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.header_background);
				
			} else if (arg0.equals("Upgrade")) {
			
				PaytabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.header_background);
				
			} else if (arg0.equals("Paymanager")) {
					
				PaytabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.header_background);
				PaytabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.header_background);
				
			}
		}
	}

	public void setTabColor(TabHost tabhost) { 
		for (int i = 0; i < PaytabHost.getTabWidget().getChildCount(); i++) {
		
		}
	}

	//Set Enable Tab
	public void setTabEnabled() {
		// setTabEnabled and setTabDisabled set every tab indicator view of the static host to
		// enabled or disabled, so both need PaytabHost to have been set by onCreate.
		for (int i = 0; i < PaytabHost.getTabWidget().getChildCount(); i++) {
			System.out.println("I ki valu h :"+i);
			PaytabHost.getTabWidget().getChildAt(i).setEnabled(true);
		}
	}

	//Set Disable Tab
	public void setTabDisabled() {
		for (int i = 0; i < PaytabHost.getTabWidget().getChildCount(); i++) {
			PaytabHost.getTabWidget().getChildAt(i).setEnabled(false);
		}
	}	
	
}
