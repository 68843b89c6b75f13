// Stand-in for the PayPal Android SDK's PayPalPayment: the payment the app hands PaymentActivity (which answers without reading it).
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {

	private static final long serialVersionUID = 1L;

	public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription) {
	}
}
