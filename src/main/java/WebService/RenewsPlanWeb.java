/*
 * Sends the chosen plan id, user id and service credentials to one of two payment endpoints, then
 * acts on the JSON reply on the UI thread. The AsyncTask steps run in order: onPreExecute picks
 * the endpoint and shows a blocking dialog, doInBackground posts the form and keeps the raw reply
 * or the failure message, and onPostExecute dismisses the dialog and parses. The reply is an array
 * whose first element holds an object named after the endpoint, with a Success or Error entry. A
 * Success entry either lists babies to remove, which opens a choice dialog, or carries invoice
 * details that are copied into static DataControler fields before Renewplan is started.
 */
package WebService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import lom.car.tracker.MainActivity;
import lom.car.tracker.Tabs.TabScreen;
import lom.car.tracker.pay.RemoveBabyFor_Pay;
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

public class RenewsPlanWeb extends AsyncTask<Object, String, Void> {
	/**
	 * Static, so every instance shares it and each constructor call replaces it. The Remove Baby
	 * button casts it to TabGroupActivity, and any other context throws ClassCastException inside
	 * the click handler, outside the parsing try block.
	 */
	public static Context cxt;
	/**
	 * Stays empty when the request fails, so parsing it in onPostExecute throws and drops into the
	 * final catch.
	 */
	private String responseText = "";
	/**
	 * Set only by the IOException handler, which includes HTTP statuses of 300 and above from
	 * BasicResponseHandler; the final catch in onPostExecute reads it to decide whether to show a
	 * toast.
	 */
	private String error = null;
	private ProgressDialog dialog;

	/**
	 * Default endpoint. onPreExecute may replace it, and it must do so before doInBackground reads
	 * it.
	 */
	private String UpgradeplanwebWebUrl = DataControler.WebServiceUrl
			+ "invoicePlanPayment";

	public RenewsPlanWeb(Context cont) {
		cxt = cont;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Renewing the current plan uses a different endpoint than paying for a new one
		if (TextUtils.equals(DataControler.Plan_Id, DataControler.Get_PlanId)) {

			// This runs on the UI thread before the background post, so the request and the later
			// choice of reply key both follow the same comparison, as long as neither plan id
			// changes in between.
			UpgradeplanwebWebUrl = DataControler.WebServiceUrl + "reniewPlan";

		}
		dialog = new ProgressDialog(cxt);
		dialog.setMessage(" Please Wait While Loading...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dialog.dismiss();
		JSONObject Result_Object;
		try {
			String curentkey, curentkeyc, Error;
			// Reset to an empty list on every reply, including Error replies and unparsable ones.
			DataControler.newArrayList = new ArrayList<String[]>();

			JSONArray mainObject = new JSONArray(responseText);
			JSONObject a = mainObject.getJSONObject(0);

			// Repeats the onPreExecute test so the reply is read under the same name as the
			// endpoint that was called.
			if (TextUtils.equals(DataControler.Plan_Id, DataControler.Get_PlanId)) {
				Result_Object = a.getJSONObject("reniewPlan");
			} else {
				Result_Object = a.getJSONObject("invoicePlanPayment");
			}

			// Only the key the iterator yields first is checked; a reply with neither Success nor
			// Error leaves the screen unchanged.
			curentkey = (String) Result_Object.keys().next();

			if (curentkey.equals("Success")) {
				JSONObject ResultObjectNew = Result_Object
						.getJSONObject("Success");
				curentkeyc = (String) ResultObjectNew.keys().next();

				if (curentkeyc.equals("Plan_Select_Baby")) {
					ResultObjectNew.getString("Plan_Select_Baby");
					ResultObjectNew.getString("Number_Of_Baby_Remove");
					Error = ResultObjectNew.getString("Error");

					JSONArray babydata = ResultObjectNew
							.getJSONArray("RemoveBaby");
					DataControler.removebaby_list = new ArrayList<String[]>();

					// Rows are stored as [Id, Baby_Photo, Name], not in JSON field order; for
					// example {"Id":"7","Name":"A","Baby_Photo":"p.png"} becomes
					// {"7","p.png","A"}.
					for (int i = 0; i < babydata.length(); i++) {
						String[] babydata_list = new String[3];

						JSONObject baby_d = babydata.getJSONObject(i);
						String Id = baby_d.getString("Id");
						String Name = baby_d.getString("Name");
						String Baby_Photo = baby_d.getString("Baby_Photo");

						babydata_list[0] = Id;
						babydata_list[1] = Baby_Photo;
						babydata_list[2] = Name;
						// On a fresh list, adding at index i is the same as appending.
						DataControler.removebaby_list.add(i, babydata_list);

					}

					// The plan allows fewer babies than registered: offer to remove some
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							cxt);
					alertDialog.setTitle("Message..");

					// Setting Dialog Message
					alertDialog.setMessage(Error);

					// The button labelled Cancel also clears the selected plan id and the tab
					// activity id list, so a later payment starts with no plan chosen.
					alertDialog.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									DataControler.Get_PlanId = "";
									TabGroupActivity.mIdList = new ArrayList<String>();
									dialog.cancel();

								}
							});
					alertDialog.setNegativeButton("Remove Baby",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Intent edit = new Intent(cxt,
											RemoveBabyFor_Pay.class);
									((TabGroupActivity) cxt)
											.startChildActivity(
													"RemoveBabyFor_Pay", edit);
								}
							});

					alertDialog.show();
					return;
				} else {
					// Each getString throws if its key is missing. Fields assigned before the
					// missing one keep their new values, later ones keep their old values, and
					// Renewplan is not started.
					DataControler.Paypal_Client_Id = ResultObjectNew
							.getString("Paypal_Client_Id");
					DataControler.Is_Sandbox = ResultObjectNew
							.getString("Is_Sandbox");
					DataControler.Paypal_Receiver_Email = ResultObjectNew
							.getString("Paypal_Receiver_Email");
					DataControler.Available_Balance = ResultObjectNew
							.getString("Available_Balance");
					DataControler.Currency = ResultObjectNew
							.getString("Currency");
					DataControler.Invoice_Id = ResultObjectNew
							.getString("Invoice_Id");

					DataControler.Due_Date = ResultObjectNew
							.getString("Due_Date");
					DataControler.Currency_Symbols = ResultObjectNew
							.getString("Currency_Symbol");
					ResultObjectNew.getString("Plan_Id");
					DataControler.Plan_Name = ResultObjectNew
							.getString("Plan_Name");
					DataControler.Plan_Duration = ResultObjectNew
							.getString("Plan_Duration");
					DataControler.amount = ResultObjectNew.getString("Amount");
					DataControler.Current_days = ResultObjectNew
							.getString("Current_days");
					DataControler.Discount = ResultObjectNew
							.getString("Discount");
					DataControler.Expire_Date = ResultObjectNew
							.getString("Expire_Date");
					DataControler.Amount_After_Discount = ResultObjectNew
							.getString("Amount_After_Discount");
					DataControler.Tax = ResultObjectNew.getString("Tax");
					DataControler.Amount_Tax = ResultObjectNew
							.getString("Amount_Tax");
					DataControler.Amount_After_Tax = ResultObjectNew
							.getString("Amount_After_Tax");
					DataControler.Amount_Adjust = ResultObjectNew
							.getString("Amount_Adjust");
					DataControler.Final_Amount = ResultObjectNew
							.getString("Final_Amount");
					DataControler.Amount_Left = ResultObjectNew
							.getString("Amount_Left");
					ResultObjectNew.getString("User_Id");

					// Started only after every payment field above has been read without error.
					cxt.startActivity(new Intent(cxt, Renewplan.class));
				}

			} else if (curentkey.equals("Error")) {
				// The server's error text is both kept in DataControler and shown as a toast.
				DataControler.Error_massage = Result_Object.getString("Error");
				Toast.makeText(cxt, DataControler.Error_massage, 500).show();
			}

		} catch (Exception e) {
			// Any parse failure ends here. Only a failed request (error set) is shown to the user.
			e.printStackTrace();
			if (error != null)
				Toast.makeText(cxt, "server not responding.", 500).show();
		}
	}

	private void displayDialog(String message) {
		if (responseText.contains("Message")) {
			Toast.makeText(cxt, "Password change successfullly.", 500).show();
			((Activity) cxt).finish();
			cxt.startActivity(new Intent(cxt, TabScreen.class));
		} else if (responseText.contains("Error")) {
			Toast.makeText(cxt, "Old password not match.", 500).show();
			((Activity) cxt).finish();
			cxt.startActivity(new Intent(cxt, MainActivity.class));
		} else {
			Toast.makeText(cxt, "server not responding.", 500).show();
		}
	}

	@Override
	protected Void doInBackground(Object... args) {
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			HttpPost httppost = new HttpPost(UpgradeplanwebWebUrl);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("web_service_username",
					DataControler.web_service_username));
			nameValuePairs.add(new BasicNameValuePair("web_service_password",
					DataControler.web_service_password));
			nameValuePairs
					.add(new BasicNameValuePair("Plan_Id", DataControler.Get_PlanId));
			nameValuePairs.add(new BasicNameValuePair("User_Id",
					DataControler.User_Id));

			// Baby_Count is sent only when the flag equals 10, and the flag is then reset to 0, so
			// one setting of the flag adds the count to at most one request.
			if (DataControler.int_Baby_Count == 10) {
				nameValuePairs.add(new BasicNameValuePair("Baby_Count",
						DataControler.Baby_Count));
				DataControler.int_Baby_Count = 0;

			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
					nameValuePairs);
			httppost.setEntity(entity);
			// BasicResponseHandler returns the body as text and throws an IOException for HTTP
			// statuses of 300 and above.
			responseText = httpclient.execute(httppost, res);
			System.out.println("responseText" + responseText);

		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException extends IOException and is caught first, so error stays
			// null here and onPostExecute fails without a toast.
			e.printStackTrace();
		} catch (IOException e) {

			error = e.getMessage();
			System.out.println("Errror is :" + error);
			e.printStackTrace();
		} catch (Exception e) {

			// Other failures also leave error null, so no message is shown.
			e.printStackTrace();
		}
		return null;
	}
}
