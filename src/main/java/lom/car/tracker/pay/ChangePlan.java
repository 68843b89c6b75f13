/*
 * Shows the plans from the web service and lets the user pick a different plan, then asks the
 * service to invoice or renew it. Each onResume runs PlanUpgradeweb, which posts to appPlans,
 * fills DataControler.newArrayList and DataControler.planid, and binds ChangePlanMyAdapter and a
 * row click handler to the list. A row tap sets ClickIs and DataControler.Get_PlanId and moves the
 * check mark. The Change Plan button runs RenewsPlanWeb only after a tap and only when Get_PlanId
 * differs from DataControler.Plan_Id. RenewsPlanWeb either offers to remove vehicles, copies
 * invoice values into DataControler and opens Renewplan, or shows the service error and reloads
 * the list.
 */
package lom.car.tracker.pay;

import WebService.DataControler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lom.car.tracker.ConnectionDetector;
import lom.car.tracker.MainActivity;
import lom.car.tracker.R;
import lom.car.tracker.Tabs.TabScreen;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The progress dialog of PlanUpgradeweb and the Context of RenewsPlanWeb come from getParent(), so
 * both rely on this activity being hosted by a parent activity.
 */
public class ChangePlan extends Activity
{
	/**
	 * Set to true by the first row tap and never cleared in this class; until then the Change Plan
	 * button only shows a toast.
	 */
	public Boolean ClickIs=false;
	int selectuser_plan_id = 0;
	ArrayAdapter<String> listAdapter;
	/**
	 * The row view last rendered for the user's current plan (DataControler.Plan_Id); the click
	 * handler clears its check mark on every tap.
	 */
	public static View staticview;
	/**
	 * The row view last tapped; null until the first tap, after which each tap unchecks it before
	 * checking the new row.
	 */
	public static View staticview1;
	ImageView change_chaked;
	String[] comentarray;
	/**
	 * Stays "no" until getView renders the current plan's row, which sets it to "PlanSelected";
	 * nothing sets it back.
	 */
	String check_mark="no";
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	private AdView mAdView;
	public static int getview;
	static ListView listchange;
	ChangePlanMyAdapter adepter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_plan);
		
		// The banner is built in code and added as a child of the AdView declared in the layout;
		// the lifecycle methods below pass pause, resume and destroy on to mAdView.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdView fLayout = (AdView) findViewById(R.id.google_adsense);
		fLayout.addView(mAdView);
		mAdView.loadAd(adRequestBuilder.build());
		
		// Replaces the shared TabGroupActivity.mIdList with an empty list each time this activity
		// is created.
		TabGroupActivity.mIdList = new ArrayList<String>();
		Button Change_Plan=(Button)findViewById(R.id.Button_changeplan);
		Button back = (Button) findViewById(R.id.Button_back_change_plan);
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked here and again in onResume. The error path reuses the value of
		// the last check.
		isInternetPresent = cd.isConnectingToInternet();
		
		
		 		// The if has no braces, so it guards only finish(); the listener returns false for
		 		// every touch event, which leaves the event to the button's own handling.
		 		View.OnTouchListener backListener = new View.OnTouchListener() 
		 					{
							public boolean onTouch(View v, MotionEvent event) 
							{
								if (event.getAction() == MotionEvent.ACTION_UP)
									
									ChangePlan.this.finish();
									
									
									return false;
								}
							};
						
							// Only the request branch waits for ACTION_UP; the two toast branches
							// are not limited by action, so they run for each touch event that
							// reaches this listener.
							View.OnTouchListener nextListener = new View.OnTouchListener()
						{
						public boolean onTouch(View v, MotionEvent event) 
							{
 							    if(ClickIs)
 								   {
 								// Uses equals on the ids, so picking the current plan again sends
 								// no request.
 								if(DataControler.Plan_Id.equals(DataControler.Get_PlanId))
 								{
 									Toast.makeText(ChangePlan.this.getApplicationContext(), "Select Plan can't be same with current Plan", Toast.LENGTH_LONG).show();
 								}
 								else
 								{
 								if (event.getAction() == MotionEvent.ACTION_UP)
 									{
								if (isInternetPresent)
								{
									try {
										
										// The parent activity is passed as Context; the Remove
										// vehicle button later casts it to TabGroupActivity.
										RenewsPlanWeb ren = new RenewsPlanWeb(ChangePlan.this.getParent());
										ren.execute();
									} catch (Exception e) {
									
										e.printStackTrace();
									}
								} 
								else 
								{
									// Internet Connection is not present
									showAlertDialog(ChangePlan.this,
											"No Internet Connection",
											"You don't have internet connection.",
											false);
								}
							}
								}
 								   }else{
 								Toast.makeText(ChangePlan.this.getApplicationContext(), "Select Plan can't be same with current Plan", Toast.LENGTH_LONG).show();
 									}
								return false;
							      }
								};
								
							back.setOnTouchListener(backListener);
							Change_Plan.setOnTouchListener(nextListener);
							
								}
	
	/**
	 * status picks the icon, so false shows R.drawable.fail; OK dismisses the dialog and also
	 * finishes this activity, so an offline check leaves the screen.
	 */
	private void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				ChangePlan.this.finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	
	/** Called when leaving the activity */
	@Override
	protected void onPause()
	{
		super.onPause();
		mAdView.pause();
		System.out.println("this is onPause");
	}
	
	@Override
	public void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	} 
			
		@Override
		protected void onResume(){
		super.onResume();
		mAdView.resume();
		// Connectivity is checked again and the plan list is fetched anew each time the activity
		// returns to the foreground.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent)
		 {
			try {
				new PlanUpgradeweb(ChangePlan.this).execute();
			} catch (Exception e) {			
				e.printStackTrace();
			}
		} else {
			// Internet Connection is not present
			showAlertDialog(ChangePlan.this,
					"No Internet Connection",
					"You don't have internet connection.", false);
		}
		}
		 
 /**
  * Reads rows straight from the static DataControler.newArrayList, so replacing that list changes
  * the count at once; both tasks call notifyDataSetChanged after replacing it.
  */
 public class ChangePlanMyAdapter extends BaseAdapter
  {
	  	public int getCount()
		{
			return DataControler.newArrayList.size();
		}
		
		/**
		 * Items are not exposed; the click handler works from the row position instead and looks
		 * the id up in DataControler.planid.
		 */
		public Object getItem(int position)
		{
			return null;
		}
		
		public long getItemId(int position)
		{
			return 0;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
         	View row = convertView;
	    if ( row == null ) 
			{
	          row = View.inflate(ChangePlan.this, R.layout.change_plan_child, null);
            }
        
        ImageView imageview = (ImageView) row.findViewById(R.id.select_image);
        int paylist_length=DataControler.newArrayList.size();
		// Each row array holds currency sign, plan name, duration, price and plan id at indexes 0
		// to 4, as filled by PlanUpgradeweb.
		String[] arr=DataControler.newArrayList.get(position);
        // A match records this row in staticview and sets check_mark so a later tap can uncheck
        // it; any other row is drawn unchecked, which also clears a mark left on a recycled view.
        if(arr[4].equals(DataControler.Plan_Id))
        {
        	selectuser_plan_id = position;
        	staticview = row;
        	check_mark = "PlanSelected";
        	imageview.setImageResource(R.drawable.checkbox_checked);
        }else{
            imageview.setImageResource(R.drawable.checkbox_unchecked);
      }
        
		TextView TextUser= (TextView) row.findViewById(R.id.changechild_text1);
		TextUser.setText(arr[1]);
		
		TextView TextDueDate= (TextView) row.findViewById(R.id.changechild_text2);
		TextDueDate.setText(arr[2]);
		
		TextView TextNextRenew= (TextView) row.findViewById(R.id.changechild_text3);
		// Joins sign and price with a space, so "$" and "10" show as "$ 10".
		TextNextRenew.setText(arr[0]+" "+arr[3]);
		
		RelativeLayout linearChild = (RelativeLayout) row.findViewById(R.id.change_linear_child_id);
		
		  // Position 0 gets change_child_color, position 1 Not_change_child_color, and so on in
		  // turn.
		  if(position%2==1)
			{
		linearChild.setBackgroundColor(getResources().getColor(R.color.Not_change_child_color));
			}
		else
		{
		linearChild.setBackgroundColor(getResources().getColor(R.color.change_child_color));
		}
		  row.setPadding(0, 0, 0, 5);
	     return row;
	     }
  }
 
/**
 * Loads the plan list: doInBackground fills responseText or error off the UI thread, then
 * onPostExecute parses and binds on the UI thread. cxt is used only for toasts.
 */
public class PlanUpgradeweb extends AsyncTask<Object, String, Void> {
		
		private ProgressDialog dialog;
		private String PlanUpgradewebWebUrl = DataControler.WebServiceUrl + "appPlans";
		private String responseText = "";
		private String error = null;
		public Context cxt;
		public PlanUpgradeweb(Context cont) {
		cxt = cont;
		}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it, which
			// it does first on every path.
			dialog = new ProgressDialog(ChangePlan.this.getParent());
			dialog.setMessage(" Please Wait While Loading...");
			dialog.setCancelable(false);
			dialog.show();

	}
	
	@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			
			try {
				 // Both lists are replaced before parsing. If the response is empty or fails to
				 // parse, they stay empty and the list shown is told so after the catch below.
				 DataControler.newArrayList = new ArrayList<String [ ]>();
				 DataControler.planid = new ArrayList<String >();
					// Expected shape is an array whose first object holds appPlans, an object
					// whose first key is Success (an array of plans) or Error (a message); any
					// other first key changes nothing beyond the emptied lists.
					JSONArray mainObject =new JSONArray(responseText);
					JSONObject a = mainObject .getJSONObject(0);
					 JSONObject b = (JSONObject) a.getJSONObject("appPlans");
					 // keys().next() throws if appPlans is empty, and the catch below handles it
					 // like any parse failure.
					 String curentkey= (String) b.keys( ).next();
					 
					 String[] planid=new String[1];
					 if(curentkey.equals("Success")){
					 JSONArray c = b.getJSONArray("Success");
						for(int i=0;i<c.length();i++)
						{
							JSONObject d= c.getJSONObject(i);
							String [] comentarray= new String[5];	
							
								String Plan_Id=d.getString("Plan_Id");
								String Currency_Sign=d.getString("Currency_Sign");
								String Plan_Name=d.getString("Plan_Name");
								String Plan_Duration=d.getString("Plan_Duration");
								String Plan_Price=d.getString("Plan_Price");
								String Active=d.getString("Active");
				      	    planid [0]=Plan_Id;
				    	    comentarray[0]=Currency_Sign;
				    		comentarray[1]=Plan_Name;
				    		comentarray[2]=Plan_Duration;
				    		comentarray[3]=Plan_Price;
				    		comentarray[4]=Plan_Id;
				    		
				    		// Both lists are filled at the same index, so a row's position gives
				    		// its plan id in planid.
				    		DataControler.planid.add(i,Plan_Id);
				    		DataControler.newArrayList.add(i,comentarray);
						}	
				    	// Resets the pending choice to the current plan, so after a reload the
				    	// button treats the selection as unchanged until another row is tapped,
				    	// even though ClickIs stays true.
				    	DataControler.Get_PlanId=DataControler.Plan_Id;
				   
				    	 listchange=(ListView) findViewById(R.id.list_change);
				 		 change_chaked =(ImageView) findViewById(R.id.select_image);
				 		
						 listchange.setDivider(null);
				 		// Each successful load attaches a new adapter and a new click listener.
				 		adepter = new ChangePlanMyAdapter();
				 		listchange.setAdapter(adepter);
				 		
				 		listchange.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				 		{
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
								{
			
									ClickIs=true;
									
									
									DataControler.Get_PlanId=DataControler.planid.get(arg2);
									
									// Once the current plan's row has been rendered, its mark is
									// cleared on every tap, even when that same row is tapped; the
									// tapped row is checked again just below.
									if(!(check_mark.equals("no")))
									{
									ImageView icon=(ImageView)(ChangePlan.staticview.findViewById(R.id.select_image));
				                    icon.setImageResource(R.drawable.checkbox_unchecked);
									}
									    // On the first tap only the tapped row is checked; on
									    // later taps the previously tapped row is unchecked first,
									    // then the new one is checked and remembered.
									    if(staticview1==null)
									    {
									    	staticview1 = arg1;
									    	ImageView icone2 = (ImageView) arg1.findViewById(R.id.select_image);
									 		icone2.setImageResource(R.drawable.checkbox_checked);
									
									    }
									    else
									    {
									    	ImageView  icone1 = (ImageView) staticview1.findViewById(R.id.select_image);
											icone1.setImageResource(R.drawable.checkbox_unchecked);
											
											 ImageView  icone2 = (ImageView) arg1.findViewById(R.id.select_image);
											 icone2.setImageResource(R.drawable.checkbox_checked);
											
										 	 staticview1 = arg1;		
									    }
								}
							});
					 		
					 }else if(curentkey.equals("Error")){
						 
						 
						 DataControler.Error_massage =  b.getString("Error");
						 Toast.makeText(cxt, DataControler.Error_massage,500).show();
					 }
				
			} catch (Exception e) {
				e.printStackTrace();
				// error is set only by an IOException in doInBackground, so a parse failure alone
				// shows no toast.
				if (error != null)
					Toast.makeText(cxt, "server not responding.", 500).show();
			}
			// Runs after both success and failure, so an adapter from an earlier load learns that
			// its list was replaced.
			if (adepter != null)
				adepter.notifyDataSetChanged();
		}
	 
	 /**
	  * Posts the service credentials as a URL-encoded form; BasicResponseHandler returns the body
	  * for a 2xx status and throws an HttpResponseException, an IOException, otherwise. On any
	  * failure responseText stays empty, so the parse in onPostExecute throws.
	  */
	 @SuppressWarnings("deprecation")
	protected Void doInBackground(Object... args) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				ResponseHandler<String> res = new BasicResponseHandler();
				HttpPost httppost = new HttpPost(PlanUpgradewebWebUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("web_service_username",DataControler.web_service_username ));
				nameValuePairs.add(new BasicNameValuePair("web_service_password",DataControler.web_service_password ));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity( nameValuePairs);
				httppost.setEntity(entity);
				responseText = httpclient.execute(httppost, res);
				System.out.println("responseText" + responseText);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				error = e.getMessage();
				System.out.println("Errror is :" + error);
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
 }
 
/**
 * Sends the chosen plan id to invoicePlanPayment or reniewPlan and acts on the reply; in this
 * class it is started only by the Change Plan button, with the parent activity as cxt.
 */
public class RenewsPlanWeb extends AsyncTask<Object, String, Void> {

		private ProgressDialog dialog;
		private String UpgradeplanwebWebUrl = DataControler.WebServiceUrl+ "invoicePlanPayment";
		private String responseText = "";
		private String error = null;
		Context cxt;
		public RenewsPlanWeb(Context cont) {
			cxt = cont;
		}
		
	 @Override
		protected void onPreExecute()
		{
		 super.onPreExecute();
				 
					// == compares String references, so reniewPlan is chosen only when both fields
					// hold the same object; onPostExecute repeats this test to pick the reply key.
					if(DataControler.Plan_Id==DataControler.Get_PlanId)
				 	{
					UpgradeplanwebWebUrl = DataControler.WebServiceUrl+ "reniewPlan";
				 	} 
					dialog = new ProgressDialog(cxt);
					dialog.setMessage(" Please Wait While Loading...");
					dialog.setCancelable(false);
					dialog.show();
					
		}
	 
	 @Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			dialog.dismiss();
			
			try {
				
				 // adepter is non-null here because, in this class, ClickIs is set only by the
				 // click listener that PlanUpgradeweb attaches with the adapter. The list stays
				 // empty until the Error branch, the Cancel button or onResume reloads it.
				 DataControler.newArrayList = new ArrayList<String [ ]>();
				 adepter.notifyDataSetChanged();
					JSONArray mainObject =new JSONArray(responseText);
					JSONObject a = mainObject .getJSONObject(0);
					 JSONObject b;
					  if(DataControler.Plan_Id==DataControler.Get_PlanId)
					 	{
						  b = (JSONObject) a.getJSONObject("reniewPlan");
					 	}else{
				     	b = (JSONObject) a.getJSONObject("invoicePlanPayment");
					 	}
					  String curentkey= (String) b.keys( ).next();
					
					
					  if(curentkey.equals("Success"))
					  {
						 JSONObject c = (JSONObject)b.getJSONObject("Success");
						 String curentkeyc= (String) c.keys( ).next();
						 // The first key inside Success decides: Plan_Select_Baby leads to the
						 // removal dialog, and any other first key is read as invoice data.
						 if(curentkeyc.equals("Plan_Select_Baby"))
						 {
							 String Plan_Select_Baby=c.getString("Plan_Select_Baby");
							 String Number_Of_Baby_Remove=c.getString("Number_Of_Baby_Remove");
							 String Error= c.getString("Error");
							  JSONArray babydata = c.getJSONArray("RemoveBaby");
							  DataControler.removebaby_list= new ArrayList<String [ ]>();
							  for(int i=0;i<babydata.length();i++)
									{
										// Stored as Id, Baby_Photo, Name at indexes 0, 1, 2, which
										// differs from the order the fields are read.
										String babydata_list[]= new String[3];
										JSONObject baby_d= babydata.getJSONObject(i);
										
										String Id=baby_d.getString("Id");
										String Name=baby_d.getString("Name");
										String Baby_Photo=baby_d.getString("Baby_Photo");
										
										babydata_list[0]=Id;
										babydata_list[1]=Baby_Photo;
										babydata_list[2]=Name;
										
										 
										  DataControler.removebaby_list.add(i,babydata_list);
									}
							  
							 AlertDialog.Builder alertDialog = new AlertDialog.Builder(cxt);
								// Setting Dialog Title
								alertDialog.setTitle("Message..");

								// Setting Dialog Message
								alertDialog
										.setMessage(Error);

								// On pressing Cancel button
								alertDialog.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												 
													dialog.cancel();
													new PlanUpgradeweb(cxt).execute();
											}
										});

								// On pressing Remove vehicle button
								alertDialog.setNegativeButton("Remove vehicle",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
												// The cast requires cxt to be a TabGroupActivity;
												// otherwise it throws ClassCastException and no
												// screen opens.
												Intent edit = new Intent(cxt,
														RemoveBabyFor_Pay.class);
												((TabGroupActivity) cxt)
														.startChildActivity(
																"RemoveBabyFor_Pay", edit);
											}
										});
								// Showing Alert Message
								alertDialog.show();
									} else {				
									    
						 
						 // Every value is copied into DataControler; getString throws on a missing
						 // key, so a reply lacking any field leaves the earlier values set and
						 // Renewplan is not opened.
						 DataControler.Paypal_Client_Id=c.getString("Paypal_Client_Id");
						 DataControler.Is_Sandbox=c.getString("Is_Sandbox");
						 
						 DataControler.Paypal_Receiver_Email=c.getString("Paypal_Receiver_Email");
						 DataControler.Available_Balance=c.getString("Available_Balance");
						 DataControler.Currency=c.getString("Currency");
						 DataControler.Invoice_Id=c.getString("Invoice_Id");
						 DataControler.Due_Date=c.getString("Due_Date");
						 DataControler.Currency_Symbols=c.getString("Currency_Symbol");
						 String Plan_Id=c.getString("Plan_Id");
						 DataControler.Plan_Name=c.getString("Plan_Name");
						 DataControler.Plan_Duration=c.getString("Plan_Duration");
						 DataControler.amount=c.getString("Amount");
						 DataControler.Current_days=c.getString("Current_days");
						 DataControler.Discount=c.getString("Discount");
						 DataControler.Expire_Date=c.getString("Expire_Date");
						 DataControler.Amount_After_Discount=c.getString("Amount_After_Discount");
						 
						 DataControler.Tax=c.getString("Tax");
						 DataControler.Amount_Tax=c.getString("Amount_Tax");
				  
						 DataControler.Amount_After_Tax=c.getString("Amount_After_Tax");
						 DataControler.Amount_Adjust=c.getString("Amount_Adjust");
						 DataControler.Final_Amount=c.getString("Final_Amount");
						 DataControler.Amount_Left=c.getString("Amount_Left");
						 String User_Id=c.getString("User_Id");
						 cxt.startActivity(new Intent(cxt, Renewplan.class));
						 }
				        	 
					  }else if(curentkey.equals("Error")){
									 DataControler.Error_massage =  b.getString("Error");
									 Toast.makeText(cxt,DataControler.Error_massage, 500).show();
									 
									 // After a service error the plan list is reloaded, using the
									 // connectivity state of the last check (onCreate or onResume).
									 if (isInternetPresent)
										 {
											try {
												new PlanUpgradeweb(ChangePlan.this).execute();
											} catch (Exception e) {			
												e.printStackTrace();
											}
										} else {
											// Internet Connection is not present
											showAlertDialog(ChangePlan.this,
													"No Internet Connection",
													"You don't have internet connection.", false);
										}
					 		 }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Decides by substring search on the raw response: "Message" is checked before "Error", so
		 * a body with both takes the first branch. Either match finishes cxt and opens another
		 * screen; with neither, only a toast is shown.
		 */
		private void displayDialog(String message) {
			if(responseText.contains("Message"))
			{
				Toast.makeText(cxt, "Password change successfullly.", 500).show();
				((Activity) cxt).finish();
				cxt.startActivity(new Intent(cxt, TabScreen.class));
			}else if(responseText.contains("Error")){
				Toast.makeText(cxt, "Old password not match.", 500).show();
				((Activity) cxt).finish();
				cxt.startActivity(new Intent(cxt, MainActivity.class));
			}else{
				Toast.makeText(cxt, "server not responding.", 500).show();
			}
		}
		
		 /**
		  * Sends the same form fields as PlanUpgradeweb, plus Plan_Id from Get_PlanId and User_Id
		  * from the loginPrefs preferences, which is empty when no value is stored.
		  */
		 @SuppressWarnings("deprecation")
		protected Void doInBackground(Object... args) {
				try {
					DefaultHttpClient httpclient = new DefaultHttpClient();
					ResponseHandler<String> res = new BasicResponseHandler();
					HttpPost httppost = new HttpPost(UpgradeplanwebWebUrl);
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("web_service_username",DataControler.web_service_username ));
					nameValuePairs.add(new BasicNameValuePair("web_service_password",DataControler.web_service_password ));
					nameValuePairs.add(new BasicNameValuePair("Plan_Id", DataControler.Get_PlanId));
					
					
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
					prefs.getString("User_Id", "");
                 	SharedPreferences pref = getSharedPreferences("loginPrefs", 0);
 			        String servername = pref.getString("User_Id", "");
					nameValuePairs.add(new BasicNameValuePair("User_Id",servername));
					
					// Baby_Count is sent only when int_Baby_Count equals 10; the reset to 0 makes
					// this happen once, so later requests omit it unless the value is set to 10
					// again.
					if(DataControler.int_Baby_Count==10)
					{
					nameValuePairs.add(new BasicNameValuePair("Baby_Count", DataControler.Baby_Count));
					DataControler.int_Baby_Count=0;
					}
					
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity( nameValuePairs);
					httppost.setEntity(entity);
					// On failure responseText stays empty, so the parse in onPostExecute throws
					// and only a stack trace is printed; this task never shows error to the user.
					responseText = httpclient.execute(httppost, res);
					System.out.println("responseText" + responseText);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					error = e.getMessage();		
					System.out.println("Errror is :" + error);
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
	}

		
		
}
