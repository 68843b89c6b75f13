package com.w3t.ZoneManager.src;

import java.util.ArrayList;

import android.app.Activity;

/**
 * Danger zone list.
 */
public class DangerZoneActivity extends Activity {

	public static ArrayList<String[]> DangerZoneArray = new ArrayList<String[]>();
	public static ArrayList<String> get_week_list = new ArrayList<String>();
	public static ArrayList<String> Baby_Select_list = new ArrayList<String>();
}
