/*
 * Shows the user's current plan and offers renew and upgrade actions, with a banner ad. Every
 * onResume, including the first one after onCreate, checks connectivity and starts PayManagerWeb.
 * That task posts the credentials and the loginPrefs User_Id, and on a Success reply it copies the
 * plan and account fields into static DataControler fields and fills the two text views. The renew
 * button relies on that shared state. The upgrade button switches the static PayTabActivity tab
 * host to its fourth tab.
 */
package lom.car.tracker.pay;

import WebService.DataControler;
import WebService.RenewsPlanWeb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lom.car.tracker.ConnectionDetector;
import lom.car.tracker.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PayManagerActivity extends Activity{
	
	/**
	 * Shown or hidden by the Show_Renew_Button value of each successful load.
	 */
	Button  RenewNow;
	Button UpgradeNow;
	Button back;
	ConnectionDetector cd;
	private AdView mAdView;
	Boolean isInternetPresent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_manager_activity);
		// create the ad request and load it into the banner
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Create the banner and add it to the ad container.
        mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	       	AdView fLayout = (AdView) findViewById(R.id.google_adsense);
	    fLayout.addView(mAdView);
	    mAdView.loadAd(adRequestBuilder.build());
	    
	    TabGroupActivity.mIdList = new ArrayList<String>();
	    
		RenewNow = (Button) findViewById(R.id.Button_renew);
		UpgradeNow = (Button) findViewById(R.id.Button_upgrade);
		back = (Button) findViewById(R.id.btn_back_top_payManager);
		
		 TextView view=(TextView)findViewById(R.id.Plan_validity_time);
		 TextView view1=(TextView)findViewById(R.id.Plan_ditails);
		
		cd = new ConnectionDetector(getApplicationContext());

		 // Sampled at creation, and again on every resume and before each renew.
		 isInternetPresent = cd.isConnectingToInternet();
		
		UpgradeNow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TabGroupActivity.mIdList = new ArrayList<String>();
				// PaytabHost is the static field set in PayTabActivity.onCreate, so this works
				// only once that tab activity has been created; index 3 is the tab tagged Upgrade.
				PayTabActivity.PaytabHost.setCurrentTab(3);
			}
		});
		new PayTabActivity();
    	    	
    	// back Button Action
    	View.OnTouchListener backListener = new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			// Acts on ACTION_UP only; returning false leaves the button's own touch handling,
    			// such as its pressed state, running.
    			if(event.getAction() == MotionEvent.ACTION_UP)
    			{
				PayManagerActivity.this.finish();
    			}
				
				return false;
    		}
    	};
    	
    	// Renew Button Action
    	View.OnTouchListener nextListener = new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			if(event.getAction() == MotionEvent.ACTION_UP)
    			 {
    				 isInternetPresent = cd.isConnectingToInternet();
    				 if(isInternetPresent)
	 	    		 {
    				  try {
    					  // Copies the plan id stored by the last successful PayManagerWeb load;
    					  // if none has finished yet, this is whatever the shared field held
    					  // before.
    					  DataControler.Get_PlanId =DataControler.Plan_Id;
    					  // The renew task is given the parent activity as its context, as the
    					  // progress dialogs here are.
    					  RenewsPlanWeb ren = new RenewsPlanWeb(PayManagerActivity.this.getParent());
   						  ren.execute(); 
    			 
    				  } catch (Exception e) {
	    	    		e.printStackTrace();
	    	    		}
	 	    		  }
 	    		  else
 	    		  {
     					DataControler.showAlertDialog(PayManagerActivity.this, "No Internet Connection",
     							"You don't have internet connection.", false);
     				}
    			}
    			return false;
    		}
    	};

    	back.setOnTouchListener(backListener);
	    RenewNow.setOnTouchListener(nextListener);
		
	}
	/** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        mAdView.destroy();
        super.onDestroy();
    }

    /** Called when leaving the activity */
    @Override
    protected void onPause() {
        mAdView.pause();
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
        
		 isInternetPresent = cd.isConnectingToInternet();
		 // Data reloads on every resume, not once, so each return to this screen sends a new
		 // request and shows a new progress dialog; without a connection the alert appears on each
		 // resume instead.
		 if(isInternetPresent)
	     {
	            try {
	            	new PayManagerWeb(PayManagerActivity.this).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    
	      }
           else
           {
               DataControler.showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
          }
		
    }
    
    
	// .. Web Service
   		public class PayManagerWeb extends AsyncTask<Object, String, Void>
   		{
   			private ProgressDialog dialog;
   			/**
   			 * Written by doInBackground on a worker thread and read by onPostExecute on the UI
   			 * thread; AsyncTask runs onPostExecute only after doInBackground returns, so the
   			 * values are complete when read.
   			 */
   			private String responseText = "";
   			/**
   			 * Holds the IOException message, if any, and gates the server-not-responding toast.
   			 */
   			private String error = null;
   			
   			private String PayManagerUrl = DataControler.WebServiceUrl + "payManager";
   			public Context cxt;
   			public PayManagerWeb(Context cont) {
   				cxt = cont;
   			}
   			@Override
   			protected void onPreExecute() {
   				super.onPreExecute();
   				// Built on getParent(), so this activity must be embedded in a parent activity;
   				// being non-cancelable, it stays until onPostExecute dismisses it.
   				dialog = new ProgressDialog(PayManagerActivity.this.getParent());
   				dialog.setMessage(" Please Wait While Loading...");
   				dialog.setCancelable(false);
   				dialog.show();
   			}
   			
   			protected void onPostExecute(Void result) {
   				super.onPostExecute(result);
   				dialog.dismiss();
   				try {
   						JSONArray mainObject = new JSONArray(responseText);	
   					    JSONObject a = mainObject.getJSONObject(0);
   					    JSONObject b = a.getJSONObject("payManager");
   					    // Only the first key is tested; an empty payManager object makes next()
   					    // throw into the catch, and an unexpected key leaves the screen unchanged.
   					    Iterator<String> temp = b.keys();
   					    String curentkey = temp.next();
   					    if (curentkey.equals("Success")) {
   					    	
   					    	// Unlike payHistory, Success here is a single object, not an array.
   					    	// Each getString throws if its key is missing, so one absent field
   					    	// skips every later assignment and the text updates, while the fields
   					    	// set before it stay changed.
   					    	JSONObject c = b.getJSONObject("Success");
   					    	DataControler.User_Id = c.getString("Id");
   					    	DataControler.Plan_Date = c.getString("Plan_Date");
   					    	DataControler.Currency_Symbol = c.getString("Currency_Symbol");
   					    	DataControler.Plan_Time = c.getString("Plan_Time");
   					    	DataControler.Plan_Id = c.getString("Plan_Id");
   					    	DataControler.is_true = c.getString("is_true");
   					    	DataControler.User_Name = c.getString("User_Name");
   					    	DataControler.First_Name = c.getString("First_Name");
   					    	DataControler.Email = c.getString("Email");
   					    	DataControler.Cell_No = c.getString("Cell_No");
   					    	DataControler.Show_Renew_Button=c.getString("Show_Renew_Button");
   					    	
   					    	
   					    	TextView planvalidity=(TextView)findViewById(R.id.Plan_validity_time);
   					 	    TextView userplan_detail=(TextView)findViewById(R.id.Plan_ditails);
   					 	    
   					 	    
   					 	// Plan_Date goes to the validity view and Plan_Time to the details view.
   					 	planvalidity.setText(DataControler.Plan_Date);
	   				    	userplan_detail.setText(DataControler.Plan_Time);
	   				    
	   				    	// "true" shows the button and "false" hides it.
	   				    	// Any other value leaves it as it was.
	   				    	if(DataControler.Show_Renew_Button.equals("true"))
	   				    	{
	   				    	  RenewNow.setVisibility(View.VISIBLE);
	   				    	}
	   				    	if(DataControler.Show_Renew_Button.equals("false"))
	   				    	{
	   				    	  // INVISIBLE keeps the button's layout space, so the screen does not
	   				    	  // shift when it is hidden.
	   				    	  RenewNow.setVisibility(View.INVISIBLE); 	
	   				    	}
   				    	        
   				    	  
   				    } else if (curentkey.equals("Error")) {
   							// The message also stays in the shared DataControler.Error_massage.
   							DataControler.Error_massage = b.getString("Error");
   							Toast.makeText(cxt, DataControler.Error_massage, 500).show();
   					}
   				}
   				catch(Exception e)
   					{
   						e.printStackTrace();
   						// A parse failure with no stored IOException message is only printed, with
   						// no toast.
   						if (error != null)
   							Toast.makeText(cxt, "server not responding.", 500).show();
   					}
   			}
   					@Override
   			protected Void doInBackground(Object... args) {
   				try
   					{
   						// Same form POST as the history task: credentials from DataControler plus
   						// User_Id from the enclosing activity's private loginPrefs file, sent to
   						// the payManager endpoint.
   						DefaultHttpClient httpclient = new DefaultHttpClient();
   						ResponseHandler<String> res = new BasicResponseHandler();
   						HttpPost httppost = new HttpPost(
   								PayManagerUrl);
   						// Form parameters
   						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
   						nameValuePairs.add(new BasicNameValuePair("web_service_username", 
   										DataControler.web_service_username));
   						nameValuePairs.add(new BasicNameValuePair("web_service_password",
   										DataControler.web_service_password));
   						PreferenceManager.getDefaultSharedPreferences(cxt).getString("User_Id", "");
   						SharedPreferences sharedPreferences = getSharedPreferences("loginPrefs",Context.MODE_PRIVATE);
						String servername = sharedPreferences.getString("User_Id", "");
   						nameValuePairs.add(new BasicNameValuePair("User_Id", servername));
   						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
   						httppost.setEntity(entity);
   						
   						// Non-2xx statuses make BasicResponseHandler throw an
   						// HttpResponseException, which is an IOException, so they are recorded in
   						// error.
   						responseText = httpclient.execute(httppost, res);
   						System.out.println("responseText" + responseText);
   					}
   				catch (UnsupportedEncodingException e)
   					{
   						e.printStackTrace();
   					}
   				catch (IOException e)
   					{
   						error = e.getMessage();
   						System.out.println("Errror is :" + error);
   						e.printStackTrace();
   					}
   				catch(Exception e)
   					{
   						e.printStackTrace();
   					}
   				return null;
   			}

   		}
	
  }
