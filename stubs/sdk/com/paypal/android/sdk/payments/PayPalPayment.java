// Stand-in for the PayPal Android SDK's PayPalPayment: the amount, currency and description of one payment.
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {

	private static final long serialVersionUID = 1L;

	private final BigDecimal amount;
	private final String currencyCode;
	private final String shortDescription;

	public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription) {
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.shortDescription = shortDescription;
	}
}
