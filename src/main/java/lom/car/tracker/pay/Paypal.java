/*
 * Runs a PayPal checkout for the plan described in the shared static fields of DataControler and
 * reports the result. onCreate starts PayPalService with the environment, client id and receiver
 * email. onBuyPressed launches PaymentActivity with the same settings and a payment built from the
 * plan's amount, currency and name. A successful result is stored as JSON text in responseText.
 * onPostExecute then parses that text back into DataControler fields and runs PaymentDoneWeb, so
 * those fields must be written before that task starts.
 */
package lom.car.tracker.pay;

import WebService.DataControler;
import WebService.PaymentDoneWeb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import lom.car.tracker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Paypal extends Activity {

	// "mock" runs the SDK without talking to PayPal's servers.
	private static final String CONFIG_ENVIRONMENT = "mock";

	private static final String CONFIG_CLIENT_ID = DataControler.Paypal_Client_Id;
	private static final String CONFIG_RECEIVER_EMAIL = DataControler.Paypal_Receiver_Email;
	/**
	 * Holds the payment confirmation as JSON indented by 4 spaces; onActivityResult fills it and
	 * onPostExecute parses it, so it is only meaningful after a RESULT_OK confirmation.
	 */
	private String responseText ="";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paypal_activity);
		Button cancel = (Button) findViewById(R.id.cancelBtn);
		Button back = (Button) findViewById(R.id.btn_back_top_Pay);
		
		back.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Paypal.this.finish();
		    }
		});	
		
		cancel.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Paypal.this.finish();
		    }
		});	
		// Records the chosen payment method in a shared static so later code reading DataControler
		// sees PayPal as the transaction type.
		DataControler.paymentTransaction="PayPal";
		Intent intent = new Intent(this, PayPalService.class);

		// The service gets the same three extras as the payment intent below, so both run against
		// one environment and receiver.
		intent.putExtra("com.paypal.android.sdk.environment", CONFIG_ENVIRONMENT);
		intent.putExtra("com.paypal.android.sdk.clientId", CONFIG_CLIENT_ID);
		intent.putExtra("com.paypal.android.sdk.receiverEmail", CONFIG_RECEIVER_EMAIL);
		startService(intent);
	}

	
	public void onBuyPressed(View pressed) {
		// new BigDecimal(String) throws NumberFormatException unless Amount_After_Tax is a plain
		// decimal such as "12.50"; with Plan_Name "Gold" and Plan_Duration "6 months" the item
		// text is "Gold for 6 months".
		PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(DataControler.Amount_After_Tax), DataControler.Currency, DataControler.Plan_Name+" for "+DataControler.Plan_Duration);

		Intent intent = new Intent(this, PaymentActivity.class);

		intent.putExtra("com.paypal.android.sdk.environment", CONFIG_ENVIRONMENT);
		intent.putExtra("com.paypal.android.sdk.clientId", CONFIG_CLIENT_ID);
		intent.putExtra("com.paypal.android.sdk.receiverEmail", CONFIG_RECEIVER_EMAIL);
		// Putting the same key again replaces the clientId extra set two lines above, so
		// PaymentActivity receives this literal rather than CONFIG_CLIENT_ID.
		intent.putExtra("com.paypal.android.sdk.clientId", "credential-from-developer.paypal.com");
		intent.putExtra("com.paypal.android.sdk.payerId", "your-customer-id-in-your-system");

		intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);

		// Request code 0 is never checked in onActivityResult, which branches on resultCode alone.
		startActivityForResult(intent, 0);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			PaymentConfirmation confirm = (PaymentConfirmation) data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
			// With RESULT_OK but no confirmation extra, nothing is stored and no server call is
			// made.
			if (confirm != null) {
				try {
					Log.i("paymentExample", confirm.toJSONObject().toString(4));
					// The stored string, not the logged one, is what onPostExecute parses.
					responseText =confirm.toJSONObject().toString(4);
					System.out.println("response ;;>>>>>>>>"+responseText);			
					onPostExecute();
				} catch (JSONException e) {
					Log.e("paymentExample",
					"an extremely unlikely failure occurred: ", e);
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			Log.i("paymentExample", "The user canceled.");
		} else if (resultCode == 2) {
			// 2: the payment activity rejected the payment as invalid
			Log.i("paymentExample",
			"An invalid payment was submitted. Please see the docs.");
		}
	}
		
	/**
	 * Wraps responseText in brackets so it parses as a one-element array, then reads element 0. It
	 * copies the payment amount and currency_code and the adaptive_payment status, app_id and
	 * pay_key into DataControler before starting PaymentDoneWeb. Any missing key throws
	 * JSONException, so the task never runs for an incomplete confirmation.
	 */
	protected void onPostExecute() {
        try {
            JSONArray parentObj = new JSONArray("[" + responseText + "]");
            JSONObject innerObj = parentObj.getJSONObject(0);

            JSONObject payment = innerObj.getJSONObject("payment");
            // Overwrites the plan amount with the amount PayPal reports, replacing the value used
            // to build the payment.
            DataControler.Amount_After_Tax=payment.getString("amount");
            DataControler.currency_code=payment.getString("currency_code");

            JSONObject client = innerObj.getJSONObject("client");

            JSONObject proof_of_payment = innerObj.getJSONObject("proof_of_payment");
            JSONObject adaptive_payment = proof_of_payment.getJSONObject("adaptive_payment");
            String timestamp = adaptive_payment.getString("timestamp");
            DataControler.payment_exec_status = adaptive_payment.getString("payment_exec_status");
            DataControler.app_id = adaptive_payment.getString("app_id");
            DataControler.pay_key = adaptive_payment.getString("pay_key");


            System.out.println("DataControler.currency_code is :>"+DataControler.currency_code);
            System.out.println("amount is ;"+DataControler.Amount_After_Tax);

            System.out.println("pay_key is ;"+DataControler.pay_key);
            System.out.println("app_id is ;"+DataControler.app_id);
            System.out.println("payment_exec_status is ;"+DataControler.payment_exec_status);
            // Started only after every field above is set, since the task is given only this
            // activity and the values live in DataControler.
            PaymentDoneWeb pay=new PaymentDoneWeb(Paypal.this);
            pay.execute();
    

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	
}
