// Stand-in for the PayPal Android SDK's PaymentConfirmation: the proof of a completed payment, as JSON.
package com.paypal.android.sdk.payments;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentConfirmation implements Parcelable {

	private final String payKey;
	private final String appId;
	private final String amount;
	private final String currencyCode;
	private final String timestamp;

	/** A completed payment of amount in currencyCode, paid now under payKey for appId. */
	public PaymentConfirmation(String payKey, String appId, BigDecimal amount, String currencyCode) {
		this(payKey, appId, amount.toPlainString(), currencyCode, now());
	}

	private PaymentConfirmation(String payKey, String appId, String amount, String currencyCode, String timestamp) {
		this.payKey = payKey;
		this.appId = appId;
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.timestamp = timestamp;
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	public JSONObject toJSONObject() {
		try {
			return new JSONObject()
					.put("client", new JSONObject().put("platform", "Android"))
					.put("payment", new JSONObject().put("amount", amount).put("currency_code", currencyCode))
					.put("proof_of_payment", new JSONObject().put("adaptive_payment", new JSONObject()
							.put("timestamp", timestamp).put("payment_exec_status", "COMPLETED")
							.put("app_id", appId).put("pay_key", payKey)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(payKey);
		out.writeString(appId);
		out.writeString(amount);
		out.writeString(currencyCode);
		out.writeString(timestamp);
	}

	public static final Parcelable.Creator<PaymentConfirmation> CREATOR = new Parcelable.Creator<PaymentConfirmation>() {
		public PaymentConfirmation createFromParcel(Parcel in) {
			return new PaymentConfirmation(in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString());
		}

		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
