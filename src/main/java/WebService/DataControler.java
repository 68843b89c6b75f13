/*
 * Public static fields that screens and background web tasks use to hand values to each other:
 * service base URLs and credentials, the signed-in account, and the current selections for
 * vehicles, zones, way paths, notifications and plans. A screen writes the fields that a task or
 * the next screen reads, then starts it. EditClassweb reads its fields inside doInBackground, so
 * they must be set before execute. Nothing here resets a field, so each one keeps its last value
 * for the life of the process.
 */
package WebService;

import java.util.ArrayList;

import lom.car.tracker.AlertDialogManager;
import android.content.Context;

/**
 * Values shared between the screens and the web service tasks, all static.
 */
public class DataControler {

	// Web service: endpoint names are appended to this base URL (default: the local backend stand-in)
	public static String WebServiceUrl = "http://127.0.0.1:8765/ws/";
	// Scheme and host of the Google web APIs (Places, Directions); default: the local stand-in
	public static String GoogleApiUrl = "http://127.0.0.1:8765";
	// Base of the Twitter API (OAuth and REST) that twitter4j calls; default: the local stand-in
	public static String TwitterApiUrl = "http://127.0.0.1:8765/twitter/";
	// Sent with every web service call
	public static String web_service_username = "car_tracker";
	/**
	 * EditClassweb posts web_service_username and this password as form fields of the same names,
	 * so any change here changes what its requests send.
	 */
	public static String web_service_password = "car_tracker";
	public static String device_Name = "Android";
	// Default-preferences key of the C2DM registration id
	public static final String AUTH = "c2dm_registration_id";

	// Account
	public static String User_Id = "";
	public static String User_Name = "";
	public static String Password = "";
	public static String Full_Name = "";
	public static String First_Name = "";
	public static String Email = "";
	public static String Cell_No = "";
	public static String forgot_email_id = "";
	public static String click_on_off = "";
	public static String GOT_IntentString = "";

	// Social sign-in
	public static String CheckLoginButton = "";
	public static String twitterUserName = "";
	public static String twitter_token = "";
	public static String google_token = "";
	public static String google_username = "";
	public static String fb_token = "";
	public static String fb_email = "";
	public static String Token = "";
	public static String LoginEmail = "";
	public static String Type = "";

	// Reply texts
	public static String registration_massage = "";
	/**
	 * EditClassweb stores the text of the Error key from a failed editZoneList reply here before
	 * showing it in a toast; a later success does not clear it.
	 */
	public static String Error_massage = "";
	public static String Change_password_massage = "";

	// Plan of the signed-in user
	public static String Plan_Date = "";
	public static String Plan_Time = "";
	public static String Plan_Id = "";
	public static String is_true = "";
	public static String Currency_Symbol = "";
	public static String Show_Renew_Button = "";

	// Vehicles
	public static ArrayList<String[]> GetAllBeby_data = new ArrayList<String[]>();
	public static ArrayList<String[]> GetAllBeby_datas = new ArrayList<String[]>();
	/**
	 * name and image start as one-element arrays holding null, while FinalName and FinalImage
	 * start with no elements, so reading index 0 gives null for the first pair and throws for the
	 * second.
	 */
	public static String[] name = new String[1];
	public static String[] image = new String[1];
	public static String[] FinalName = new String[0];
	public static String[] FinalImage = new String[0];
	public static ArrayList<String> Get_VehicleName_DB_arrayList = new ArrayList<String>();
	public static ArrayList<String> Get_VehicleAddress_DB_arrayList = new ArrayList<String>();
	public static ArrayList<String> Get_Vehicle_Id_DB_arrayList = new ArrayList<String>();
	public static ArrayList<String> Get_VehicleLatitude_DB_arrayList = new ArrayList<String>();
	public static ArrayList<String> Get_VehicleLongitude_DB_arrayList = new ArrayList<String>();

	// Dashboard
	public static int commIndex = 0;
	public static String commIndexCounter = "All";
	public static int ReOpen_MainCounter = 0;
	public static String ComeFromZoomClass = "";
	public static String BabyIdforLetLong = "";
	public static String NotificationCount = "";
	public static String UniqueID_Url = "";
	public static ArrayList<String[]> getBabyLatLong = new ArrayList<String[]>();
	public static ArrayList<String[]> MainArrayReData_Squr = new ArrayList<String[]>();
	public static int makeAll_circle = 0;
	public static int makeAll_sqrt = 0;
	public static double UserLoc_LAT_main, UserLoc_LONG_main;
	public static double OneLAT_main, OneLONG_main, TwoLAT_main, TwoLONG_main;
	public static double ThreeLAT_main, ThreeLONG_main, FourLAT_main, FourLONG_main;
	public static double OneLAT_circle_main, OneLONG_circle_main, TwoLAT_circle_main, TwoLONG_circle_main;

	// Places and routes
	public static String GoogleKey_Globle = "";
	public static String Key_YesNO = "";
	public static String Avoid_highways_db = "";
	public static String Avoid_tolls_db = "";
	/**
	 * MenuDrawer.setDrawerState checks this when the drawer reaches the closed state. If it equals
	 * "NO" and a NearPlacesActivity instance exists, that activity's onOpenClosedMethod runs; any
	 * other value skips it.
	 */
	public static String NearbyPlaceNames_OnCreate = "";

	// Vehicle manager, add / edit vehicle, history
	public static ArrayList<String[]> Babylist = new ArrayList<String[]>();
	public static ArrayList<String[]> editlistdata = new ArrayList<String[]>();
	public static ArrayList<String> Baby_id = new ArrayList<String>();
	public static String Baby_ID = "";
	public static int clikposition = 0;
	public static String add_Full_name = "";
	public static String add_Unique_number = "";
	public static String add_Notification_email = "";
	public static String add_DateOfBirth = "";
	public static String add_Baby_number = "";
	public static String add_Baby_speed = "";
	public static String add_Baby_device = "";
	public static String add_Baby_deviceName = "";
	// Path of the photo to upload; "" when none was chosen
	public static String TakeImageDetails = "";
	public static String png_jpg = "";
	public static String Created_Date = "";
	public static ArrayList<String[]> HistoryArray = new ArrayList<String[]>();

	// Notifications and settings
	public static ArrayList<String[]> NotificationList = new ArrayList<String[]>();
	public static ArrayList<String[]> NotificationList_Name = new ArrayList<String[]>();
	public static ArrayList<String[]> Notification_Due = new ArrayList<String[]>();
	public static ArrayList<String[]> Notification_Description = new ArrayList<String[]>();
	public static ArrayList<String> Notification_id = new ArrayList<String>();
	public static ArrayList<String> Zone_Color = new ArrayList<String>();
	public static ArrayList<String> Plan_type = new ArrayList<String>();
	public static String Notification_Id = "";
	public static String Check_Notification_click = "";
	public static String push_notification = "";
	public static String Settting_Sosnumber = "";
	public static String Setting_Email = "";
	public static String time_zone = "";

	// Zones
	public static String zone_statuse = "";
	public static String zone_type = "";
	public static String zone_color = "";
	public static String zone_Name = "";
	/**
	 * EditClassweb posts rew_zone_id as Id, zone_type as zone_type, Day_list as day_list and
	 * BabyIdList as baby_list, along with User_Id. A screen must fill all four before starting
	 * that task, and nothing here checks them.
	 */
	public static String rew_zone_id = "";
	public static String ZoneIdFor_Remove = "";
	public static String Zone_Updater = "";
	public static String Modify_new = "";
	/**
	 * EditClassweb compares this with "week". On a match it dismisses the days dialog of the
	 * starting screen; on any other value, including the initial "", it dismisses the vehicles
	 * dialog. For example, "baby" on a DangerZoneActivity closes
	 * DangerZoneActivity.dialogBabylist.
	 */
	public static String week_or_baby = "";
	// Selected row of the zone list; -1 for a new zone
	public static int row_possition = -1;
	/**
	 * When this is true, AddWaypath_StepOne_Activity opens in modify mode and reads entry
	 * row_possition of both WaypathActivity.WayPathArray and WhayPathGetWayPoint. row_possition
	 * must then be a valid index of both lists; its starting -1 would throw.
	 */
	public static boolean CounterModifyZone = false;
	public static boolean CounterModifySquare = false;
	public static boolean CounterModifyCircle = false;
	public static int CounterCircleModify = 0;
	public static String BabyIdList = "";
	public static String Day_list = "";
	public static String start_time = "";
	public static String end_time = "";
	public static String Notification_Interval = "";
	public static ArrayList<String> babynameforlistview = new ArrayList<String>();
	public static ArrayList<String> smallImageList = new ArrayList<String>();
	public static String WebLatLong_for_MainMarker = "";
	public static String WebLatLong_for_OutSideMarker = "";
	public static String WebLatLong_for_MainMarkerSquare = "";
	public static String WebLatLong_for_PointOne = "";
	public static String WebLatLong_for_PointTwo = "";
	public static String WebLatLong_for_PointThree = "";
	public static String WebLatLong_for_PointFour = "";
	public static String WebLatLong_for_PoGone = "";
	public static double UserLoc_LAT, UserLoc_LONG;
	public static double OneLAT, OneLONG, TwoLAT, TwoLONG, ThreeLAT, ThreeLONG, FourLAT, FourLONG;

	// Way paths
	public static String Waypath_location_names = "";
	public static String Meter_Range_waypath = "";
	public static String Time_Stay_waypath = "";
	public static String WayPath_Count = "";
	/**
	 * AddWaypath_StepOne_Activity writes startLatLong and endlatLong as "latitude,longitude" text
	 * when Proceed is pressed with a drawn route; for example, 12.5 and 77.25 give "12.5,77.25".
	 */
	public static String startLatLong = "";
	public static String endlatLong = "";
	/**
	 * Holds the whole drawn route, each point as "lat,long", with consecutive points joined by
	 * ":"; two points give "12.5,77.25:12.6,77.3".
	 */
	public static String WayPath_LatLong = "";
	/**
	 * Each Proceed replaces this with a new list holding one "lat,long" entry per way point, in
	 * the order the points were placed, so earlier contents are dropped rather than appended to.
	 */
	public static ArrayList<String> arraylat = new ArrayList<String>();
	/**
	 * Holds one entry per way path row, indexed like WaypathActivity.WayPathArray. In each
	 * String[][], the first column of every row is a way point as "lat,long". A null entry means
	 * the path has no way points, and loading skips it.
	 */
	public static ArrayList<String[][]> WhayPathGetWayPoint = new ArrayList<String[][]>();

	// Plans and payment
	public static String Get_PlanId = "";
	public static ArrayList<String> planid = new ArrayList<String>();
	public static ArrayList<String[]> newArrayList = new ArrayList<String[]>();
	public static ArrayList<String[]> historyarray = new ArrayList<String[]>();
	public static ArrayList<String[]> removebaby_list = new ArrayList<String[]>();
	public static String Baby_Count = "";
	// 10: send Baby_Count with the next plan request
	public static int int_Baby_Count = 0;
	public static String Paypal_Client_Id = "";
	public static String Paypal_Receiver_Email = "";
	public static String Is_Sandbox = "";
	public static String Available_Balance = "";
	public static String Currency = "";
	public static String Currency_Symbols = "";
	public static String Invoice_Id = "";
	public static String Due_Date = "";
	public static String Plan_Name = "";
	public static String Plan_Duration = "";
	public static String amount = "";
	public static String Current_days = "";
	public static String Discount = "";
	public static String Expire_Date = "";
	public static String Amount_After_Discount = "";
	public static String Tax = "";
	public static String Amount_Tax = "";
	public static String Amount_After_Tax = "";
	public static String Amount_Adjust = "";
	public static String Final_Amount = "";
	public static String Amount_Left = "";
	public static String paymentTransaction = "";
	public static String IdNumber = "";
	public static String currency_code = "";
	public static String payment_exec_status = "";
	public static String app_id = "";
	public static String pay_key = "";

	/**
	 * Builds a fresh AlertDialogManager on each call and forwards all four arguments unchanged, so
	 * callers need no instance of their own.
	 */
	public static void showAlertDialog(Context context, String title,
			String message, Boolean status) {
		new AlertDialogManager().showAlertDialog(context, title, message, status);
	}
}
