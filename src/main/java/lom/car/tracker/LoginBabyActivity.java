/*
 * Runs the sign-in screen, which logs in by user name and password or through Facebook, Twitter or
 * Google+. Each login path copies its results into static fields of DataControler and then runs a
 * web task: LoginWebClass for a typed login, LoginForSocialWeb for a social one. The "loginPrefs"
 * preferences hold the remembered credentials and, for each provider, a logout flag. In onCreate,
 * "yes" makes the screen sign out of that provider, and "no" makes it resume that provider's
 * login. Google+ goes from mPlusClient.connect() to onConnected, then through GoogleTokenTask in
 * the background to onPostExecute, which starts the server login.
 */
package lom.car.tracker;

import WebService.DataControler;
import WebService.ForgotPasswordWeb;
import WebService.LoginForSocialWeb;
import WebService.LoginWebClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import twitter4j.Twitter;

/**
 * Acts as the click listener for the five screen buttons and as both Play services callbacks for
 * the PlusClient built in onCreate.
 */
public class LoginBabyActivity extends Activity implements View.OnClickListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
	

	// Login on by
	public EditText saftyUsername;
	public EditText saftyUserpassword;
	/**
	 * Static, so it refers to the checkbox of whichever instance of this screen was created last.
	 */
	public static CheckBox saveLoginCheckBox;

	// twitter
	private final Handler mTwitterHandler = new Handler();
	/**
	 * Posted to mTwitterHandler from the thread in sendTweet, so the toast runs on the thread that
	 * built the handler when this activity was constructed.
	 */
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !",
					Toast.LENGTH_LONG).show();
		}
	};

	// Login on page
	private Boolean saveLogin;

	// Comment
	private String strComment;
	/**
	 * The "loginPrefs" file holds the remembered name and password, saveLogin, isLogout, the three
	 * provider logout flags and Twitter_UserName.
	 */
	public SharedPreferences loginPreferences;
	/**
	 * Shared by every method; several of them replace it with a fresh edit() before writing.
	 * clear() on it wipes every key in loginPrefs, not only the credentials.
	 */
	public SharedPreferences.Editor loginPrefsEditor;

	// NetWork detect
	private ConnectionDetector cd;

	// Dialog data
	TextView name, url, id;
	Button GetData;
	Dialog get_data_dialog;
	Button ShareButton, ok_btn;
	ProgressDialog pDialog;
	String google_accountName;

	// //Twitter Constants
	private static Twitter twitter;
	/**
	 * Its own text is what gets stored as DataControler.twitter_token on the automatic Twitter
	 * login in onCreate.
	 */
	public static final String PREF_KEY_TOKEN = "YOUR_TWITTER_ACCESS_TOKEN";
	private static SharedPreferences mSharedPreferences;
	/**
	 * The default preferences, which TwitterUtils reads to find out whether Twitter is
	 * authenticated and under which name.
	 */
	private SharedPreferences prefs;
	private ProgressDialog mConnectionProgressDialog;
	/**
	 * Built in onCreate, connected on a Google+ tap or on an automatic resume, and disconnected in
	 * onStop.
	 */
	private PlusClient mPlusClient;
	/**
	 * The last failure saved by onConnectionFailed. Null means a tap connects afresh; otherwise a
	 * tap launches this failure's resolution.
	 */
	private ConnectionResult mConnectionResult;

	static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	static String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	static String PREFERENCE_NAME = "twitter_oauth";

	// Preference Constants
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";

	static final String TWITTER_CALLBACK_URL = "oauth://t4jsample";

	// Twitter oauth urls
	static final String URL_TWITTER_AUTH = "auth_url";
	static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

	int twitterlogincheck = 0;
	AlertDialogManager alert = new AlertDialogManager();
	Boolean isInternetPresent = false;
	/**
	 * Request code for Play services resolutions and for the Google consent screen;
	 * onActivityResult reconnects when either returns RESULT_OK.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;

	/**
	 * Results with this request code are handed to the active Facebook session in
	 * onActivityResult.
	 */
	private static final int FB_REQUEST_CODE_RESOLVE_ERR = 64206;
private static final String TAG="LoginBabyActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_page);
		// Passing this activity twice makes it receive both the connection callbacks and the
		// failure callbacks.
		mPlusClient = new PlusClient.Builder(this, this, this)
                .setActions("http://schemas.google.com/AddActivity", "http://schemas.google.com/BuyActivity")
                .build();
		// Permits every operation on the main thread, including network calls, without StrictMode
		// penalties.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Resets the shared statics so no provider counts as chosen yet; updateLoginStatus treats
		// an empty CheckLoginButton as meaning that no login has started.
		DataControler.commIndexCounter = "All";
		DataControler.CheckLoginButton="";
		DataControler.twitterUserName="";

		// Set to 1 below when a stored Twitter name starts an automatic login, so the TwitterUtils
		// check afterwards does not start a second one.
		int twitterlogincheck = 0;
		mConnectionProgressDialog = new ProgressDialog(this);
	        mConnectionProgressDialog.setMessage("Signing in...");
		loginPreferences = getSharedPreferences(
				"loginPrefs", MODE_PRIVATE);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(LoginBabyActivity.this);
		loginPrefsEditor = loginPreferences.edit();

		// For Logout
		String isFB=loginPreferences.getString("isFBLogout", "");	
		
		// Only the first matching branch of this chain runs. The Google flag is checked before
		// Facebook, and Facebook before Twitter, so a Google value of "yes" or "no" skips the
		// other two. "yes" performs the sign-out and marks the flag "logout"; "no" resumes the
		// login.
		if (loginPreferences.getString("isgoogleLogout", "").equals("yes")) {

			 mPlusClient.disconnect();
			
			 loginPrefsEditor = loginPreferences.edit();
			 loginPrefsEditor.putString("isgoogleLogout", "logout");
			 loginPrefsEditor.commit();

		}

		else if (loginPreferences.getString("isgoogleLogout", "").equals("no")) {
			// Asynchronous; on success onConnected runs the token task, which leads to the server
			// login.
			mPlusClient.connect();
		}

		else if (loginPreferences.getString("isFBLogout", "").equals("yes")) {
			// Marked "logout" afterwards, so this sign-out is not repeated on the next start.
			fbLogout(this);
			loginPrefsEditor = loginPreferences.edit();
			loginPrefsEditor.putString("isFBLogout", "logout");
			loginPrefsEditor.commit();
		}

		else if (loginPreferences.getString("isTwitterLogout", "").equals("yes")) {
			loginPrefsEditor = loginPreferences.edit();
			loginPrefsEditor.putString("isTwitterLogout", "logout");
			// "N" marks that no Twitter user is remembered; the check below skips it as well as an
			// empty name.
			loginPrefsEditor.putString("Twitter_UserName", "N");
			loginPrefsEditor.commit();
		}
		
		else if (loginPreferences.getString("isTwitterLogout", "").equals("no")) {
			loginPrefsEditor = loginPreferences.edit();
			String username=loginPreferences.getString("Twitter_UserName", "");
			System.out.println("twttter username >>"+username);
			loginPrefsEditor.commit();
			if(!username.equals("N") && !username.equals("")){
				DataControler.CheckLoginButton = "Twitter";
				DataControler.twitterUserName=username;
				DataControler.twitter_token=PREF_KEY_TOKEN;
				// Example: a stored name "abc" sets CheckLoginButton to "Twitter", runs one
				// LoginForSocialWeb, and makes the check at the next step false.
				twitterlogincheck = 1;
				LoginForSocialWeb login=new LoginForSocialWeb(LoginBabyActivity.this);
				login.execute();
			}
		
		}
			
		

		// Covers the case where Twitter is authenticated but the flags did not start a login. It
		// stores the name with flag "no", so the next onCreate takes the branch that resumes
		// automatically.
		if (twitterlogincheck == 0 && TwitterUtils.isAuthenticated(prefs)) {
			String userName = null;
			try {
				userName = TwitterUtils.getUserName(prefs);
				DataControler.CheckLoginButton = "Twitter";
				DataControler.twitterUserName=userName;
				if(!DataControler.twitterUserName.equals("")){
					
					loginPrefsEditor = loginPreferences.edit();
					loginPrefsEditor.putString("isTwitterLogout", "no");
					loginPrefsEditor.putString("Twitter_UserName", DataControler.twitterUserName);
					loginPrefsEditor.commit();
					
					loginPrefsEditor = loginPreferences.edit();
					String username=loginPreferences.getString("Twitter_UserName", "");
					System.out.println("tottter username >>"+username);
					loginPrefsEditor.commit();
					
					LoginForSocialWeb login=new LoginForSocialWeb(LoginBabyActivity.this);
					login.execute();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("Twitter:" + userName);
		}

		// //Facebook Authentication

		
		Session.getActiveSession();
		
		// "no" is written only after an earlier Facebook login has succeeded, so this reopens the
		// session without a tap.
		if (loginPreferences.getString("isFBLogout", "").equals("no"))
		{
			System.out.println("DDDD:"+isFB);
			// Passing true allows the Facebook login UI to open. The callback runs as the session
			// changes state, and it acts only once the session is open.
			Session.openActiveSession(this, true, new Session.StatusCallback() {

			// callback when session changes state
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				if (session.isOpened()) {
					Request.newMeRequest(session,
							new Request.GraphUserCallback() {
							  // Read when the callback object is created, that is, while the
							  // session is already open.
							  String token = session.getAccessToken();
								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									if (user != null) {
										
										String firstName = user.getFirstName();
										String lastName = user.getLastName();
										String id=user.getId();
										// Falls back to an empty string when the graph user has no
										// email property.
										String email=user.getProperty("email")==null?"":user.getProperty("email").toString();
										Log.e("facebookid", id);
										Log.e("firstName", firstName);
										Log.e("lastName", lastName);
										Log.e("email", email);
										DataControler.fb_email=email;
										DataControler.fb_token=token;
										loginPrefsEditor = loginPreferences.edit();
										loginPrefsEditor.putString("isFBLogout", "no");
										loginPrefsEditor.commit();
										
										System.out.println("Hello " + user.getName()
												+ "!" + response.toString());
										LoginForSocialWeb login=new LoginForSocialWeb(LoginBabyActivity.this);
										login.execute();
									}
								}
							}).executeAsync();

				}
			}
		});
		}

		// The Facebook button handles its own clicks; its result comes back in onActivityResult
		// under the Facebook request code.
		LoginButton authButton = (LoginButton) findViewById(R.id.btn_FBLogin_Safty_loginPage);
		authButton.setBackgroundResource(R.drawable.facebook_login);
		authButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		// Asks for the email permission so that getProperty("email") can be filled later.
		authButton.setReadPermissions(Arrays.asList("user_status",
				"email"));

		findViewById(R.id.btn_SignIn_Safty_loginPage).setOnClickListener(this);
		findViewById(R.id.btn_NewAccount_Safty_loginPage).setOnClickListener(
				this);
		findViewById(R.id.btn_TWEETER_Login_Safty_loginPage).setOnClickListener(
				this);
		findViewById(R.id.btn_GooglePlus_Login_Safty_loginPage).setOnClickListener(this);
		findViewById(R.id.btn_CantAccessAccount_loginpagescree).setOnClickListener(this);
		saftyUsername = (EditText) findViewById(R.id.et_userName_SaftyLoginPage);
		saftyUserpassword = (EditText) findViewById(R.id.et_UserPass_safty_loginPage);
		saveLoginCheckBox = (CheckBox) findViewById(R.id.chk_loginscreen_remberME);
		saveLogin = loginPreferences.getBoolean("saveLogin", false);
		// Fills in both fields only when both a name and a password are stored; otherwise both
		// fields are emptied.
		if (!loginPreferences.getString("User_Name", "").equals("")
				&& !loginPreferences.getString("Password", "").equals("")
				) {
			saftyUsername.setText(loginPreferences.getString("User_Name", ""));
			saftyUserpassword.setText(loginPreferences.getString("Password", ""));
			saveLoginCheckBox.setChecked(true);
		} else {
			saftyUsername.setText("");
			saftyUserpassword.setText("");

		}
		
		// Only warns once at startup; the buttons still work, and the sign-in tap checks the
		// connection again.
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(
					LoginBabyActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		}
		

}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_SignIn_Safty_loginPage:
			// Copied before validation, because LoginWebClass reads the credentials from
			// DataControler.
			DataControler.User_Name = saftyUsername.getText().toString();
			DataControler.Password = saftyUserpassword.getText().toString();
			if (saveLoginCheckBox.isChecked()) {
				DataControler.click_on_off = "10";
				loginPrefsEditor.putBoolean("saveLogin", true);
				loginPrefsEditor.putString("User_Name", DataControler.User_Name);
				loginPrefsEditor.putString("Password", DataControler.Password);
				loginPrefsEditor.putString("isLogout", "no");
				loginPrefsEditor.commit();
			} else {
				
				// Unticking "remember me" clears every key in loginPrefs, so the provider logout
				// flags and Twitter_UserName are lost too.
				loginPrefsEditor.clear();
				DataControler.click_on_off = "11";
				loginPrefsEditor.commit();
			}

			// Checked in this order: both fields empty, then the name alone, then the password
			// alone.
			if (saftyUsername.length() == 0 && saftyUserpassword.length() == 0) {
				showToast("Please enter user name and password");

			}

			else if (saftyUsername.length() == 0) {
				showToast("Please enter user name");

			}

			else if (saftyUserpassword.length() == 0) {
				showToast("Please enter password");

			}

			else {
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					try {
						LoginWebClass loginclass = new LoginWebClass(
								LoginBabyActivity.this);
						loginclass.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showAlertDialog(LoginBabyActivity.this,
							"No Internet Connection",
							"You don't have internet connection.", false);
				}
			}
			break;
		case R.id.btn_NewAccount_Safty_loginPage:
			Intent newAccountIntent = new Intent(this,
					RegisterActivity.class);
			// Stores empty credentials, which the prefill check in onCreate needs non-empty, so
			// this screen shows blank fields afterwards.
			loginPrefsEditor.putBoolean("saveLogin", true);
			loginPrefsEditor.putString("User_Name", "");
			loginPrefsEditor.putString("Password", "");
			loginPrefsEditor.putString("isLogout", "no");
			loginPrefsEditor.commit();
			startActivity(newAccountIntent);
			break;
		case R.id.btn_TWEETER_Login_Safty_loginPage:
			
			// When already authenticated, the server login starts here. Otherwise
			// PrepareRequestTokenActivity is opened, and on return onResume calls
			// updateLoginStatus, which runs this case again.
			if (TwitterUtils.isAuthenticated(prefs)) {
				String userName = null;
				DataControler.twitterUserName="";
				try {
					userName = TwitterUtils.getUserName(prefs);
					DataControler.CheckLoginButton = "Twitter";
					DataControler.twitterUserName=userName;
					if(!DataControler.twitterUserName.equals("")){
						
						loginPrefsEditor = loginPreferences.edit();
						loginPrefsEditor.putString("isTwitterLogout", "no");
						loginPrefsEditor.putString("Twitter_UserName", userName);
						loginPrefsEditor.commit();
						
						loginPrefsEditor = loginPreferences.edit();
						String username=loginPreferences.getString("Twitter_UserName", "");
						System.out.println("tottter username >>"+username);
						loginPrefsEditor.commit();
						
						LoginForSocialWeb login=new LoginForSocialWeb(LoginBabyActivity.this);
						login.execute();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("Twitter:" + userName);
			} else {
				Intent i = new Intent(getApplicationContext(),
						PrepareRequestTokenActivity.class);
				i.putExtra("tweet_msg", getTweetMsg());
				startActivity(i);
				

			}
			break;
			
		case R.id.btn_GooglePlus_Login_Safty_loginPage:
			// With no saved failure, connect() is called and the outcome arrives in onConnected or
			// onConnectionFailed. With a saved failure, its resolution is launched and the outcome
			// returns through onActivityResult.
			if (!mPlusClient.isConnected()) {
		            if (mConnectionResult == null) {
		                mPlusClient.connect();
		            } else {
		                try {
		                	mConnectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
		                } catch (IntentSender.SendIntentException e) {
		                    // Try connecting again.
		                    mConnectionResult = null;
		                    mPlusClient.connect();
		                }
		            }
		           
		        }
			
			 // connect() returns before the connection is made, so a fresh connection reaches the
			 // token task through onConnected instead of here.
			 if (mPlusClient.isConnected())
	                {
						try {
	                    // An AsyncTask runs only once, so a second execute on the same task
	                    // throws; the exception is caught here.
	                    task.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
	                }
			break;
		case R.id.btn_CantAccessAccount_loginpagescree:
			postDialog();
			
			break;
		}
	}

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		System.out.println("TUM TO THAERE PARDESI");

	}



	/**
	 * The tweet is sent on a separate thread, and mTwitterHandler posts the confirmation toast.
	 */
	public void sendTweet() {
		Thread t = new Thread() {

			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, getTweetMsg());
					mTwitterHandler.post(mUpdateTwitterNotification);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		t.start();
	}

	
	private void showToast(String change) {
		Toast.makeText(LoginBabyActivity.this, change, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateLoginStatus();
	}

	/**
	 * Runs on every resume, the first one after onCreate included. If onCreate already began a
	 * Twitter login, CheckLoginButton is "Twitter" and nothing repeats.
	 */
	public void updateLoginStatus() {
		// Back from the Twitter sign-in page: go on as the Twitter button does once signed in.
		if (DataControler.CheckLoginButton.equals("") && TwitterUtils.isAuthenticated(prefs))
			onClick(findViewById(R.id.btn_TWEETER_Login_Safty_loginPage));
	}

	private String getTweetMsg() {
		// Adds the current local time, so each call yields a different message.
		return "Tweeting from Android App" + " at "
				+ new Date().toLocaleString();
	}

	/**
	 * status picks the success or the fail icon; every caller in this class passes false.
	 */
	private void showAlertDialog(Context context, String title,
			String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				alertDialog.dismiss();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	// Asks for the e-mail id to send the forgotten password to
	private void postDialog() {
		final Dialog dialog = new Dialog(LoginBabyActivity.this);
		dialog.setContentView(R.layout.dialog_comment);

		dialog.setTitle("Enter Email Id Here");
		dialog.setCancelable(true);

		final EditText etCommentText = (EditText) dialog
				.findViewById(R.id.etCommentText);

		final Button btnOk = (Button) dialog.findViewById(R.id.btnSubmit);

		
		// Created once per dialog, so each dialog can send at most one forgot-password request.
		final ForgotPasswordWeb forgot=new ForgotPasswordWeb(LoginBabyActivity.this);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				 // The trimmed text decides whether the field is empty, but the untrimmed text is
				 // what goes to forgot_email_id.
				 strComment = etCommentText.getText().toString()
						.trim();
				 DataControler.forgot_email_id = etCommentText.getText().toString();
				if (strComment.length() == 0) {
					showToast("Please Enter Email!");
				} else {
					dialog.dismiss();

					if (CheckInternetConection
							.isInternetConnection(LoginBabyActivity.this)) {
						
						forgot.execute();
						
					} else {
						DialogClasses
								.showDialogFinishActivity(
										"Internet Connection Failed!",
										"connection error",
										LoginBabyActivity.this);

					}

				}

			}
		
		});
//Forgot Password end
		
		
	   dialog.show();
	   

	}



	/**
	 * Empties the entire loginPrefs file, not only the stored name and password.
	 */
	public void clearLogin() {
		loginPrefsEditor.clear();
		loginPrefsEditor.commit();
	}

	/////////// For Facebook Data
	
	private TextView loginStatus = null;

	
	public void fbLogout(Activity mainActivity) {
		// Closes the session and removes its cached token; unsetting the active session makes the
		// next openActiveSession build a new one.
		Session.getActiveSession().closeAndClearTokenInformation();
		Session.setActiveSession(null);
		
	}

	/**
	 * Called from onActivityResult after a Facebook login screen. It sets isFBLogout to "no", so
	 * the next onCreate resumes Facebook automatically.
	 */
	public void checkLoginSuccessfully() {
		// callback when session changes state

		Session.openActiveSession(this, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state,
					Exception exception) {

				if (session.isOpened()) 
				{
					
					// Lets the callback that follows make network calls on the main thread.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
					
					
					Log.e("user", "session established");
					Request.newMeRequest(session,new Request.GraphUserCallback() {
								String token = session.getAccessToken();
								
							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								if (user != null) {

									String firstName = user.getFirstName();
									String lastName = user.getLastName();
									String id=user.getId();
									DataControler.fb_email=user.getProperty("email")==null?"":user.getProperty("email").toString();
									DataControler.fb_token=token;
									
									loginPrefsEditor = loginPreferences.edit();
									loginPrefsEditor.putString("isFBLogout", "no");
									loginPrefsEditor.commit();
									
									
									loginPrefsEditor = loginPreferences.edit();
									loginPreferences.getString("isFBLogout", "");
									
									System.out.println("Hello " + user.getName() + "!" + response.toString());
									
									LoginForSocialWeb login = new LoginForSocialWeb(LoginBabyActivity.this);
									login.execute();

								}
																

							}
						}).executeAsync();

				}
			}
		});
	}

	
//////////////for Google Plus
	
	// A task runs once, so each one leaves a new one for the next connection or tap.
	GoogleTokenTask task = new GoogleTokenTask();

	/**
	 * GoogleAuthUtil.getToken blocks, so the token is fetched in the background. Any caught
	 * failure leaves the result as "".
	 */
	class GoogleTokenTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String accessToken = "";

			try {
				// Uses the "oauth2:" prefix followed by space-separated scopes, the format
				// GoogleAuthUtil expects.
				String scopes = "oauth2:https://www.googleapis.com/auth/plus.login "
						+ "https://www.googleapis.com/auth/plus.me";
				 // Stored before the token call, so onPostExecute can require a non-empty account
				 // name.
				 DataControler.google_username=mPlusClient.getAccountName();
				 
				 accessToken = GoogleAuthUtil.getToken(LoginBabyActivity.this, mPlusClient.getAccountName(), scopes);
			} catch (IOException transientEx) {
				// network or server error, the call is expected to succeed if
				// you try again later.
				Log.e(TAG, transientEx.toString());
			} catch (UserRecoverableAuthException e) {
				// The user must grant access first; the result comes back
				// in onActivityResult.
				Log.e(TAG, e.toString());
				Intent recover = e.getIntent();
				// The consent screen returns with REQUEST_CODE_RESOLVE_ERR; onActivityResult then
				// reconnects, and onConnected runs a fresh task.
				startActivityForResult(recover, REQUEST_CODE_RESOLVE_ERR);
			} catch (GoogleAuthException authEx) {
				// Failure. The call is not expected to ever succeed so it should not be
				// retried.
				Log.e(TAG, authEx.toString());
			}

			return accessToken;
		}

		@Override
	    protected void onPostExecute(String token) {
			// Replaced first, whatever the outcome, so the next tap or onConnected gets a task
			// that has not run yet.
			task = new GoogleTokenTask();
			// Both a token and an account name are required; a failed fetch returns "" and stops
			// the login here.
			if(!token.equals("")&&!DataControler.google_username.equals(""))
			{
				DataControler.google_token = token;
				// Overwritten with the account name captured in onConnected.
				DataControler.google_username=google_accountName;
	        	DataControler.CheckLoginButton = "GooglePluse";

				loginPrefsEditor = loginPreferences.edit();
				loginPrefsEditor.putString("isgoogleLogout","no");
				loginPrefsEditor.commit();

			LoginForSocialWeb login = new LoginForSocialWeb(LoginBabyActivity.this);
			login.execute();
										
			}
			
			
		}

	}


	 @Override
	    protected void onStart() {
	        super.onStart();
	    }

	    @Override
	    protected void onStop() {
	        super.onStop();
	        // onStart does not reconnect, so after a stop the Google+ connection restarts only
	        // through a tap or onActivityResult.
	        mPlusClient.disconnect();
	    }

	    @Override
		public void onConnectionFailed(ConnectionResult result) {
	        // With the progress dialog showing, the failure is resolved at once; either way it is
	        // kept for the next Google+ tap.
	        if (mConnectionProgressDialog.isShowing()) {
	            // The user clicked the sign-in button already. Start to resolve
	            // connection errors.
	            if (result.hasResolution()) {
	                try {
	                    result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
	                } catch (IntentSender.SendIntentException e) {
	                    mPlusClient.connect();
	                }
	            }
	        }
	        // Save the result and resolve the connection failure upon a user click.
	        mConnectionResult = result;
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int responseCode, Intent intent) 
	    {
	    	// Facebook results are forwarded only on RESULT_OK; checkLoginSuccessfully then opens
	    	// the session and starts the server login.
	    	if (requestCode == FB_REQUEST_CODE_RESOLVE_ERR&&responseCode==Activity.RESULT_OK) {
	    		Session.getActiveSession().onActivityResult(this, requestCode,
	    				responseCode, intent);
	    		checkLoginSuccessfully();
	    		
	    	}
	    	if (requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
	            // Clears the saved failure so that a later tap connects instead of launching the
	            // old resolution again.
	            mConnectionResult = null;
	            mPlusClient.connect();
	            mPlusClient.isConnected();
	        }
	    }

		@Override
		public void onConnected(Bundle connectionHint) 
		{
			
			// Kept for onPostExecute, which copies it into DataControler.google_username.
			google_accountName = mPlusClient.getAccountName();
			task.execute();
			Toast.makeText(this, google_accountName + " is connected.", Toast.LENGTH_LONG).show();

		}

		@Override
		public void onDisconnected() {
			// Shown whenever the Play services connection drops, including after the disconnects
			// in onStop and onCreate.
			Toast.makeText(this, " Disconnected.", Toast.LENGTH_LONG).show();
	        Log.d(TAG, "disconnected");
		}	

	    

}
