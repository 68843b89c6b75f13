package lom.car.tracker;

import WebService.DataControler;
import WebService.SplashLoginWeb;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The launcher screen. Signs in again with the remembered user name and password, else opens the
 * login screen. Opened from a push notification, it carries the message as extra "payload".
 */
public class SplashMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen_activity);

		String payload = getIntent().getStringExtra("payload");
		DataControler.GOT_IntentString = payload == null ? "" : payload;

		SharedPreferences loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		String userName = loginPreferences.getString("User_Name", "");
		String password = loginPreferences.getString("Password", "");
		if (loginPreferences.getString("isLogout", "").equals("no") && !userName.equals("") && !password.equals("")) {
			DataControler.User_Name = userName;
			DataControler.Password = password;
			new SplashLoginWeb(this).execute();
		} else {
			startActivity(new Intent(this, LoginBabyActivity.class));
			finish();
		}
	}
}
