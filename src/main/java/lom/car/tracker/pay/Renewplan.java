/*
 * Shows a plan-renewal invoice built from static DataControler fields and lets the user settle it.
 * onCreate fills the views, uses the sign of Final_Amount to set the static paybutton_show mode,
 * starts the PayPal service and wires the buttons: in Visible mode the pay button opens PayPal
 * checkout, in Invisible mode it runs PaymentDoneWeb directly. A successful checkout returns
 * through onActivityResult, which keeps the confirmation JSON for onPostExecute to copy into
 * DataControler before it starts PaymentDoneWeb. The add-transaction dialog instead records an
 * entered ID as a direct transaction. The inner Upgradeplanweb task fetches an invoice from the
 * invoicePlanPayment service and refreshes the same views and mode.
 */
package lom.car.tracker.pay;

import WebService.DataControler;
import WebService.PaymentDoneWeb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lom.car.tracker.CheckInternetConection;
import lom.car.tracker.ConnectionDetector;
import lom.car.tracker.DialogClasses;
import lom.car.tracker.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Renewplan extends Activity{

	/**
	 * Invoice views, filled from DataControler in onCreate and filled again from the server reply
	 * in Upgradeplanweb.onPostExecute.
	 */
	TextView Available_balance,invoice_id,Start_date,Due_date,
	Users_plan,Duration_time,Price_plan,Discount_price,Tax_price,Total_price,Due_balance,tax_percentage;
	Button back,Button_paywithpaypal,addtrasaction;
	ConnectionDetector cd;
	PaymentDoneWeb pay;
	/**
	 * Captured once in onCreate; the pay button reads this snapshot, so a connection that drops or
	 * returns while the activity is open is not noticed there.
	 */
	Boolean isInternetPresent = false;
	 private static final String TAG = "paymentInvoice";
	 
	 /**
	  * Being static final, these copy the DataControler values present when this class is first
	  * initialized; later assignments to those DataControler fields do not reach them.
	  */
	 private static final String CONFIG_CLIENT_ID =DataControler.Paypal_Client_Id;
	 private static final String CONFIG_RECEIVER_EMAIL = DataControler.Paypal_Receiver_Email;
	 
	 /**
	  * Written by Upgradeplanweb from the server reply; onCreate and the pay button choose the
	  * environment from DataControler.Is_Sandbox instead of these.
	  */
	 public static String Paypal_Client_Id ;
	 public static String Is_Sandbox ;
	 public static String Paypal_Receiver_Email;
		
	    /**
	     * Environment extra sent to the PayPal service and checkout whenever
	     * DataControler.Is_Sandbox equals "Y"; any other value selects LIVE_ENVIRONMENT.
	     */
	    private static final String CONFIG_ENVIRONMENT = "mock";
	    
	    private static final String LIVE_ENVIRONMENT = "live";
	    
	    
	    /**
	     * Static mode flag shared by onCreate, the pay button and Upgradeplanweb: "Visible" routes
	     * a tap to PayPal checkout, "Invisible" posts the payment straight through PaymentDoneWeb.
	     * It outlives the activity instance until onCreate sets it again, and Upgradeplanweb only
	     * ever sets it to "Invisible".
	     */
	    public static String paybutton_show="Visible";
	    /**
	     * setBackground needs API level 16, which this annotation allows to compile against a
	     * lower minimum without a lint error.
	     */
	    @SuppressLint("NewApi")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.renew_plan_test);
			cd= new ConnectionDetector(getApplicationContext());
			 isInternetPresent = cd.isConnectingToInternet();
			
			 Button_paywithpaypal=(Button)findViewById(R.id.Button_paywithpaypal);
			 addtrasaction=(Button)findViewById(R.id.Button_addtransaction);
			 Available_balance=(TextView)findViewById(R.id.Available_balance);
			 invoice_id=(TextView)findViewById(R.id.invoice_id);
			 Start_date=(TextView)findViewById(R.id.Start_date);
			 Due_date=(TextView)findViewById(R.id.Due_date);
			 Users_plan=(TextView)findViewById(R.id.Users_plan);
			 Duration_time=(TextView)findViewById(R.id.Duration_time);
			 Price_plan=(TextView)findViewById(R.id.Price_plan);
			 Discount_price=(TextView)findViewById(R.id.Discount_price);
			 Tax_price=(TextView)findViewById(R.id.Tax_price);
			 Total_price=(TextView)findViewById(R.id.Total_price);
			 Due_balance=(TextView)findViewById(R.id.Due_balance);
			 tax_percentage=(TextView)findViewById(R.id.tax_percentage);
			 
			 // Each amount is shown as the currency symbol joined to the raw string, so a symbol
			 // "$" and Amount_Adjust "12.50" display as "$12.50".
			 Available_balance.setText(DataControler.Currency_Symbols+""+DataControler.Amount_Adjust);
			 Start_date.setText(DataControler.Current_days);
			 Due_date.setText(DataControler.Due_Date);
			 invoice_id.setText(DataControler.Invoice_Id);
			 Users_plan.setText(DataControler.Plan_Name);
			 Duration_time.setText(DataControler.Plan_Duration);
			 Price_plan.setText(DataControler.Currency_Symbols+""+DataControler.amount);
			 Discount_price.setText(DataControler.Currency_Symbols+""+DataControler.Discount);
			 Tax_price.setText(DataControler.Currency_Symbols+""+DataControler.Amount_Tax);
			 Total_price.setText(DataControler.Currency_Symbols+""+DataControler.Amount_After_Tax);
			 
			 System.out.println("Final_Amount is "+DataControler.Final_Amount);
			 String str="Jamaica";
				// Final_Amount must be a non-empty string here: charAt(0) on an empty string
				// throws and aborts onCreate before any button is wired.
				char first=DataControler.Final_Amount.charAt(0);
				// A negative final amount is settled directly, without PayPal
				if(first=='-')
			    	{
					// For example "-5.00" starts with '-', so the mode becomes Invisible, the
					// button reads "Pay" and the add-transaction button is hidden.
					paybutton_show="Invisible";
			    	Button_paywithpaypal.setText("Pay");
			    	addtrasaction.setVisibility(View.INVISIBLE);
			    	// The negative branch shows Final_Amount itself as the due balance, prefixed
			    	// with Currency_Symbol rather than the Currency_Symbols used above.
			    	Due_balance.setText(DataControler.Currency_Symbol+""+DataControler.Final_Amount);
			    	}
			    	else
			    	{
			    	paybutton_show="Visible";
			    	Button_paywithpaypal.setText("");
			    	Button_paywithpaypal.setBackground(getResources().getDrawable(R.drawable.img_papal_btn));
			    
			    	
			    	// A non-negative amount such as "25.00" keeps PayPal mode, clears the button
			    	// text so only the PayPal image shows, and displays Amount_Left as the due
			    	// balance.
			    	Due_balance.setText(DataControler.Currency_Symbol+""+DataControler.Amount_Left);
			    
			    	}
				
				System.out.println("first:>>>"+first);
		    	String sstr=str.substring(1);
		    	System.out.println("Jamaica ka first chr:>>>"+sstr);
			 
			 tax_percentage.setText("TAX "+DataControler.Tax+"%");
			 
			 back=(Button)findViewById(R.id.Button_back_invoice);
			 
			 // Default transaction kind for this screen; postDialog replaces it with
			 // "direct_transaction" before its own PaymentDoneWeb run.
			 DataControler.paymentTransaction="PayPal";
				
				// The PayPal service is started before any checkout can be launched, carrying the
				// same environment, client id and receiver email extras the checkout intent sends
				// later.
				Intent intent = new Intent(this, PayPalService.class);
				// DataControler.Is_Sandbox must be non-null, since equals is called on it both
				// here and in the pay button listener.
				if(DataControler.Is_Sandbox.equals("Y"))
				{
					intent.putExtra("com.paypal.android.sdk.environment", CONFIG_ENVIRONMENT);	
				}
				else
				{
					intent.putExtra("com.paypal.android.sdk.environment",LIVE_ENVIRONMENT);	
				}
			    intent.putExtra("com.paypal.android.sdk.clientId", CONFIG_CLIENT_ID);
			    intent.putExtra("com.paypal.android.sdk.receiverEmail",CONFIG_RECEIVER_EMAIL);
			    startService(intent);
			 
			 // Reacts only when the finger lifts: it finishes this activity and switches
			 // PayTabActivity's tab host to index 3. Returning false leaves the button's own touch
			 // handling running.
			 View.OnTouchListener backListener = new View.OnTouchListener() {
					
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							Renewplan.this.finish();
							PayTabActivity.PaytabHost.setCurrentTab(3);
						}
						return false;
					}
				};
				
					Button_paywithpaypal.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							if (paybutton_show.equals("Visible")) 
							{
								
								
								if (isInternetPresent) {
									try {
										
										// The amount is parsed with new BigDecimal, so text like
										// "12.50" works while a non-numeric or empty string throws
										// NumberFormatException; the catch below then just prints
										// the trace and no checkout opens. The item description
										// joins plan name and duration, e.g. "Gold for 12 Months".
										PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(DataControler.Final_Amount), DataControler.Currency, DataControler.Plan_Name+" for "+DataControler.Plan_Duration);
										Intent intent = new Intent(Renewplan.this, PaymentActivity.class);
										
										if(DataControler.Is_Sandbox.equals("Y"))
										{
											intent.putExtra("com.paypal.android.sdk.environment", CONFIG_ENVIRONMENT);	
										}
										else
										{
											intent.putExtra("com.paypal.android.sdk.environment",LIVE_ENVIRONMENT);	
										}
										intent.putExtra("com.paypal.android.sdk.clientId", CONFIG_CLIENT_ID);
										intent.putExtra("com.paypal.android.sdk.receiverEmail",CONFIG_RECEIVER_EMAIL);
										intent.putExtra("com.paypal.android.sdk.clientId", "credential-from-developer.paypal.com");
										intent.putExtra("com.paypal.android.sdk.payerId", "your-customer-id-in-your-system");
										intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);
										// The result arrives in onActivityResult, which reacts to
										// the result code only and never checks this request code
										// of 0.
										startActivityForResult(intent, 0);
										
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									
								} else {
									showAlertDialog(Renewplan.this,"No Internet Connection","You don't have internet connection.",false);
								}
								
							}
							else if (paybutton_show.equals("Invisible")) 
							{
								
								
								// A new PaymentDoneWeb is built on every tap because an AsyncTask
								// instance can be executed only once.
								pay=new PaymentDoneWeb(Renewplan.this);
								
								if (isInternetPresent) 
								{
									
									try {
										pay.execute();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {

									showAlertDialog(Renewplan.this,"No Internet Connection","You don't have internet connection.",false);
								}
								
							}
					
						}
					});

					back.setOnTouchListener(backListener);

				addtrasaction.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// Opens the ID entry dialog; the actual posting happens inside
						// postDialog's OK handler.
						postDialog();
						
						
					}
				});

			
		}
		
		
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only RESULT_OK with a non-null confirmation leads on to onPostExecute and the server
	        // call; a cancel or result code 2 is only logged.
	        if (resultCode == Activity.RESULT_OK) {
	            PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
	            if (confirm != null) {
	                try {
	                    Log.i("paymentExample", confirm.toJSONObject().toString(4));
	                    // The confirmation is kept as JSON indented by 4 spaces, which
	                    // onPostExecute then parses back into objects.
	                    responseText = confirm.toJSONObject().toString(4);
	                    System.out.println("response ;;>>>>>>>>"+responseText);
	                    onPostExecute();

	                } catch (JSONException e) {
	                    Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
	                }
	            }
	        }
	        else if (resultCode == Activity.RESULT_CANCELED) {
	            Log.i("paymentExample", "The user canceled.");
	        }
	        else if (resultCode == 2) {
	            Log.i("paymentExample", "An invalid payment was submitted. Please see the docs.");
	        }
	    }
	    /**
	     * Passes the confirmation text from onActivityResult to onPostExecute; the inner
	     * Upgradeplanweb task has its own field of the same name that hides this one.
	     */
	    private String responseText="";
	    
	    /**
	     * A plain method run on the UI thread, not an AsyncTask callback. Wrapping the text in
	     * brackets makes a one-element array whose element 0 is the confirmation object. It needs
	     * payment.amount, payment.currency_code, a client object and
	     * proof_of_payment.adaptive_payment with timestamp, payment_exec_status, app_id and
	     * pay_key; if any is missing a JSONException is caught and PaymentDoneWeb never starts.
	     */
	    protected void onPostExecute() {
	              try{
	             JSONArray mainobj = new JSONArray("["+responseText+"]");
	             JSONObject o = mainobj.getJSONObject(0);
	             
	             
	             JSONObject payment = o.getJSONObject("payment");
	              // Overwrites the invoice total in DataControler with the amount PayPal
	              // confirmed.
	              DataControler.Amount_After_Tax = payment.getString("amount");
	              DataControler.currency_code = payment.getString("currency_code");
	              JSONObject client = o.getJSONObject("client");
	              JSONObject proof_of_payment=o.getJSONObject("proof_of_payment");
	              JSONObject adaptive_payment=proof_of_payment.getJSONObject("adaptive_payment");
	              String timestamp = adaptive_payment.getString("timestamp");
	               DataControler.payment_exec_status = adaptive_payment.getString("payment_exec_status");
	               DataControler.app_id = adaptive_payment.getString("app_id");
	               DataControler.pay_key = adaptive_payment.getString("pay_key");
	              
	               System.out.println("DataControler.currency_code is :>"+DataControler.currency_code);
	               System.out.println("amount is ;"+DataControler.Amount_After_Tax);
	               System.out.println("pay_key is ;"+DataControler.pay_key);
	               System.out.println("app_id is ;"+DataControler.app_id);
	               System.out.println("payment_exec_status is ;"+DataControler.payment_exec_status);
	               
	              // Started only after every field above has been stored, so a partial
	              // confirmation posts nothing.
	              PaymentDoneWeb pay=new PaymentDoneWeb(Renewplan.this);
	              pay.execute();
	              
	        
	              }catch(Exception e){e.printStackTrace();}
	       }
	    
	    
	    /**
	     * Last trimmed text from the ID dialog, kept as a field so the dialog's click handler can
	     * assign it.
	     */
	    private String strComment;
		/**
		 * Builds a cancelable dialog asking for an ID. Input that is blank after trimming, such as
		 * "   ", shows a toast and leaves the dialog open; otherwise the dialog closes and, when
		 * online, the ID is stored in DataControler as a direct transaction, PaymentDoneWeb is
		 * started and the activity finishes.
		 */
		private void postDialog() {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_comment);
			dialog.setTitle("Please Enter Your Id!");
			dialog.setCancelable(true);
			final EditText etCommentText = (EditText) dialog
					.findViewById(R.id.etCommentText);
			Button btnOk = (Button) dialog.findViewById(R.id.btnSubmit);
			btnOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					strComment = etCommentText.getText().toString().trim();

					if (strComment.length() == 0) {
						showToast("Please Enter ID!");
					} else {
						dialog.dismiss();
						// Connectivity is checked again at tap time here, unlike the pay button,
						// which relies on the onCreate snapshot.
						if (CheckInternetConection.isInternetConnection(Renewplan.this)) {
							DataControler.paymentTransaction="direct_transaction";
							DataControler.IdNumber=strComment;
							System.out.println("strComment is:>>"+strComment);
							PaymentDoneWeb  pay=new PaymentDoneWeb(Renewplan.this);							
							pay.execute();
							
							
							// finish is called right after execute, without waiting for the task
							// to report its result.
							Renewplan.this.finish();
							
							
						} else {
							DialogClasses.showDialogFinishActivity("Internet Connection Failed!",
									"connection error", Renewplan.this);
						}
					}
				}
			});
			dialog.show();
		}
		
		private void showToast(String msg) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}

	  
    /**
     * AsyncTask that posts credentials, Get_PlanId, the stored User_Id and sometimes Baby_Count to
     * the invoicePlanPayment service, showing a blocking progress dialog meanwhile. Its
     * onPostExecute runs on the UI thread and branches on the reply: a removal prompt, a full
     * invoice refresh, or an error toast that closes the activity.
     */
    public class Upgradeplanweb extends AsyncTask<Object, String, Void> {
		
		private ProgressDialog dialog;
		private String responseText = "";
		private String error = null;
		
		
		public Context cxt;
		 /**
		  * The URL is fixed when the task object is created, from whatever
		  * DataControler.WebServiceUrl holds at that moment.
		  */
		 private String UpgradeplanwebWebUrl = DataControler.WebServiceUrl + "invoicePlanPayment";
		
		public Upgradeplanweb(Context cont) {
			cxt = cont;
		}
		
		@Override
		protected void onPreExecute() {
			 super.onPreExecute();
			 
			 // Not cancelable, so the screen stays blocked until onPostExecute dismisses it,
			 // whether the request succeeded or failed.
			 dialog = new ProgressDialog(Renewplan.this);
			 dialog.setMessage(" Please Wait While Loading...");
			 dialog.setCancelable(false);
			 dialog.show(); 
	     }
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed before parsing so the progress dialog closes even when the reply is empty
			// or malformed and the catch below swallows the error.
			dialog.dismiss();
			try {
				DataControler.newArrayList = new ArrayList<>();
				JSONArray mainObject = new JSONArray(responseText);
				JSONObject Jobject = mainObject.getJSONObject(0);  
				JSONObject User_info = Jobject.getJSONObject("invoicePlanPayment");
				// Only the first key returned by keys() decides the branch ("Success" or "Error");
				// an empty object makes next() throw, which the catch below absorbs.
				String curentkey = (String) User_info.keys().next();
				if (curentkey.equals("Success")) 
				{					
					JSONObject success = User_info.getJSONObject("Success");
					String curentkeyc = (String) success.keys().next();	
					// When the first key of Success is Plan_Select_Baby, the reply carries an
					// Error message and a RemoveBaby list instead of invoice figures.
					if(curentkeyc.equals("Plan_Select_Baby"))
					{
						String Plan_Select_Baby=success.getString("Plan_Select_Baby");
						String Number_Of_Baby_Remove=success.getString("Number_Of_Baby_Remove");
						String Error=success.getString("Error");
						
						
						JSONArray babydata=success.getJSONArray("RemoveBaby");
						DataControler.removebaby_list = new ArrayList<String[]>();
	        			 for(int i=0;i<babydata.length();i++)
	        			 {
	        				 // Each entry is stored as [Id, Baby_Photo, Name], so index 1 is the
	        				 // photo and index 2 the name, not the JSON field order.
	        				 String[] babydata_list=new String[3];
		            		 JSONObject baby_d=babydata.getJSONObject(i);
		            		 String Id=baby_d.getString("Id");
		            		 String Name=baby_d.getString("Name");
		            		 String Baby_Photo=baby_d.getString("Baby_Photo");
		            		 
		            		 babydata_list[0]=Id;
		            		 babydata_list[1]=Baby_Photo;
		            		 babydata_list[2]=Name; 
		            		 // The list starts empty and i counts up from 0, so add(i, ...)
		            		 // appends in reply order.
		            		 DataControler.removebaby_list.add(i,babydata_list);
	        			}
	        			  
	        			
	        					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Renewplan.this);
	        			 
		        			// Setting Dialog Title
		        			alertDialog.setTitle("Message..");
		        			alertDialog.setMessage(Error);
		        			
		        			// The positive button, labelled "Cancel", closes this activity.
		        			alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		        			public void onClick(DialogInterface dialog, int which) {
		            			
		            			 
		        				Renewplan.this.finish();
		            			dialog.cancel();
		        			}
		        			});
		        			
		        			alertDialog.setNegativeButton("Remove Baby", new DialogInterface.OnClickListener() {
		        			public void onClick(DialogInterface dialog, int which)
		        			{
		        			
		        				 Intent edit   = new Intent(Renewplan.this, RemoveBabyFor_Pay.class);
								 // Opens RemoveBabyFor_Pay through startChildActivity, registered
								 // under the key "RemoveBabyFor_Pay".
								 new TabGroupActivity().startChildActivity("RemoveBabyFor_Pay", edit);
		        				
		        			}
		        			});
		        			// Showing Alert Message
		        			alertDialog.show();
						
	        			
					}
					else
					{					 
					 					 	
					 	
					 	// Invoice reply: some values go into DataControler for later screens and
					 	// payment, while others stay local and only feed the views below.
					 	Paypal_Client_Id=success.getString("Paypal_Client_Id");
					 	Is_Sandbox=success.getString("Is_Sandbox");
					 	Paypal_Receiver_Email=success.getString("Paypal_Receiver_Email");
					 	String Available_Balance=success.getString("Available_Balance");
					 	DataControler.Currency=success.getString("Currency");
					 	DataControler.Invoice_Id=success.getString("Invoice_Id");
					 	String Due_Date=success.getString("Due_Date");
					 	String Currency_Symbol=success.getString("Currency_Symbol");
					 	String Plan_Id=success.getString("Plan_Id");
					 	 DataControler.Plan_Name=success.getString("Plan_Name");
					 	 DataControler.Plan_Duration=success.getString("Plan_Duration");
					 	DataControler.amount=success.getString("Amount");
					 	String Current_days=success.getString("Current_days");
					 	DataControler.Discount=success.getString("Discount");
					 	DataControler.Expire_Date=success.getString("Expire_Date");
					 	String Amount_After_Discount=success.getString("Amount_After_Discount");
					 	DataControler.Tax=success.getString("Tax");
					 	String Amount_Tax=success.getString("Amount_Tax");
					 	String Amount_After_Tax=success.getString("Amount_After_Tax");
					 	String Amount_Adjust=success.getString("Amount_Adjust");	
					 	String Final_Amount=success.getString("Final_Amount");
					 	DataControler.Amount_Left=success.getString("Amount_Left");
					 	String User_Id=success.getString("User_Id");
					 	
					 	
					 	Available_balance.setText(Currency_Symbol+""+Amount_Adjust);
					 	Start_date.setText(Current_days);
					 	Due_date.setText(Due_Date);
					 	invoice_id.setText(DataControler.Invoice_Id);
					 	Users_plan.setText(DataControler.Plan_Name);
					 	Duration_time.setText(DataControler.Plan_Duration);
					 	Price_plan.setText(Currency_Symbol+""+DataControler.amount);
					 	Discount_price.setText(Currency_Symbol+""+DataControler.Discount);
					 	Tax_price.setText(Currency_Symbol+""+Amount_Tax);
					 	// Total here shows Final_Amount, whereas onCreate fills the same view with
					 	// Amount_After_Tax.
					 	Total_price.setText(Currency_Symbol+""+Final_Amount);
					 	
					 	System.out.println("Final_Amount is "+Final_Amount);
					 	
					 	String str="Jamaica";
					 	Button_paywithpaypal.setBackground(getResources().getDrawable(R.drawable.img_papal_btn));
						char first=Final_Amount.charAt(0);
						// Same sign test as onCreate, but only a negative amount changes
						// paybutton_show; a non-negative one leaves the mode at whatever it
						// already was.
						if(first=='-')
					    	{
							paybutton_show="Invisible";
							
							
					    	Button_paywithpaypal.setText("Pay");
					    	addtrasaction.setVisibility(View.INVISIBLE);
					    	
					    	
					    	}
					    	else
					    	{
					    	
					    	Button_paywithpaypal.setText("");
					    	Button_paywithpaypal.setBackground(getResources().getDrawable(R.drawable.img_papal_btn));
					    	
					    	}
						
						System.out.println("first:>>>"+first);
				    	String sstr=str.substring(1);
				    	System.out.println("Jamaica ka first chr:>>>"+sstr);
					 	
					 	
					 	Due_balance.setText(Currency_Symbol+""+DataControler.Amount_Adjust);
					 	tax_percentage.setText("TAX "+DataControler.Tax+"%");
					 	
					}
					
				}
				else if (curentkey.equals("Error")) {
					DataControler.Error_massage=User_info.getString("Error");
					Toast.makeText(cxt, DataControler.Error_massage, 500).show();
					Renewplan.this.finish();
				}
				
			
		}	
			catch(Exception e)
			{
				e.printStackTrace();
			}
	}
		
		
		@SuppressWarnings("deprecation")
		@Override
		protected Void doInBackground(Object... args) {
			try{
				// Runs off the UI thread. BasicResponseHandler returns the body as a string and
				// throws HttpResponseException, an IOException, for any status of 300 or above;
				// responseText then stays empty and onPostExecute's JSON parse fails.
				DefaultHttpClient httpclient = new DefaultHttpClient();
				 ResponseHandler<String> res = new BasicResponseHandler();
				 HttpPost httppost = new HttpPost(UpgradeplanwebWebUrl);
				 List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
				 nameValuePairs.add(new BasicNameValuePair("web_service_username",DataControler.web_service_username));
				 nameValuePairs.add(new BasicNameValuePair("web_service_password",DataControler.web_service_password ));
				 nameValuePairs.add(new BasicNameValuePair("Plan_Id",DataControler.Get_PlanId));
				 SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(cxt); 
				 // The value read from default preferences is replaced by the one from
				 // "loginPrefs", so only the latter is sent; it is "" when no User_Id is stored.
				 String servername = preferences.getString("User_Id", "");
					// Get from the SharedPreferences 
					SharedPreferences loginPrefs = Renewplan.this.getSharedPreferences("loginPrefs",Context.MODE_PRIVATE);
					servername = loginPrefs.getString("User_Id", "");
				 nameValuePairs.add(new BasicNameValuePair("User_Id",servername));
				 // Baby_Count is added only when int_Baby_Count is exactly 10, and the counter is
				 // reset to 0 so later requests omit it.
				 if(DataControler.int_Baby_Count==10)
				 {
					 nameValuePairs.add(new BasicNameValuePair("Baby_Count",DataControler.Baby_Count));
					 DataControler.int_Baby_Count=0;
				 }
				 
				
				 UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
				 httppost.setEntity(entity);
				 responseText=httpclient.execute(httppost,res);
				 System.out.println("responseText=>>>>>>>"+responseText);
			}
			catch(UnsupportedEncodingException e)
			{	
				 e.printStackTrace();
			}
			catch(IOException e)
			{
				  error = e.getMessage();
				  System.out.println("Errror is :"+error);
				  e.printStackTrace();
			}
			catch( Exception e)
			{
				 e.printStackTrace();
			}
				 
		
			return null;
		}		
		
	 }
    
    
    
    		/**
    		 * Simple one-button alert; status picks the success or fail icon, and every call in
    		 * this class passes false.
    		 */
    		private void showAlertDialog(Context context, String title, String message, Boolean status) 
		    {
		        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		        
		        // Setting Dialog Title
		        alertDialog.setTitle(title);
		        
		        // Setting Dialog Message
		        alertDialog.setMessage(message);
		        
		        // Setting alert dialog icon
		        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		       
		        // Setting OK Button
		        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// The OK button only closes the dialog; nothing else happens afterwards.
		            	alertDialog.dismiss();
		            } } );        
		       
		        // Showing Alert Message
		        alertDialog.show();
		    }
		    
    		
    				@Override
    				public void onDestroy()
    				{
    					super.onDestroy();
    				}

	
}
