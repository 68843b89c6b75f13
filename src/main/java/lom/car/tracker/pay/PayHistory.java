/*
 * Shows a payment history list with a banner ad on top. onCreate checks connectivity and starts
 * PayHistoryWeb, which posts the web-service credentials and the User_Id stored in loginPrefs. On
 * the UI thread it then parses the JSON reply into five-string rows in the static
 * DataControler.historyarray. MyAdapter reads those rows by position, so the list is bound only
 * after that array has been filled. Without a connection an alert is shown and no request is made.
 */
package lom.car.tracker.pay;

import WebService.DataControler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class PayHistory extends Activity{
	String [] comentarray ;  
	/**
	 * Static, so it outlives this instance; it is assigned only when a Success reply has been
	 * parsed.
	 */
	static  ListView list;
	ArrayAdapter<String> listAdapter ;
	ConnectionDetector cd;
	private AdView mAdView;
	Boolean isInternetPresent = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_history);
		// create the ad request and load it into the banner
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Create the banner and add it to the ad container.
        mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	       	AdView fLayout = (AdView) findViewById(R.id.google_adsense);
	    fLayout.addView(mAdView);
	    mAdView.loadAd(adRequestBuilder.build());
	    
		Button back = (Button) findViewById(R.id.Button_back_payhistory);
		TabGroupActivity.mIdList = new ArrayList<String>();
		
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
					PayHistory.this.finish();
			}
		});
		cd = new ConnectionDetector(getApplicationContext());

		 // Connectivity is checked once, here; this screen does not reload on resume, so returning
		 // to it keeps the list from this first load.
		 isInternetPresent = cd.isConnectingToInternet();
    			
    		if(isInternetPresent)
    			{
    				try {
    					new PayHistoryWeb(PayHistory.this).execute();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		else
    			{
    				DataControler.showAlertDialog(this, "No Internet Connection",
        					"You don't have internet connection.", false);
    			}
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
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
    }

	//....Web Service
	
	
	class MyAdapter extends BaseAdapter {
		

	    @Override
	    public int getCount() {
	

	        // The count is read live from the shared static list, so anything that replaces or
	        // changes DataControler.historyarray changes what this adapter reports.
	        return DataControler.historyarray.size();
	    }

	    @Override
	    public Object getItem(int position) {

	        return null;
	    }

	    @Override
	    public long getItemId(int position) {

	        return 0;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	        // Reuses a recycled row view when the list supplies one; all five texts and the
	        // background are rewritten below, so no stale values survive reuse.
	        if (convertView == null) {
	            convertView = View.inflate(PayHistory.this, R.layout.payhistory_child, null);
	        } 

	        // Each row is plan name, due date, plan type, paid on, amount, in the order
	        // onPostExecute stores them; index 0 goes to the view with id childTextUser and index
	        // 2 to childTextNextRenew.
	        String[] arr =DataControler.historyarray.get(position);

	        TextView TextUser = (TextView) convertView.findViewById(R.id.childTextUser);
	        TextUser.setText(arr[0]);
	        
	        TextView TextDueDate = (TextView) convertView.findViewById(R.id.childTextDueDate);
	        TextDueDate.setText(arr[1]);
	        
	        TextView TextNextRenew = (TextView) convertView.findViewById(R.id.childTextNextRenew);
	        TextNextRenew.setText(arr[2]);
	        
	        TextView TextPayOn = (TextView) convertView.findViewById(R.id.childTextPayOn);
	        TextPayOn.setText(arr[3]);
	        
	        TextView TextAmount = (TextView) convertView.findViewById(R.id.childTextAmount);
	        TextAmount.setText(arr[4]);
	        
	        LinearLayout linearChild = (LinearLayout) convertView.findViewById(R.id.linear_child_id);
	        // Alternating stripes: positions 1, 3 and 5 get blue, and positions 0, 2 and 4 get the
	        // change_child_color resource; both branches set a colour, so a recycled view never
	        // keeps the other stripe.
	        if ((position % 2) == 1) {
	        	linearChild.setBackgroundColor(Color.BLUE);
			} else {
				linearChild.setBackgroundColor(getResources().getColor(R.color.change_child_color));
			}

	        convertView.setPadding(0, 0, 0, 5);

	        return convertView;
	    }

	}
	
	/**
	 * doInBackground does the blocking POST off the UI thread and leaves the raw reply or the
	 * IOException message in fields, which onPostExecute then reads on the UI thread.
	 */
	public class PayHistoryWeb extends AsyncTask<Object, String, Void>
	{
		private ProgressDialog dialog;
		private String responseText = "";
		/**
		 * Set only from an IOException in doInBackground; onPostExecute uses it to decide whether
		 * to show the server-not-responding toast.
		 */
		private String error = null;
		private String PayHistoryWebUrl = DataControler.WebServiceUrl + "payHistory";
		public Context cxt;
		public PayHistoryWeb(Context cont) {
			cxt = cont;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built on getParent(), so this activity must be embedded in a parent
			// activity; being non-cancelable, it stays until onPostExecute dismisses it.
			dialog = new ProgressDialog(PayHistory.this.getParent());
			dialog.setMessage(" Please Wait While Loading...");
			dialog.setCancelable(false);
			dialog.show();
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			
			try {
				
				// Cleared before parsing so rows from an earlier load never mix with these; if
				// parsing then fails, the shared list is left empty or holding the rows read
				// before the failure.
				DataControler.historyarray =  new ArrayList<String[]>();
				
				// Expected shape: an array whose first object has "payHistory", which holds either
				// "Success" (an array of rows) or "Error" (a message). If the request failed,
				// responseText is still "", this constructor throws, and the catch below prints
				// it and tells the user.
				JSONArray mainObject = new JSONArray(responseText);
				JSONObject a = mainObject.getJSONObject(0);
				JSONObject b = a.getJSONObject("payHistory");
				// Only the first key of payHistory is tested; an empty object makes next() throw
				// into the catch, and any key other than Success or Error shows nothing.
				String curentkey = b.keys().next();
	    		if (curentkey.equals("Success")) {
	    			JSONArray c = b.getJSONArray("Success");
	    			for (int i = 0; i < c.length(); i++) {
	    				JSONObject d = c.getJSONObject(i);
	    				String[] History_Data =  new String[5];
	    				// The value is discarded, but getString still throws when the key is
	    				// absent, so a row without Currency_Symbol stops the whole parse.
	    				d.getString("Currency_Symbol");
	    				String Plan_Name = d.getString("Plan_Name");
	    				String Due_Date = d.getString("Due_Date");
	    				String Plan_Type = d.getString("Plan_Type");
	    				String Pay_On = d.getString("Pay_On");
	    				String Amount = d.getString("Amount");
	    				
	    				History_Data[0] = Plan_Name;
	    				History_Data[1] = Due_Date;
	    				History_Data[2] = Plan_Type;
	    				History_Data[3] = Pay_On;
	    				History_Data[4] = Amount;
	    				
	    				DataControler.historyarray.add(i, History_Data);
	    			}
	    			// The list is bound only after every row has parsed, and each successful load
	    			// installs a new adapter.
	    			list = (ListView) findViewById(R.id.list);
	    			list.setDivider(null);
	    			list.setAdapter(new MyAdapter());
	    			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    			    public void onItemClick(AdapterView<?> arg0, View arg1,
	    			            int arg2, long arg3) {
	    			    }
	    			        });
	    		}
	    		else if(curentkey.equals("Error"))
	    		{
	    			DataControler.Error_massage = b.getString("Error");
	    			Toast.makeText(cxt, DataControler.Error_massage, 500).show();
	    		}
			}catch(Exception e)
				{
					e.printStackTrace();
					// The toast appears only when doInBackground stored a non-null IOException
					// message; a reply that merely fails to parse is only printed.
					if (error != null)
						Toast.makeText(cxt, "server not responding.", 500).show();
				}
		}

		@Override
		protected Void doInBackground(Object... args) {
			try
				{
					// Builds a form-encoded POST with the username and password from DataControler
					// plus the User_Id read from the enclosing activity's private loginPrefs file.
					DefaultHttpClient httpclient = new DefaultHttpClient();
					ResponseHandler<String> res = new BasicResponseHandler();
					HttpPost httppost = new HttpPost(PayHistoryWebUrl);
					// Form parameters
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair(
								"web_service_username", DataControler.web_service_username));
					nameValuePairs.add(new BasicNameValuePair(
								"web_service_password", DataControler.web_service_password));
					PreferenceManager.getDefaultSharedPreferences(cxt).getString(
								"User_Id","");
					
					
					SharedPreferences sharedPreferences = getSharedPreferences("loginPrefs",Context.MODE_PRIVATE);
					String userId = sharedPreferences.getString("User_Id", "");
					nameValuePairs.add(new BasicNameValuePair("User_Id", userId));
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
					httppost.setEntity(entity);

					
					// BasicResponseHandler returns the body for 2xx replies and otherwise throws
					// an HttpResponseException, which is an IOException, so non-success statuses
					// end up in error.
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
				}catch(Exception e)
					{
						e.printStackTrace();
					}
			return null;
		}

	}
}
