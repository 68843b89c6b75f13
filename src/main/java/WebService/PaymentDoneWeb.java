/*
 * Records a finished plan payment with the web service and, on success, closes the current screen
 * and moves the payment tab host to its second tab. onPreExecute runs first on the UI thread: it
 * may force the transaction mode to a downgrade, then shows a blocking progress dialog.
 * doInBackground builds a form-encoded POST from static DataControler fields and keeps the raw
 * reply in responseText. onPostExecute dismisses the dialog and branches on the first key of the
 * "insertPlanPayment" object. The dialog, responseText and the static context carry state between
 * the callbacks, so the parser relies on AsyncTask running them in that order.
 */
package WebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lom.car.tracker.pay.PayTabActivity;
import lom.car.tracker.pay.Renewplan;
import lom.car.tracker.pay.TabGroupActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentDoneWeb extends AsyncTask<Object, String ,Void> {

	 /**
	  * Static, so each new instance replaces the context for every instance; it must be an
	  * Activity because the success branch casts it to finish it.
	  */
	 public static Context cxt;
	 private ProgressDialog dialog;
	 private String responseText = "";
	 private String error =null;
	 /**
	  * Built once, when the instance is created, from the base URL held in DataControler.
	  */
	 private String registrationUrl = DataControler.WebServiceUrl + "insertPlanPayment";

	 public PaymentDoneWeb(Context cont) {
			PaymentDoneWeb.cxt = cont;
		}
	 
	 @Override
		protected void onPreExecute() {
		 
		 // When the renew screen flags its pay button "Invisible", the mode is overwritten before
		 // the request is built, so doInBackground sends Amount_Left rather than PayPal or
		 // transaction-id fields.
		 if(Renewplan.paybutton_show.equals("Invisible")){
			 DataControler.paymentTransaction="downgrade_transaction";
		 }
			
			super.onPreExecute();
			// before task executing showing the dialog
			dialog = new ProgressDialog(cxt);
			dialog.setMessage(" Please Wait While Loading...");
			// Not cancelable, so the user cannot dismiss it while the request is in flight; only
			// onPostExecute closes it.
			dialog.setCancelable(false);
			dialog.show();
		}
	 
	 
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			dialog.dismiss();
			
			try {
				
				// If the request failed, responseText is still "" and this constructor throws, so
				// control goes to the catch below and nothing is shown to the user.
				JSONArray array = new JSONArray(responseText);
				JSONObject parentObj = array.getJSONObject(0);
				
				JSONObject b = parentObj.getJSONObject("insertPlanPayment");
				Iterator<String> temp = b.keys();
				
				// Only the first key decides the outcome: {"insertPlanPayment":{"Error":"..."}}
				// takes the Error branch, a key matching none of the three branches is ignored,
				// and an empty object makes next() throw.
				String curentkey = temp.next();

				if (curentkey.equals("Success")) 
				{
					b.getJSONObject("Success");
					((Activity) cxt).finish();
					// Clears the tab group's id list before switching to tab index 1.
					TabGroupActivity.mIdList=new ArrayList<>();
					PayTabActivity.PaytabHost.setCurrentTab(1);
					
				}else if(curentkey.equals("Error")) 
				{
					DataControler.Error_massage=b.getString("Error");
					Toast.makeText(cxt, DataControler.Error_massage, 500).show();
				}else if(curentkey.equals("Message"))
				{
					DataControler.Error_massage=b.getString("Message");
					Toast.makeText(cxt, DataControler.Error_massage, 500).show();
					PayTabActivity.PaytabHost.setCurrentTab(1);
				}
				
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	 
	@Override
	protected Void doInBackground(Object... args) {
		try
			{
			DefaultHttpClient httpclient = new DefaultHttpClient(); 
			ResponseHandler<String> res = new BasicResponseHandler();
			
			HttpPost httppost = new HttpPost(registrationUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("web_service_username",DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password",DataControler.web_service_password));
			nameValuePairs.add(new BasicNameValuePair("amount",DataControler.Amount_After_Tax));
			// The mode picks the extra fields: PayPal adds app_id, pay_key and
			// payment_exec_status; downgrade_transaction adds Amount_Left; direct_transaction adds
			// Transaction_Id from IdNumber. Any other mode sends no paymentMode field at all.
			if(DataControler.paymentTransaction.equals("PayPal"))
			{
				nameValuePairs.add(new BasicNameValuePair("app_id",DataControler.app_id));
				nameValuePairs.add(new BasicNameValuePair("pay_key",DataControler.pay_key));
				nameValuePairs.add(new BasicNameValuePair("payment_exec_status",DataControler.payment_exec_status));
				nameValuePairs.add(new BasicNameValuePair("paymentMode",DataControler.paymentTransaction));
			}else if(DataControler.paymentTransaction.equals("downgrade_transaction")){
				nameValuePairs.add(new BasicNameValuePair("paymentMode",DataControler.paymentTransaction));
				nameValuePairs.add(new BasicNameValuePair("Amount_Left",DataControler.Amount_Left));
			}else if(DataControler.paymentTransaction.equals("direct_transaction"))
			{
				nameValuePairs.add(new BasicNameValuePair("paymentMode",DataControler.paymentTransaction));
				nameValuePairs.add(new BasicNameValuePair("Transaction_Id",DataControler.IdNumber));
			}
			nameValuePairs.add(new BasicNameValuePair("User_Id",DataControler.User_Id));
			System.out.println("user id is:>>>>>" + DataControler.User_Id);
			System.out.println("paymentTransaction is :>>" + DataControler.paymentTransaction);
			nameValuePairs.add(new BasicNameValuePair("Plan_Id",DataControler.Get_PlanId));
			nameValuePairs.add(new BasicNameValuePair("Plan_Duration",DataControler.Plan_Duration));
			nameValuePairs.add(new BasicNameValuePair("Discount",DataControler.Discount));
			nameValuePairs.add(new BasicNameValuePair("Tax",DataControler.Tax));
			nameValuePairs.add(new BasicNameValuePair("Invoice_Id",DataControler.Invoice_Id));
			nameValuePairs.add(new BasicNameValuePair("Expire_Date",DataControler.Expire_Date));
			nameValuePairs.add(new BasicNameValuePair("Baby_Count",DataControler.Baby_Count));
			nameValuePairs.add(new BasicNameValuePair("currency_code",DataControler.Currency));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			
			httppost.setEntity(entity);
			// here is response will store in responseText in string formate
			responseText = httpclient.execute(httppost, res);
			System.out.println("responseText is ;>>>" + responseText);
			
		 } catch (IOException e) {

				error = e.getMessage();
				System.out.println("Errror is :" + error);
				
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		
		// The result type is Void; the reply reaches onPostExecute through the responseText field
		// instead.
		return null;
	}

}
