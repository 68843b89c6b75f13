/*
 * Shows the terms page bundled in the app's assets in a WebView, and its back button finishes the
 * screen, returning to whichever activity started it.
 */
package lom.car.tracker.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import lom.car.tracker.R;

/**
 * Terms and conditions: the page ships with the app (assets/terms.html).
 */
public class Webwiewconditions extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_conditions);
		((WebView) findViewById(R.id.webView1)).loadUrl("file:///android_asset/terms.html");
		((Button) findViewById(R.id.Button_back_terms)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
