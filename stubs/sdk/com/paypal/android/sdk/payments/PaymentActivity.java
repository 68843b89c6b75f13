// Stand-in for the PayPal Android SDK's PaymentActivity: answers unpaid (RESULT_CANCELED) unless a test set a confirmation.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	private static PaymentConfirmation nextConfirmation;

	/** For a test only: the next PaymentActivity returns RESULT_OK with this confirmation; used once. */
	public static void setNextConfirmation(PaymentConfirmation confirmation) {
		nextConfirmation = confirmation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaymentConfirmation confirmation = nextConfirmation;
		nextConfirmation = null;
		if (confirmation == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation", confirmation));
		}
		finish();
	}
}
