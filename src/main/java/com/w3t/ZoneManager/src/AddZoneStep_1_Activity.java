/*
 * Lets the user lay out a zone on a map as a circle (a center marker plus one edge marker) or as a
 * four-corner polygon (a center marker plus four corner markers). A zone is either drawn fresh
 * around the device's location or loaded from coordinates held in DataControler's static fields
 * for editing. onCreate wires up the map, reads the location and sets up the shape spinner. A
 * spinner choice or the start-up dialog then clears the map and calls DrowCircle or DrowSquare,
 * which place markers by bearing and distance through extrapolate. Each marker drop goes through
 * onMarkerDragEnd, which rebuilds the shapes from fields; the proceed button writes "lat,long"
 * strings into DataControler and opens AddNewZoneStep_2.
 */
package com.w3t.ZoneManager.src;

import WebService.DataControler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

import lom.car.tracker.GPSTracker;
import lom.car.tracker.R;

/**
 * The map is cleared and every marker redrawn after each change, so the position fields here, not
 * the map's marker objects, hold the shape between events.
 */
public class AddZoneStep_1_Activity extends FragmentActivity implements
		GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, View.OnClickListener,
		GoogleMap.OnMarkerDragListener, GoogleMap.OnMarkerClickListener, View.OnDragListener,
		GoogleMap.OnCameraChangeListener {


	/**
	 * Created in CurrentLocation. It supplies the first fix that new shapes are centered on, or
	 * shows its settings alert when no fix can be had.
	 */
	GPSTracker gps;

	/**
	 * Center used for a freshly drawn circle or square. It is set from GPS, replaced by stored
	 * coordinates in edit mode, and moved along with the circle or square center after a drag.
	 * Without a fix it keeps Java's default 0.0.
	 */
	double latitudeCurrent;

	double longitudeCurrent;

	/**
	 * Obtained in setUpMapIfNeeded, which must run before any other method here touches the map.
	 */
	private GoogleMap mMap;

	/**
	 * Set to the newest instance in onCreate. It is used as the dialogs' context and returned by
	 * getInstance.
	 */
	static AddZoneStep_1_Activity addZoneStep_1_Activity;



	Button proceed, backButton;
	/**
	 * Shape in effect: "Select", "Circle", "Square" or "PolyGone". The spinner listener and the
	 * edit flags set it, and onClick reads it to choose which coordinates to send.
	 */
	String valueText = "Select";
	ImageButton ChangeViewMap;
	/**
	 * 0 while the map shows the normal layer and 1 while it shows satellite; the change-view
	 * button toggles it.
	 */
	int mapCounter = 0;
	TextView ZoneText;

	Spinner spinnerArea;

	
	/**
	 * Spinner item lists. The spinner starts on the first entry of whichever list its adapter
	 * holds, so the circle list starts on Circle and the square list on Square. onStart rebuilds
	 * all four lists with these same contents.
	 */
	public String[] SpinerArray = { "Select", "Circle", "Square" };
	public String[] SpinerArray_circle = { "Circle", "Square" };
	public String[] SpinerArray_square = { "Square", "Circle" };
	
	public String[] SpinerArray_polygone = { "Circle", "Square" };

	ArrayAdapter adapter;
	
	/**
	 * Request code handed to the Play services error dialog in onResume.
	 */
	final int RQS_GooglePlayServices = 1;

	/**
	 * extrapolate uses these two factors to turn meters into nautical miles and then into degrees
	 * of arc, taking one nautical mile (1852 m) as one minute of arc. For 450 m: 450 / 1852 =
	 * 0.24298 minutes, and / 60 = 0.0040497 degrees.
	 */
	private static final double DEGREE_TO_MINUTES = 60.0;
	private static final double MINUTES_TO_METERS = 1852.0;

	/**
	 * Circle center as last drawn; it is sent as the main marker when proceeding.
	 */
	Double myLat;
	Double myLong;
	
	/**
	 * Last accepted circle center. onMarkerDragEnd restores it when a drag ends without any
	 * movement event.
	 */
	Double myLatCounter;
	Double myLongCounter;
	
	/**
	 * Latest position reported by any marker's drag callbacks. All markers share it, so it only
	 * means something for the marker whose drag has just ended.
	 */
	Double myLongDraged;
	Double myLatDraged;
	/**
	 * Edge marker of the circle. The circle's radius is the distance from the center to this
	 * point, and step 2 receives it as the outside marker.
	 */
	Double myLatmarkerStrock;
	Double myLongmarkerStrock;

	Double myLatDragedCounter;
	Double myLongDragedCounter;
	Double myLatmarkerStrockCounter;
	Double myLongmarkerStrockCounter;
	
	
	/**
	 * Holds 1 from onMarkerDragStart until the first onMarkerDrag event, then 0. onMarkerDragEnd
	 * reads 1 as "the marker never moved" and restores stored positions instead of using the drop
	 * point.
	 */
	int markerDraqgCounter=0;
	Circle myCircle;

	/**
	 * Circle radius and default center-to-corner distance in meters, 450 at start. It is replaced
	 * by the measured center-to-edge distance when a circle is loaded for editing or its edge
	 * marker is dropped. Later new circles and squares reuse it.
	 */
	double distance = 450;
    double earth = (double) 40075000;//Earth circumference in meters;
    /**
     * For the default distance: 450 / 40075000 * 360 = 0.0040424 degrees, and adding 0.0004 gives
     * 0.0044424. It is recomputed from distance after a circle center drag.
     */
    double latLongTop=((distance/earth)*360)+0.0004;
    
    
	/**
	 * Polygon vertices in corner order one to four. Every redraw clears the list before adding, so
	 * after a square is drawn it holds the four corners. The NE, SE, SW, NW order of a new square
	 * keeps the outline from crossing itself.
	 */
	private ArrayList<LatLng> arrayPointsSquare = null;
	
	/**
	 * Polygon center, the point from which each corner's distance and bearing are measured.
	 */
	Double myLatSquare;
	Double myLongSquare;
	
	/**
	 * Last accepted polygon center, restored when a center drag ends with no movement event.
	 */
	Double myLatSquareCounter;
	Double myLongSquareCounter;
	
	
	/**
	 * Current corner positions; onClick reads them when sending the square.
	 */
	Double PointOneLat;
	Double PointOneLong;
	
	Double PointTwoLat;
	Double PointTwoLong;
	
	Double PointThreeLat;
	Double PointThreeLong;
	
	
	Double PointFourLat;
	Double PointFourLong;
	
	/**
	 * Last accepted corner positions. They are restored when a corner drag ends with no movement
	 * event, and refreshed whenever the corners are redrawn.
	 */
	Double PointOneLatCounter;
	Double PointOneLongCounter;
	
	Double PointTwoLatCounter;
	Double PointTwoLongCounter;
	
	Double PointThreeLatCounter;
	Double PointThreeLongCounter;
	
	
	Double PointFourLatCounter;
	Double PointFourLongCounter;
	
	
	String Result ="";
	
    /**
     * Center-to-corner distance in meters, one per corner. All are set when the square is drawn,
     * each is updated when its own corner is dragged, and all are reused when the center moves.
     */
    double DragPositionOne =450;
    double DragPositionTwo =450;
    double DragPositionThree =450;
    double DragPositionFour =450;
	
	/**
	 * Reused builders: each redraw repositions the same options object and adds a new marker from
	 * it. onMarkerDragEnd tells markers apart by these title strings, so a title changed in one
	 * place must be changed everywhere it is set or compared.
	 */
	MarkerOptions markerMain = new MarkerOptions();
	MarkerOptions markerStrock = new MarkerOptions();
	CircleOptions circle = new CircleOptions(); 
	
	
	/**
	 * Square builders. The center is titled "Center Move" and the corners "Drag one" to "Drag
	 * four", in the same order as the polygon vertices.
	 */
	MarkerOptions markerMainSquare = new MarkerOptions();
	MarkerOptions markerSquareOne = new MarkerOptions();
	MarkerOptions markerSquareTwo = new MarkerOptions();
	MarkerOptions markerSquareThree = new MarkerOptions();
	MarkerOptions markerSquareFour = new MarkerOptions();
	
	/**
	 * Reset to 1 when the PolyGone choice clears the map.
	 */
	int counter=1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_zone_step_1_activity);
		addZoneStep_1_Activity = this;

		// Order matters. The map must exist before InitilalizeValuse registers listeners on it,
		// and the buttons must be found before a draw method sets their text. CurrentLocation must
		// also fill latitudeCurrent before a new shape is drawn around it.
		setUpMapIfNeeded();
		InitilalizeValuse();
	    CurrentLocation();
		SpinnerEvents();
		
		// Edit mode fixes the shape, relabels the button as Update and disables it. It stays
		// disabled until DrowCircle or DrowSquare runs, because both end by enabling it again.
		if (DataControler.CounterModifyCircle == true) {
			valueText = "Circle";
			proceed.setEnabled(false);
			// When SpinnerEvents built its adapter from SpinerArray, this write goes into that
			// same array, so the spinner's first item reads as the edited shape instead of Select.
			SpinerArray[0] = "Circle";

			proceed.setText("Update");
			ZoneText.setText("Edit Zone");
			
		}else if (DataControler.CounterModifySquare == true){
			valueText = "Square";
			proceed.setEnabled(false);
			SpinerArray[0] = "Square";

			proceed.setText("Update");
			
		}

		
		// The latest zoom level is kept only in currentZoom inside this listener; no other code in
		// the activity reads it.
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
		    private float currentZoom = -1;

		    @Override
		    public void onCameraChange(CameraPosition pos) {
		        if (pos.zoom != currentZoom){
		            currentZoom = pos.zoom;
		        }
		    }
		});
		
		
		mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			
			@Override
			public void onMyLocationChange(Location loc) {
			}
		});

	}
	
	
	
	public void CurrentLocation() {
		
		gps = new GPSTracker(AddZoneStep_1_Activity.this);

		// check if GPS enabled
		if (gps.canGetLocation()) {


			 latitudeCurrent = gps.getLatitude();
			
			 longitudeCurrent = gps.getLongitude();
			
			 // Edit mode overrides the live fix. A circle opens on its stored center
			 // (OneLAT/OneLONG) and a square on UserLoc_LAT/UserLoc_LONG, so the camera lands on
			 // the zone being edited.
			 if (DataControler.CounterModifyCircle) {
				 latitudeCurrent=DataControler.OneLAT;
				 longitudeCurrent=DataControler.OneLONG;
				 
			}else if(DataControler.CounterModifySquare){
				 latitudeCurrent=DataControler.UserLoc_LAT;
				 longitudeCurrent=DataControler.UserLoc_LONG;
				 
			}
				
			
			 // Zoom 11 here; the draw methods later zoom in to 13 on the shape's center.
			 mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
			 new LatLng(latitudeCurrent,
			 longitudeCurrent), 11));
			

		} else {
			
			// Without a fix, latitudeCurrent and longitudeCurrent keep their previous values, 0.0
			// on a first start, and new shapes are drawn there.
			gps.showSettingsAlert();
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only at creation. On failure the library's error dialog is
		// shown with RQS_GooglePlayServices as its request code.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		if (resultCode == ConnectionResult.SUCCESS) {
		} else
			GooglePlayServicesUtil.getErrorDialog(resultCode, this,
					RQS_GooglePlayServices).show();
	}

	/**
	 * 
	 * Initilalize Gui Values
	 * 
	 * */

	public void InitilalizeValuse() {
		// Needs mMap from setUpMapIfNeeded. The activity itself receives map clicks, long clicks,
		// marker clicks and all marker drag events.
		mMap.setMyLocationEnabled(true);
		mMap.setOnMapClickListener(this);
		mMap.setOnMapLongClickListener(this);
		mMap.setOnMarkerDragListener(this);
		mMap.setOnMarkerClickListener(this);

		// A fresh list on each call; the draw and drag methods only clear and refill it.
		arrayPointsSquare = new ArrayList<LatLng>();
		
		mapCounter = 0;
		ZoneText = (TextView) findViewById(R.id.textView1_step_1);

		proceed = (Button) findViewById(R.id.btn_Proceed_AddNewZone_step_1);
		backButton = (Button) findViewById(R.id.btn_back_top_addNewZone_step_1_);
		ChangeViewMap = (ImageButton) findViewById(R.id.btn_changeView_addNewZone_step_1);
		// One onClick handles all three buttons and tells them apart by view id.
		ChangeViewMap.setOnClickListener(this);
		backButton.setOnClickListener(this);
		proceed.setOnClickListener(this);
		

	}


	
	/**
	 * 
	 * Spinner Work Gui Values
	 * 
	 * */
	
	public void SpinnerEvents() {

		spinnerArea = (Spinner) findViewById(R.id.spn_addnewZone_step_1);

		// Only a new zone, with neither edit flag set, asks for a shape up front. Each button
		// swaps in a list headed by the chosen shape, clears the map and draws that shape straight
		// away.
		if (DataControler.CounterModifyCircle == false) {

			if (DataControler.CounterModifySquare == false) {


				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						addZoneStep_1_Activity);

				alertDialog.setTitle("Message..");

				alertDialog.setMessage("Please select one of Zone type with two button ");



				
				alertDialog.setPositiveButton("Circle",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {


					dialog.cancel();
					
						adapter = new ArrayAdapter(
								AddZoneStep_1_Activity.addZoneStep_1_Activity,
								android.R.layout.simple_spinner_item,
								SpinerArray_circle);
						
						
						AddZoneStep_1_Activity.this.mMap.clear();
						AddZoneStep_1_Activity.this.arrayPointsSquare.clear();
						spinnerArea.setAdapter(adapter);
						DrowCircle();

					}

				});

				alertDialog.setNegativeButton("Square",

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						adapter = new ArrayAdapter(
								AddZoneStep_1_Activity.addZoneStep_1_Activity,
								android.R.layout.simple_spinner_item,
								SpinerArray_square);
						dialog.cancel();

						AddZoneStep_1_Activity.this.mMap.clear();
						AddZoneStep_1_Activity.this.arrayPointsSquare.clear();
						spinnerArea.setAdapter(adapter);
						DrowSquare();

					}

				});

				alertDialog.show();

			}

		}

		


		// week_or_baby picks the item list. "circleUpdate" and "squareUpdate" start the spinner on
		// Circle or Square; any other value uses the list headed by Select.
		if (DataControler.week_or_baby.equals("circleUpdate")) {

			adapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, SpinerArray_circle);
		} else {

			if (DataControler.week_or_baby.equals("squareUpdate")) {

				adapter = new ArrayAdapter(this,
						android.R.layout.simple_spinner_item, SpinerArray_square);
			} else {

				adapter = new ArrayAdapter(this,
						android.R.layout.simple_spinner_item, SpinerArray);

			}

		}

		spinnerArea.setAdapter(adapter);
		spinnerArea
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						valueText = spinnerArea.getSelectedItem().toString();



						// zone_type is fixed to Circle while CounterCircleModify is 1 and to
						// Square while CounterModifySquare is set; otherwise it follows the
						// selected item.
						if (DataControler.CounterCircleModify == 1) {


							DataControler.zone_type = "Circle";

						} else if (DataControler.CounterModifySquare == true) {


							DataControler.zone_type = "Square";

						} else {


							DataControler.zone_type = valueText;

						}


						valueText = spinnerArea.getSelectedItem().toString();

						

						// The edit flags override the selection. The draw methods clear those
						// flags, so after the first draw, later selections follow the spinner. For
						// example, editing a circle draws it from stored coordinates and clears
						// CounterModifyCircle. Picking Square afterwards draws a new square
						// centered on that circle's center, which DrowCircle left in
						// latitudeCurrent.
						if (DataControler.CounterModifyCircle == true) {

							valueText = "Circle";
						}

						if (DataControler.CounterModifySquare == true) {
							valueText = "Square";
						}
						if (valueText.equalsIgnoreCase("Circle")) {

							Log.d("SPINER Changed ", valueText);

							// Each choice starts from an empty map and an empty vertex list, so
							// the previous shape is removed before the new one is drawn.
							mMap.clear();
							arrayPointsSquare.clear();
							DrowCircle();							
	
						}else if (valueText.equalsIgnoreCase("Square")) {

							mMap.clear();
							arrayPointsSquare.clear();
							DrowSquare();
						}
						else if (valueText.equalsIgnoreCase("Select")) {

							// Select leaves the map empty, and onClick will not proceed while it
							// is chosen.
							mMap.clear();
							arrayPointsSquare.clear();							
	
						}
						else if (valueText.equalsIgnoreCase("PolyGone")) {

							// PolyGone clears the map and resets counter; no shape is drawn for it
							// here.
							mMap.clear();
							arrayPointsSquare.clear();							
							counter=1;
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}

				});

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default marker-click behavior, which shows the marker's
		// title and moves the camera to it.
		return false;
	}

	/**
	 * Draws the circle, its center marker and an edge marker, then enables proceed and zooms to 13
	 * on the center. In edit mode both points come from DataControler and the radius is measured
	 * between them; otherwise the center is latitudeCurrent and the radius is distance.
	 */
	public void DrowCircle() {

		if (DataControler.CounterModifyCircle == true) {

			proceed.setText("Update");

			valueText = "Circle";

			DataControler.zone_type = "Circle";
			latitudeCurrent = DataControler.OneLAT;
			longitudeCurrent = DataControler.OneLONG;

			markerMain.position(
					new LatLng(latitudeCurrent, longitudeCurrent))
					.title("Drag me for increase size").icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.overlay_exp_icon));
			mMap.addMarker(markerMain);
			LatLng positionMain = markerMain.getPosition();
			myLat = positionMain.latitude;
			myLong = positionMain.longitude;
			myLatCounter=myLat;
			myLongCounter=myLong;
			markerStrock.position(
					new LatLng(DataControler.TwoLAT, DataControler.TwoLONG))
					.title("Increase Size");
			LatLng positionOutSideMarker = markerStrock.getPosition();
			myLatmarkerStrock = positionOutSideMarker.latitude;
			myLongmarkerStrock = positionOutSideMarker.longitude;
			mMap.addMarker(markerStrock);

			// The stored edge point sets the radius. Two points 0.009 degrees of latitude apart
			// give 0.009 * 111189.6 ≈ 1000.7 m.
			distance = distance(myLat, myLong, myLatmarkerStrock,
					myLongmarkerStrock);
			circle.center(new LatLng(myLat, myLong))
					.fillColor(Color.parseColor("#2638B0DE"))
					.strokeColor(Color.MAGENTA).strokeWidth(5).radius(distance);
			mMap.addCircle(circle);

			// Leaving edit mode here makes later spinner selections and drag redraws treat the
			// circle as an ordinary one.
			DataControler.CounterCircleModify = 0;

			DataControler.CounterModifyCircle = false;
			proceed.setEnabled(true);

			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLat, myLong), 13));
		}

		else {

			markerMain.position(
					new LatLng(latitudeCurrent, longitudeCurrent))
					.title("Drag me for increase size").icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.overlay_exp_icon));
			mMap.addMarker(markerMain);
			LatLng positionMain = markerMain.getPosition();
			myLat = positionMain.latitude;
			myLong = positionMain.longitude;
			
			
			myLatCounter=myLat;
			myLongCounter=myLong;
			
			circle.center(positionMain)
					.fillColor(Color.parseColor("#2638B0DE"))
					.strokeColor(Color.MAGENTA).strokeWidth(5).radius(distance);
			mMap.addCircle(circle);

			// A bearing of 1 degree puts the edge marker almost due north of the center, exactly
			// distance meters along that bearing, so it sits on the circle's outline. With the
			// default 450 m it lands about 0.00405 degrees of latitude north of the center.
			double[] newLatLong = extrapolate(myLat, myLong, 1.0d, distance);

			markerStrock.position(
					new LatLng(newLatLong[0], newLatLong[1])).title(
					"Increase Size");
			LatLng positionOutSideMarker = markerStrock.getPosition();
			myLatmarkerStrock = positionOutSideMarker.latitude;
			myLongmarkerStrock = positionOutSideMarker.longitude;
			
			
			myLatDragedCounter=myLatmarkerStrock;
			myLongDragedCounter=myLongmarkerStrock;
			

			mMap.addMarker(markerStrock);
			
			DataControler.CounterCircleModify = 0;
			DataControler.CounterModifyCircle = false;
			proceed.setEnabled(true);

			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLat, myLong), 13));
		}

	}

	/**
	 * Draws the center marker, four corner markers and the polygon through them, then enables
	 * proceed and zooms to 13. Edit mode places the corners at OneLAT to FourLAT and the center at
	 * UserLoc_LAT/UserLoc_LONG. Otherwise the corners go at bearings 45, 135, 225 and 315 degrees,
	 * distance meters from latitudeCurrent.
	 */
	public void DrowSquare() {


		if (DataControler.CounterModifySquare == true) {
			valueText = "Square";
			proceed.setText("Update");
			
			DataControler.zone_type = "Square";
			
			latitudeCurrent = DataControler.UserLoc_LAT;
			longitudeCurrent = DataControler.UserLoc_LONG; 
			
			markerMainSquare.position(
					new LatLng(latitudeCurrent, longitudeCurrent))
					.title("Center Move").icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.overlay_exp_icon));
			
			mMap.addMarker(markerMainSquare);

			LatLng position = markerMainSquare.getPosition();

			myLatSquare = position.latitude;
    		myLongSquare = position.longitude;
    		
    		
    		myLatSquareCounter=myLatSquare;
    		myLongSquareCounter=myLongSquare;
			
			markerSquareOne.position(
					new LatLng(DataControler.OneLAT ,DataControler.OneLONG))
					.title("Drag one");
				
    		LatLng positionMarkerSquareOne = markerSquareOne.getPosition();
    		PointOneLat = positionMarkerSquareOne.latitude;
    		PointOneLong = positionMarkerSquareOne.longitude;
    		
    		PointOneLatCounter = PointOneLat;
    		PointOneLongCounter = PointOneLong;
    		
						
			
			mMap.addMarker(markerSquareOne);

			markerSquareTwo.position(
					new LatLng(DataControler.TwoLAT, DataControler.TwoLONG))
					.title("Drag two");
				
    		LatLng positionMarkerSquareTwo = markerSquareTwo.getPosition();
    		PointTwoLat = positionMarkerSquareTwo.latitude;
    		PointTwoLong = positionMarkerSquareTwo.longitude;

    		PointTwoLatCounter = PointTwoLat;
    		PointTwoLongCounter = PointTwoLong;
			
			mMap.addMarker(markerSquareTwo);

			markerSquareThree.position(
					new LatLng(DataControler.ThreeLAT , DataControler.ThreeLONG))
					.title("Drag three");
				
			LatLng positionMarkerSquareThree = markerSquareThree.getPosition();
			PointThreeLat = positionMarkerSquareThree.latitude;
			PointThreeLong = positionMarkerSquareThree.longitude;
			
			PointThreeLatCounter = PointThreeLat;
    		PointThreeLongCounter = PointThreeLong;
			
			mMap.addMarker(markerSquareThree);

			markerSquareFour.position(
					new LatLng(DataControler.FourLAT , DataControler.FourLONG))
					.title("Drag four");
				
			LatLng positionMarkerSquareFour = markerSquareFour.getPosition();
			PointFourLat = positionMarkerSquareFour.latitude;
			PointFourLong = positionMarkerSquareFour.longitude;

			PointFourLatCounter = PointFourLat;
    		PointFourLongCounter = PointFourLong;
			
			mMap.addMarker(markerSquareFour);
			
			
			// Vertex order follows marker order one to four, the same order onClick uses when
			// sending the corners.
			arrayPointsSquare.add(markerSquareOne.getPosition());
			arrayPointsSquare.add(markerSquareTwo.getPosition());
			arrayPointsSquare.add(markerSquareThree.getPosition());
			arrayPointsSquare.add(markerSquareFour.getPosition());
			
			// Leaving edit mode here makes later redraws and spinner selections treat the square
			// as a new one.
			DataControler.CounterModifySquare=false;
			DataControler.CounterCircleModify = 0;
			
			proceed.setEnabled(true);
			
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatSquare, myLongSquare), 13));
			
			
	         if (arrayPointsSquare.size() >= 3) {
	        PolygonOptions polygonOptions = new PolygonOptions();
	        polygonOptions.addAll(arrayPointsSquare);
	        polygonOptions.strokeColor(Color.MAGENTA);
	        polygonOptions.strokeWidth(7);
	        polygonOptions.fillColor(Color.parseColor("#26ff0000"));
	        mMap.addPolygon(polygonOptions);
	        }
	         

		} else {
			
			markerMainSquare.position(
					new LatLng(latitudeCurrent, longitudeCurrent))
					.title("Center Move").icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.overlay_exp_icon));
			
			mMap.addMarker(markerMainSquare);

			LatLng position = markerMainSquare.getPosition();

			myLatSquare = position.latitude;
    		myLongSquare = position.longitude;
    		
    		
    		myLatSquareCounter=myLatSquare;
    		myLongSquareCounter=myLongSquare;
			
			// Corners on the diagonals give a square whose sides run roughly north-south and
			// east-west. At 450 m, each corner is about 450 * 1.414 ≈ 636 m from its neighbours.
			double[] newLatLongSquareOne = extrapolate(myLatSquare, myLongSquare, 45.0d, distance);
			
			markerSquareOne.position(
					new LatLng(newLatLongSquareOne[0], newLatLongSquareOne[1]))
					.title("Drag one");
				
    		LatLng positionMarkerSquareOne = markerSquareOne.getPosition();
    		PointOneLat = positionMarkerSquareOne.latitude;
    		PointOneLong = positionMarkerSquareOne.longitude;
    		
    		PointOneLatCounter = PointOneLat;
    		PointOneLongCounter = PointOneLong;
						
			
			mMap.addMarker(markerSquareOne);
			
			
			
			
			double [] newLatLongSquareTwo= extrapolate(myLatSquare, myLongSquare, 135.0d, distance);
			
			markerSquareTwo.position(
					new LatLng(newLatLongSquareTwo[0], newLatLongSquareTwo[1]))
					.title("Drag two");
			
    		LatLng positionMarkerSquareTwo = markerSquareTwo.getPosition();
    		PointTwoLat = positionMarkerSquareTwo.latitude;
    		PointTwoLong = positionMarkerSquareTwo.longitude;

    		PointTwoLatCounter = PointTwoLat;
    		PointTwoLongCounter = PointTwoLong;
			
			mMap.addMarker(markerSquareTwo);
			
			
			
			double [] newLatLongSquareThree= extrapolate(myLatSquare, myLongSquare, 225.0d, distance);
			
			markerSquareThree.position(
					new LatLng(newLatLongSquareThree[0], newLatLongSquareThree[1]))
					.title("Drag three");
				
			LatLng positionMarkerSquareThree = markerSquareThree.getPosition();
			PointThreeLat = positionMarkerSquareThree.latitude;
			PointThreeLong = positionMarkerSquareThree.longitude;
			
			PointThreeLatCounter = PointThreeLat;
    		PointThreeLongCounter = PointThreeLong;
			
			mMap.addMarker(markerSquareThree);
			
			
			double [] newLatLongSquareFour= extrapolate(myLatSquare, myLongSquare, 315.0d, distance);
			
			markerSquareFour.position(
					new LatLng(newLatLongSquareFour[0], newLatLongSquareFour[1]))
					.title("Drag four");
				
			LatLng positionMarkerSquareFour = markerSquareFour.getPosition();
			PointFourLat = positionMarkerSquareFour.latitude;
			PointFourLong = positionMarkerSquareFour.longitude;

			PointFourLatCounter = PointFourLat;
    		PointFourLongCounter = PointFourLong;
			
			mMap.addMarker(markerSquareFour);
			
			
			
			
			arrayPointsSquare.add(markerSquareOne.getPosition());
			arrayPointsSquare.add(markerSquareTwo.getPosition());
			arrayPointsSquare.add(markerSquareThree.getPosition());
			arrayPointsSquare.add(markerSquareFour.getPosition());
	       
			proceed.setEnabled(true);
			DataControler.CounterModifySquare=false;
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLatSquare, myLongSquare), 13));
			
	         if (arrayPointsSquare.size() >= 3) {
	        PolygonOptions polygonOptions = new PolygonOptions();
	        polygonOptions.addAll(arrayPointsSquare);
	        polygonOptions.strokeColor(Color.MAGENTA);
	        polygonOptions.strokeWidth(7);
	        polygonOptions.fillColor(Color.parseColor("#26ff0000"));
	        mMap.addPolygon(polygonOptions);
	        }
		}
		// Each corner keeps its drawn distance when the center moves later.
		DragPositionOne = distance(myLatSquare, myLongSquare, PointOneLat, PointOneLong);
		// extrapolate's 1852 m per arcminute and distance's 111189.6 m per degree do not match
		// exactly, so a corner placed 450 m out measures about 450.28 m here.
		DragPositionTwo = distance(myLatSquare, myLongSquare, PointTwoLat, PointTwoLong);
		DragPositionThree = distance(myLatSquare, myLongSquare, PointThreeLat, PointThreeLong);
		DragPositionFour = distance(myLatSquare, myLongSquare, PointFourLat, PointFourLong);
			
		
	}




	/**
	 * The map is looked up only while mMap is null. The draggable flags are set on the shared
	 * options objects, so every marker later added from them can be dragged.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapviewZone)).getMap();
		}
		markerMain.draggable(true);
		markerStrock.draggable(true);

		markerMainSquare.draggable(true);
		markerSquareOne.draggable(true);
		markerSquareTwo.draggable(true);
		markerSquareThree.draggable(true);
		markerSquareFour.draggable(true);
	
	}

	@Override
	public void onMapClick(LatLng point) {

	}

	@Override
	public void onMapLongClick(LatLng point) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back_top_addNewZone_step_1_:
			
			
			
			
			// Asks for confirmation before leaving. Yes clears week_or_baby, so SpinnerEvents
			// falls back to the list headed by Select on a later visit, and then closes the
			// screen.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					addZoneStep_1_Activity);
			
			alertDialog.setTitle("Message..");

			alertDialog.setMessage("Do you really to remove your saving zone ? ");

			alertDialog.setPositiveButton("Yes",

			new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					
					DataControler.week_or_baby = "";

					AddZoneStep_1_Activity.this.finish();

				}

			});

			alertDialog.setNegativeButton("No",

			new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}

			});

			alertDialog.show();
			
			
			break;
			
			
		case R.id.btn_changeView_addNewZone_step_1:

			// Toggles between satellite and normal map types and swaps the button icon to match.
			if (mapCounter == 0) {
				ChangeViewMap.setImageResource(R.drawable.routemap);
				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				mapCounter = 1;

			} else if (mapCounter == 1) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				mapCounter = 0;
				ChangeViewMap.setImageResource(R.drawable.pirate_map_icon);

			}

			break;
		case R.id.btn_Proceed_AddNewZone_step_1:

			// The button reads Update in edit mode, set in onCreate and by the draw methods, and
			// Proceed otherwise. Both paths write the same circle and square fields; only the
			// Proceed path has a PolyGone case.
			if (proceed.getText().toString().equals("Update")) {

				Intent ok = new Intent(this, AddNewZoneStep_2.class);

			
				if (valueText.equalsIgnoreCase("Circle")) {
					
					// A circle is sent only when its center and edge point are both known;
					// otherwise a toast asks the user to retry.
					if ((myLat != null) && (myLong != null)) {
						if (myLatmarkerStrock != null) {
							
							if (myLongmarkerStrock != null) {
								
								// Sent as "lat,long" using Double's string form: a center at 12.5,
								// 77.25 becomes "12.5,77.25".
								DataControler.WebLatLong_for_MainMarker = myLat
										+ "," + myLong;
								DataControler.WebLatLong_for_OutSideMarker = myLatmarkerStrock
										+ "," + myLongmarkerStrock;
								
								ok.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								ok.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// The label goes back to Proceed before step 2 opens, so a return
								// to this screen takes the new-zone path unless a draw method sets
								// Update again.
								proceed.setText("Proceed");
								startActivity(ok);

							

							} else {
								Toast.makeText(
										this,
										"Please Check Internet Connction and Retry to add Zone",
										Toast.LENGTH_LONG).show();

							}

						} else {
							Toast.makeText(
									AddZoneStep_1_Activity.this,
									"Please Check Internet Connction and Retry to add Zone",
									Toast.LENGTH_LONG).show();

						}

					} else {
						Toast.makeText(this,
								"Please Check Internet Connction and Retry to add Zone",
								Toast.LENGTH_LONG).show();

					}

				} 	else {
					if (valueText.equalsIgnoreCase("Square")) {


						// A square is sent as its center plus four corners, each as "lat,long", in
						// corner order one to four.
						DataControler.WebLatLong_for_MainMarkerSquare = myLatSquare
								+ "," + myLongSquare;
						
						DataControler.WebLatLong_for_PointOne = PointOneLat
								+ "," + PointOneLong;
						DataControler.WebLatLong_for_PointTwo = PointTwoLat
								+ "," + PointTwoLong;
						DataControler.WebLatLong_for_PointThree = PointThreeLat
								+ "," + PointThreeLong;
						
						DataControler.WebLatLong_for_PointFour = PointFourLat
								+ "," + PointFourLong;
						
						ok.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						ok.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						proceed.setText("Proceed");
						startActivity(ok);
					}

				}
				

			} else {
				Intent proceedIntent = new Intent(this, AddNewZoneStep_2.class);

				// Nothing is sent while the choice still reads Select.
				if (valueText.equalsIgnoreCase("Select")) {
					Toast.makeText(this, "Please Select a Zone",
							Toast.LENGTH_LONG).show();
				} else {

					if (valueText.equalsIgnoreCase("Circle")) {
			
						if (valueText.equalsIgnoreCase("Circle")) {
							
							if ((myLat != null) && (myLong != null)) {
								if (myLatmarkerStrock != null) {
									
									if (myLongmarkerStrock != null) {
										
										DataControler.WebLatLong_for_MainMarker = myLat
												+ "," + myLong;
										DataControler.WebLatLong_for_OutSideMarker = myLatmarkerStrock
												+ "," + myLongmarkerStrock;
										
										proceedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										
										proceedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										proceed.setText("Proceed");
										startActivity(proceedIntent);

									} else {
										Toast.makeText(
												this,
												"Please Check Internet Connction and Retry to add Zone",
												Toast.LENGTH_LONG).show();

									}

								} else {
									Toast.makeText(
											AddZoneStep_1_Activity.this,
											"Please Check Internet Connction and Retry to add Zone",
											Toast.LENGTH_LONG).show();

								}

							} else {
								Toast.makeText(this,
										"Please Check Internet Connction and Retry to add Zone",
										Toast.LENGTH_LONG).show();

							}

						} 
						

					} else {
						if (valueText.equalsIgnoreCase("Square")) {
							

				

							DataControler.WebLatLong_for_MainMarkerSquare = myLatSquare
									+ "," + myLongSquare;
							
							DataControler.WebLatLong_for_PointOne = PointOneLat
									+ "," + PointOneLong;
							DataControler.WebLatLong_for_PointTwo = PointTwoLat
									+ "," + PointTwoLong;
							
							DataControler.WebLatLong_for_PointThree = PointThreeLat
									+ "," + PointThreeLong;
							
							DataControler.WebLatLong_for_PointFour = PointFourLat
									+ "," + PointFourLong;
							
							proceedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							proceedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							
							ZoneText.setText("New Zone");
							proceed.setText("Proceed");
							startActivity(proceedIntent);
						}else if (valueText.equalsIgnoreCase("PolyGone")) {
							

							// PolyGone sends Result as the polygon payload without further checks.
							DataControler.WebLatLong_for_PoGone=Result;
							startActivity(proceedIntent);
						} else {

							Toast.makeText(this, "Please Select a Zone",
									Toast.LENGTH_LONG).show();
						}
					}

				}

			}

		default:
			break;
		}

	}



	/** Converts degrees to radians. */
	private double deg2rad(double degrees) {
		return Math.PI * degrees / 180.0;
	}

	/** Converts radians to degrees. */
	private double rad2deg(double radians) {
		return 180.0 * radians / Math.PI;
	}

	/**
	 * Great-circle distance in meters by the spherical law of cosines. The central angle in
	 * degrees is taken as 60 nautical miles per degree, then converted at 1.1515 statute miles per
	 * nautical mile and 1.609344 km per mile. One degree of arc gives 60 * 1.1515 * 1.609344 *
	 * 1000 ≈ 111189.6 m.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		dist = 1.609344 * dist * 1000;
		return dist;
	}
	
	
	/**
	 * Destination point on a sphere from a start point, a bearing in degrees clockwise from north
	 * and a distance in meters; it returns {latitude, longitude} in degrees. From 0,0 at course 90
	 * and 1852 m, the result is 0, 0.0166667, one arcminute east.
	 */
	public double[] extrapolate(double startPointLat, double startPointLon, double course, double distance) {
        double crs = Math.toRadians(course);
        double d12 = Math.toRadians((distance / MINUTES_TO_METERS) / DEGREE_TO_MINUTES);
        double lat1 = Math.toRadians(startPointLat);
        double lon1 = Math.toRadians(startPointLon);
        // With course 0, dlon is zero and the latitude rises by exactly d12; with course 90 at the
        // equator, the latitude stays 0 and the whole arc goes into dlon.
        double lat = Math.asin(Math.sin(lat1) * Math.cos(d12) + Math.cos(lat1)
                * Math.sin(d12) * Math.cos(crs));
        double dlon = Math.atan2(Math.sin(crs) * Math.sin(d12) * Math.cos(lat1),
                Math.cos(d12) - Math.sin(lat1) * Math.sin(lat));
        // Shifting by pi, taking the remainder of 2 pi and shifting back wraps a longitude past
        // +180 degrees onto the negative side: 181 degrees becomes -179.
        double lon = (lon1 + dlon + Math.PI) % (2 * Math.PI) - Math.PI;
        return new double[] {
                Math.toDegrees(lat),
                Math.toDegrees(lon)
        };
    }

   /**
    * 
    * All Override Maker Functions 
    * 
    * */

	@Override
	public void onMarkerDragStart(Marker marker) {
	Log.e("CALLED ", "onMarkerDragStart");
	
	// Records the start position and marks that no movement has arrived yet.
	markerDraqgCounter =1;
	// Getting the Position of Dragged Marker
	
	LatLng pos = marker.getPosition();
	myLatDraged = pos.latitude;
	myLongDraged = pos.longitude;

	System.out.println(" onMarkerDragStart      COUNTER VALUES MAKER               "+markerDraqgCounter);
	
	}
	@Override
	public void onMarkerDrag(Marker marker) {
	
	LatLng pos = marker.getPosition();
	
	myLatDraged = pos.latitude;
	myLongDraged = pos.longitude;
	// Any movement clears the start flag, so onMarkerDragEnd uses the drop point held in
	// myLatDraged.
	markerDraqgCounter =0;

	System.out.println("onMarkerDrag        COUNTER VALUES MAKER               "+markerDraqgCounter);

	}
	@Override
	public void onMarkerDragEnd(Marker marker) {
	
	Log.e(" CALLED", "onMarkerDragEnd");

	// Each drop clears the whole map and the vertex list, then redraws from fields; the dragged
	// marker's title decides which values change.
	arrayPointsSquare.clear();
	mMap.clear();
	Log.i(" ", "onMarkerDragEnd");
	
	
	// Circle center dropped: the radius is kept, the center moves, and the edge marker is rebuilt
	// at bearing 1 degree from the new center.
	if (marker.getTitle().toString().equals("Drag me for increase size")) {
		
		if (markerDraqgCounter== 1) {
		

			// No movement event arrived, so fall back to the center stored at the last draw or move.
			myLat=myLatCounter;
			myLong=myLongCounter;
		

		}else{

			myLat = myLatDraged;
			myLong = myLongDraged;
			myLatCounter=myLat;
			myLongCounter=myLong;
		}

	markerMain.position(new LatLng(myLat, myLong)).title("Drag me for increase size")
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.overlay_exp_icon));
    LatLng PositionMidCircleMarker = markerMain.getPosition();

    // latitudeCurrent moves too, so a square chosen next is centered where the circle was dropped.
    latitudeCurrent = PositionMidCircleMarker.latitude;
    longitudeCurrent = PositionMidCircleMarker.longitude;
						
    mMap.addMarker(markerMain);

 	circle.center(new LatLng(myLat, myLong)).fillColor(Color.parseColor("#2638B0DE"))
			.strokeColor(Color.MAGENTA).strokeWidth(5).radius(distance);

	mMap.addCircle(circle);

	latLongTop=((distance/earth)*360)+0.0004;

	double[] newLatLong = extrapolate(myLat, myLong, 1.0d, distance);
					

	markerStrock.position(new LatLng(newLatLong[0], newLatLong[1])).title("Increase Size");
	 
   LatLng positionOutSideMarker = markerStrock.getPosition();
   myLatmarkerStrock = positionOutSideMarker.latitude;
	myLongmarkerStrock = positionOutSideMarker.longitude;

	mMap.addMarker(markerStrock);
} else if (marker.getTitle().toString().equals("Increase Size")) {
	// Edge marker dropped: the radius becomes the distance from the unchanged center to
	// myLatDraged, and the edge marker stays where it was dropped. With no movement event,
	// myLatDraged still holds the position recorded at drag start, so the radius is measured to
	// where the drag began.
	Log.i(" ELSE", "onMarkerDragEnd");
	if (markerDraqgCounter== 1) {
		
		
		distance = distance(myLat, myLong, myLatDraged, myLongDraged);
		
	

	}else{

		distance = distance(myLat, myLong, myLatDraged, myLongDraged);
		
	}

   
  
    
	markerMain.position(new LatLng(myLat, myLong)).title("Drag me for increase size")
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.overlay_exp_icon));

	mMap.addMarker(markerMain);

	circle.center(new LatLng(myLat, myLong)).fillColor(Color.parseColor("#2638B0DE"))
		.strokeColor(Color.MAGENTA).strokeWidth(5).radius(distance);

	mMap.addCircle(circle);
	

	markerStrock.position(new LatLng(myLatDraged, myLongDraged)).title("Increase Size");
	myLatmarkerStrock = myLatDraged;
	myLongmarkerStrock= myLongDraged;	                 

	mMap.addMarker(markerStrock);
	
} else if (marker.getTitle().toString().equals("Drag one")) {
	// Corner one dropped: only this corner moves. The center and the other corners keep their
	// positions, all five markers are re-added and the polygon is redrawn. DragPositionOne takes
	// the new center distance for the next center move.
	Log.i(" ELSE ONe", "onMarkerDragEnd");
	
	if (markerDraqgCounter== 1) {

		
		PointOneLat=PointOneLatCounter;
		PointOneLong=PointOneLongCounter;
		
	}else{

		PointOneLat=myLatDraged;
		PointOneLong=myLongDraged;
		PointOneLatCounter = PointOneLat;
		PointOneLongCounter = PointOneLong;
	}
	
   markerSquareOne.position(new LatLng(PointOneLat, PointOneLong)).title("Drag one");
   // All five markers are re-added because the map was cleared at the top. The untouched markers
   // come back from their options objects at their last positions.
   mMap.addMarker(markerMainSquare);
   mMap.addMarker(markerSquareOne);
   mMap.addMarker(markerSquareTwo);
   mMap.addMarker(markerSquareThree);
   mMap.addMarker(markerSquareFour);

	LatLng posOne =markerSquareOne.getPosition();

     double pos1=0;
     double pos2=0;

        pos1 =posOne.latitude;
        pos2 =posOne.longitude;

	DragPositionOne = distance(markerMainSquare.getPosition().latitude, markerMainSquare.getPosition().longitude, pos1, pos2);
	
	Log.d("Distance By One"," "+DragPositionOne);

	arrayPointsSquare.add(markerSquareOne.getPosition());
	arrayPointsSquare.add(markerSquareTwo.getPosition());
	arrayPointsSquare.add(markerSquareThree.getPosition());
	arrayPointsSquare.add(markerSquareFour.getPosition());
   
   if (arrayPointsSquare.size() >= 3) {
       PolygonOptions polygonOptions = new PolygonOptions();
       polygonOptions.addAll(arrayPointsSquare);
       polygonOptions.strokeColor(Color.MAGENTA);
       polygonOptions.strokeWidth(7);
       polygonOptions.fillColor(Color.parseColor("#26ff0000"));
       mMap.addPolygon(polygonOptions);
       }
	
} else if (marker.getTitle().toString().equals("Drag two")) {
	// Same steps as for corner one, applied to corner two and DragPositionTwo.
	Log.i(" ELSE Two", "onMarkerDragEnd");
	
	if (markerDraqgCounter== 1) {
		
		PointTwoLat=PointTwoLatCounter;
		PointTwoLong=PointTwoLongCounter;
		
	}else{

		PointTwoLat=myLatDraged;
		PointTwoLong=myLongDraged;
		PointTwoLatCounter = PointTwoLat;
		PointTwoLongCounter = PointTwoLong;
	}
	
	
   markerSquareTwo.position(new LatLng(PointTwoLat, PointTwoLong)).title("Drag two");
   mMap.addMarker(markerMainSquare);
   mMap.addMarker(markerSquareOne);
   mMap.addMarker(markerSquareTwo);
   mMap.addMarker(markerSquareThree);
   mMap.addMarker(markerSquareFour);

	LatLng posTwo =markerSquareTwo.getPosition();
	
     double pos1=0;
    double pos2=0;
    
  pos1 =posTwo.latitude;
    pos2 =posTwo.longitude;
    
	DragPositionTwo = distance(markerMainSquare.getPosition().latitude, markerMainSquare.getPosition().longitude, pos1, pos2);
	
	
	Log.d("Distance By Two"," "+DragPositionTwo);
	
	
				arrayPointsSquare.add(markerSquareOne.getPosition());
				arrayPointsSquare.add(markerSquareTwo.getPosition());
				arrayPointsSquare.add(markerSquareThree.getPosition());
				arrayPointsSquare.add(markerSquareFour.getPosition());
        
        if (arrayPointsSquare.size() >= 3) {
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(arrayPointsSquare);
            polygonOptions.strokeColor(Color.MAGENTA);
            polygonOptions.strokeWidth(7);
            polygonOptions.fillColor(Color.parseColor("#26ff0000"));
            mMap.addPolygon(polygonOptions);
            }
	
} else if (marker.getTitle().toString().equals("Drag three")) {
	// Same steps as for corner one, applied to corner three and DragPositionThree.
	Log.i(" ELSE Three", "onMarkerDragEnd");
	
	if (markerDraqgCounter== 1) {
		
		PointThreeLat=	PointThreeLatCounter;
		PointThreeLong=	PointThreeLongCounter;
		
	}else{

		PointThreeLat=myLatDraged;
		PointThreeLong=myLongDraged;
		PointThreeLatCounter = PointThreeLat;
		PointThreeLongCounter = PointThreeLong;
	}
	
   markerSquareThree.position(new LatLng(PointThreeLat, PointThreeLong)).title("Drag three");
   mMap.addMarker(markerMainSquare);
   mMap.addMarker(markerSquareOne);
   mMap.addMarker(markerSquareTwo);
   mMap.addMarker(markerSquareThree);
   mMap.addMarker(markerSquareFour);

 	LatLng posThree =markerSquareThree.getPosition();

     double pos1=0;
     double pos2=0;

        pos1 =posThree.latitude;
        pos2 =posThree.longitude;

	DragPositionThree = distance(markerMainSquare.getPosition().latitude, markerMainSquare.getPosition().longitude, pos1, pos2);
	
	Log.d("Distance By Three"," "+DragPositionThree);
				arrayPointsSquare.add(markerSquareOne.getPosition());
				arrayPointsSquare.add(markerSquareTwo.getPosition());
				arrayPointsSquare.add(markerSquareThree.getPosition());
				arrayPointsSquare.add(markerSquareFour.getPosition());
        
     if (arrayPointsSquare.size() >= 3) {
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(arrayPointsSquare);
            polygonOptions.strokeColor(Color.MAGENTA);
            polygonOptions.strokeWidth(7);
            polygonOptions.fillColor(Color.parseColor("#26ff0000"));
            mMap.addPolygon(polygonOptions);
            }
	
	
} else if (marker.getTitle().toString().equals("Drag four")) {
	// Same steps as for corner one, applied to corner four and DragPositionFour.
	Log.i(" ELSE Four", "onMarkerDragEnd");
	
	PointFourLat=myLatDraged;
	PointFourLong=myLongDraged;

	if (markerDraqgCounter== 1) {
		
		PointFourLat=PointFourLatCounter;
		PointFourLong=PointFourLongCounter;
		
	}else{

		PointFourLat=myLatDraged;
		PointFourLong=myLongDraged;
		PointFourLatCounter = PointFourLat;
		PointFourLongCounter = PointFourLong;
	}
	
   markerSquareFour.position(new LatLng(PointFourLat, PointFourLong)).title("Drag four");
   mMap.addMarker(markerMainSquare);
   mMap.addMarker(markerSquareOne);
   mMap.addMarker(markerSquareTwo);
   mMap.addMarker(markerSquareThree);
   mMap.addMarker(markerSquareFour);

 	LatLng posFour =markerSquareFour.getPosition();

     double pos1=0;
     double pos2=0;

        pos1 =posFour.latitude;
        pos2 =posFour.longitude;

	DragPositionFour = distance(markerMainSquare.getPosition().latitude, markerMainSquare.getPosition().longitude, pos1, pos2);
	
	Log.d("Distance By Four"," "+DragPositionFour);
				arrayPointsSquare.add(markerSquareOne.getPosition());
				arrayPointsSquare.add(markerSquareTwo.getPosition());
				arrayPointsSquare.add(markerSquareThree.getPosition());
				arrayPointsSquare.add(markerSquareFour.getPosition());
        
     if (arrayPointsSquare.size() >= 3) {
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(arrayPointsSquare);
            polygonOptions.strokeColor(Color.MAGENTA);
            polygonOptions.strokeWidth(7);
            polygonOptions.fillColor(Color.parseColor("#26ff0000"));
            mMap.addPolygon(polygonOptions);
            }
	
	
	
	
} else if (marker.getTitle().toString().equals("Center Move")) {

	
	 mMap.clear();
	 arrayPointsSquare.clear();
	 
	 // Center moved: each corner is rebuilt around the new center at its fixed bearing, at its own
	 // DragPosition distance. For example, a corner one first dragged to 600 m due north of the
	 // center reappears 600 m from the new center at bearing 45 degrees, not due north.
	 if (markerDraqgCounter== 1) {
		

		 myLatSquare= myLatSquareCounter;
		 myLongSquare= myLongSquareCounter;
		

		}else{

			 myLatSquare= myLatDraged;
			 myLongSquare= myLongDraged;
			 myLatSquareCounter= myLatSquare;
			 myLongSquareCounter= myLongSquare;
		}
	 
	 
	 
	markerMainSquare.position(new LatLng(myLatSquare, myLongSquare)).title("Center Move")
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.overlay_exp_icon));

				mMap.addMarker(markerMainSquare);
				LatLng position = markerMainSquare.getPosition();
				myLatSquare = position.latitude;
		         myLongSquare = position.longitude;
		         // latitudeCurrent follows the center, so a circle chosen next is drawn here.
		         latitudeCurrent= myLatSquare;
		         longitudeCurrent= myLongSquare;
		         
		         
		         
		         double[] newLatLongSquareOne = extrapolate(myLatSquare, myLongSquare, 45.0d, DragPositionOne);
					
					markerSquareOne.position(
							new LatLng(newLatLongSquareOne[0], newLatLongSquareOne[1]))
							.title("Drag one");
						
		    		LatLng positionMarkerSquareOne = markerSquareOne.getPosition();
		    		PointOneLat = positionMarkerSquareOne.latitude;
		    		PointOneLong = positionMarkerSquareOne.longitude;
		    		
		    		PointOneLatCounter = PointOneLat;
		    		PointOneLongCounter = PointOneLong;
								
					
					mMap.addMarker(markerSquareOne);
					
					
					
					
					double [] newLatLongSquareTwo= extrapolate(myLatSquare, myLongSquare, 135.0d, DragPositionTwo);
					
					markerSquareTwo.position(
							new LatLng(newLatLongSquareTwo[0], newLatLongSquareTwo[1]))
							.title("Drag two");
					
		    		LatLng positionMarkerSquareTWO = markerSquareTwo.getPosition();
		    		PointTwoLat = positionMarkerSquareTWO.latitude;
		    		PointTwoLong = positionMarkerSquareTWO.longitude;

		    		PointTwoLatCounter = PointTwoLat;
		    		PointTwoLongCounter = PointTwoLong;
					
					mMap.addMarker(markerSquareTwo);
					
					
					
					double [] newLatLongSquareThree= extrapolate(myLatSquare, myLongSquare, 225.0d, DragPositionThree);
					
					markerSquareThree.position(
							new LatLng(newLatLongSquareThree[0], newLatLongSquareThree[1]))
							.title("Drag three");
						
					LatLng positionMarkerSquareThree = markerSquareThree.getPosition();
					PointThreeLat = positionMarkerSquareThree.latitude;
					PointThreeLong = positionMarkerSquareThree.longitude;
					
					PointThreeLatCounter = PointThreeLat;
		    		PointThreeLongCounter = PointThreeLong;
					
					mMap.addMarker(markerSquareThree);
					
					
					double [] newLatLongSquareFour= extrapolate(myLatSquare, myLongSquare, 315.0d, DragPositionFour);
					
					markerSquareFour.position(
							new LatLng(newLatLongSquareFour[0], newLatLongSquareFour[1]))
							.title("Drag four");
						
					LatLng positionMarkerSquareFour = markerSquareFour.getPosition();
					PointFourLat = positionMarkerSquareFour.latitude;
					PointFourLong = positionMarkerSquareFour.longitude;

					PointFourLatCounter = PointFourLat;
		    		PointFourLongCounter = PointFourLong;
					
					mMap.addMarker(markerSquareFour);
					
					
					
					
					arrayPointsSquare.add(markerSquareOne.getPosition());
					arrayPointsSquare.add(markerSquareTwo.getPosition());
					arrayPointsSquare.add(markerSquareThree.getPosition());
					arrayPointsSquare.add(markerSquareFour.getPosition());
	       
					if (arrayPointsSquare.size() >= 3) {
				        PolygonOptions polygonOptions = new PolygonOptions();
				        polygonOptions.addAll(arrayPointsSquare);
				        polygonOptions.strokeColor(Color.MAGENTA);
				        polygonOptions.strokeWidth(7);
				        polygonOptions.fillColor(Color.parseColor("#26ff0000"));
				        mMap.addPolygon(polygonOptions);
				        }
}
	


	
	}
	@Override
	public boolean onDrag(View v, DragEvent event) {
		Log.e("CALLED ", "onDrag");
	// Returning false reports the view drag event as not handled.
	return false;
	}
	
	
	/**
	 * Returns the most recently created instance, or null before any onCreate has run.
	 */
	public static AddZoneStep_1_Activity getInstance(){
        return  addZoneStep_1_Activity;
    }
	


	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		
		// onStart runs after onCreate, so the adapter built in onCreate keeps the array it was
		// given. Adapters built later, such as those from the start-up dialog buttons, get these
		// fresh arrays with their original first entries.
		SpinerArray = new String[] { "Select", "Circle", "Square" };
		SpinerArray_circle = new String[] { "Circle", "Square" };
		SpinerArray_square = new String[] { "Square", "Circle" };
		SpinerArray_polygone = new String[] { "Circle", "Square" };
		
	}
	
	
	@Override
	public void onBackPressed() {
		// Shows the same confirmation as the on-screen back button, so leaving by the system back
		// key also needs a Yes.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				addZoneStep_1_Activity);

		alertDialog.setTitle("Message..");

		alertDialog.setMessage("Do you really to remove your saving zone ? ");

		alertDialog.setPositiveButton("Yes",

		new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Clears week_or_baby like the back button does, then runs the default back
				// handling before finishing.
				DataControler.week_or_baby = "";
				AddZoneStep_1_Activity.super.onBackPressed();
				AddZoneStep_1_Activity.this.finish();

			}

		});

		alertDialog.setNegativeButton("No",

		new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}

		});

		alertDialog.show();
	}


	
}
