/*
 * Checks that the two passwords match and the terms box is ticked, then copies the form into
 * DataControler and starts RegistrationClass. Fields are sent as typed, untrimmed, and empty ones
 * are not refused here. The footer login button closes this screen, and the terms button opens
 * Webwiewconditions.
 */
package lom.car.tracker;

import WebService.DataControler;
import WebService.RegistrationClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import lom.car.tracker.pay.Webwiewconditions;

/**
 * Sign-up screen. RegistrationClass posts the new account and returns to the login screen.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private EditText fullName, userName, password, confirmPassword, email, phoneNumber;
	private CheckBox termsCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fullName = (EditText) findViewById(R.id.et_FullName_main);
		userName = (EditText) findViewById(R.id.et_UserName_main);
		password = (EditText) findViewById(R.id.et_UserPassword_main);
		confirmPassword = (EditText) findViewById(R.id.et_UserConfrimPassword_main);
		email = (EditText) findViewById(R.id.et_UserEmail_ID_main);
		phoneNumber = (EditText) findViewById(R.id.et_UserPhoneNumber_main);
		termsCheck = (CheckBox) findViewById(R.id.terms_check_RegisterActivity);
		findViewById(R.id.btn_resgister_now_main).setOnClickListener(this);
		findViewById(R.id.btn_main_foooter_login).setOnClickListener(this);
		findViewById(R.id.term_button_RegisterActivity).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resgister_now_main:
			// The password match is checked before the terms, so when both fail only the password
			// message shows.
			if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
				Toast.makeText(this, "Password and confirm password do not match", Toast.LENGTH_SHORT).show();
			} else if (!termsCheck.isChecked()) {
				Toast.makeText(this, "Please accept the terms and conditions", Toast.LENGTH_SHORT).show();
			} else {
				DataControler.Full_Name = fullName.getText().toString();
				DataControler.User_Name = userName.getText().toString();
				DataControler.Password = password.getText().toString();
				DataControler.Email = email.getText().toString();
				DataControler.Cell_No = phoneNumber.getText().toString();
				new RegistrationClass(this).execute();
			}
			break;
		case R.id.btn_main_foooter_login:
			// finish() returns to whichever screen started this one.
			finish();
			break;
		case R.id.term_button_RegisterActivity:
			startActivity(new Intent(this, Webwiewconditions.class));
			break;
		}
	}
}
