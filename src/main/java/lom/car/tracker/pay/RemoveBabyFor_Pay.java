/*
 * Shows the entries of DataControler.removebaby_list as a checklist and submits the chosen ones
 * for a plan renewal. Each entry is a String array: index 0 is the key kept in Baby_Select_list,
 * index 1 an image URL and index 2 the label. The row click listener and the adapter both read
 * Baby_Select_list, so a redrawn or recycled row shows the current selection. Continue checks in
 * order for a selection, accepted terms and a connection. It then writes the joined keys and a
 * count into DataControler and runs RenewsPlanWeb.
 */
package lom.car.tracker.pay;

import WebService.DataControler;
import WebService.RenewsPlanWeb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import lom.car.tracker.ConnectionDetector;
import lom.car.tracker.R;

public class RemoveBabyFor_Pay extends Activity {

	ConnectionDetector cd;
	ArrayAdapter<String> listAdapter;
	static ListView listchange;
	public Boolean ClickIs = false;
	public static View staticview;
	String[] comentarray;
	public static View staticview1;
	public static int getview;
	ImageView change_chaked;
	int selectuser_plan_id = 0;
	/**
	 * Terms checkbox state: "" means unchecked and "yes" means checked; the two listeners toggle
	 * between exactly these values.
	 */
	String click = "";
	Boolean isInternetPresent = false;
	/**
	 * Holds index-0 keys of selected rows; contains and remove use equals, so two rows sharing a
	 * key select and deselect together.
	 */
	List<String> Baby_Select_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.removebaby_for_pay);

		listchange = (ListView) findViewById(R.id.list_change);
		Button trims = (Button) findViewById(R.id.term_button);
		change_chaked = (ImageView) findViewById(R.id.select_image);
		listchange.setDivider(null);
		listchange.setAdapter(new MyAdapter());
		
		trims.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				RemoveBabyFor_Pay.this.startActivity(new Intent(RemoveBabyFor_Pay.this, Webwiewconditions.class));	
		    }
		});	
		
		// ///////Check Select user or unselect/////////
		listchange.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The position indexes removebaby_list directly, matching the order the adapter
				// uses to draw rows.
				String arr[] = DataControler.removebaby_list.get(position);
				
				ImageView chack_change = (ImageView) view
						.findViewById(R.id.select_image);
				
				// The flag stops the add branch from running right after a removal; without it a
				// selected row would be removed and re-added, so it could never be unchecked.
				int value_check_in_array=0;
				// remove item if already selected
				if (Baby_Select_list.contains(arr[0])) {
					
					chack_change.setImageResource(R.drawable.checkbox_unchecked);
					value_check_in_array=1;
					Baby_Select_list.remove(arr[0]);
				}
				// otherwise add item
				if(value_check_in_array==0)
				{
					Baby_Select_list.add(arr[0]);
					chack_change.setImageResource(R.drawable.checkbox_checked);
				}
			}
		});

		// ///////terms condition check box click listener////////////
		ImageView click_check = (ImageView) findViewById(R.id.terms_check);
		click_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageView click_check = (ImageView) findViewById(R.id.terms_check);
				// Any other value would leave the checkbox unchanged, but only "" and "yes" are
				// ever assigned.
				if (click.equals("")) {
					click_check.setImageResource(R.drawable.checkbox_checked);
					click = "yes";
				} else if (click.equals("yes")) {
					click_check.setImageResource(R.drawable.checkbox_unchecked);
					click = "";

				}
			}

		});

		// //////////////////Continue Click listener//////////////////
		Button Continue_button = (Button) findViewById(R.id.continue_button);
		Continue_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (Baby_Select_list.size() == 0) {
					DataControler.showAlertDialog(getParent(), "Message..!",
							"Please Select Vehicle!", false);

				} else if (click != "yes") {
					DataControler.showAlertDialog(getParent(), "Message..!",
							"Please accept terms and conditions.", false);
				} else {

					// Connectivity is checked again at click time; the result from onCreate is
					// replaced here.
					cd = new ConnectionDetector(getApplicationContext());
					// Check if Internet present
					isInternetPresent = cd.isConnectingToInternet();

					if (isInternetPresent) {

						try {
						
							// The count is set to a fixed 10, regardless of how many rows are
							// selected.
							DataControler.int_Baby_Count = 10;
							if (Baby_Select_list.size() > 0) {
								StringBuilder nameBuilder = new StringBuilder();

								for (String n : Baby_Select_list) {
									// The replacement string is \\' at runtime, which inserts a
									// backslash before each single quote; keys "a'b" and "c"
									// become "a\'b,c".
									n = n.replaceAll("'", "\\\\'");

									nameBuilder.append(n).append(",");

								}
								// removes the last comma
								String arraychangtostring = nameBuilder
										.deleteCharAt(
												nameBuilder.length() - 1)
										.toString();
								DataControler.Baby_Count = arraychangtostring;
							}
							// RenewsPlanWeb gets the parent activity as its context, and the same
							// parent is used for the alert dialogs above.
							RenewsPlanWeb renewplas = new RenewsPlanWeb(getParent());
							renewplas.execute();
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					
										
					}

					else {

						DataControler
								.showAlertDialog(RemoveBabyFor_Pay.this,
										"No Internet Connection",
										"You don't have internet connection.",
										false);
					}

				}

			}
		});

		// //////////////back butoon click listener////////////////////
		Button back = (Button) findViewById(R.id.Button_back_change_plan);
		// This result at creation is not read before the Continue listener overwrites it.
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RemoveBabyFor_Pay.this.finish();
			}

		});

	}

	// //////////////////////////////List Adapter/////////////////////////

	class MyAdapter extends BaseAdapter {

		public MyAdapter() {

		}

		/**
		 * The row count follows the shared list's size each time the ListView asks.
		 */
		public int getCount() {
			return DataControler.removebaby_list.size();
		}

		
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; the click listener reads the list by
			// position instead of using them.
			return null;
		}

		
		public long getItemId(int position) {
			return 0;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			// Reuses a recycled row when one is offered. This is why the checkbox image is set on
			// every call from Baby_Select_list instead of being left from a previous position.
			if (row == null) {
				row = View.inflate(RemoveBabyFor_Pay.this, R.layout.remove_baby_pay, null);
			}
			ImageView view = (ImageView) row.findViewById(R.id.select_image);

			String arr[] = DataControler.removebaby_list.get(position);

			if (Baby_Select_list.contains(arr[0])) {
				view.setImageResource(R.drawable.checkbox_checked);
			} else {
				view.setImageResource(R.drawable.checkbox_unchecked);
			}


			TextView TextUser = (TextView) row.findViewById(R.id.remove_text2);
			TextUser.setText(arr[2]);

			// /////Image/////////

			ImageView image = (ImageView) row
					.findViewById(R.id.remove_imageview_pay);

			// Shows the loading drawable until the URL in index 1 loads. Only images not taken
			// from cache scale in from 0 to full size around the centre over 300 ms with an
			// overshoot.
			UrlImageViewHelper.setUrlDrawable(image,
					arr[1],
					R.drawable.loading, new UrlImageViewCallback() {

						public void onLoaded(ImageView imageView,
								Bitmap loadedBitmap, String url,
								boolean loadedFromCache) {
							if (!loadedFromCache) {
								ScaleAnimation scale = new ScaleAnimation(0, 1,
										0, 1, ScaleAnimation.RELATIVE_TO_SELF,
										0.5f, ScaleAnimation.RELATIVE_TO_SELF,
										0.5f);
								scale.setDuration(300);
								scale.setInterpolator(new OvershootInterpolator());
								imageView.startAnimation(scale);
							}
						}
					});

			LinearLayout linearChild = (LinearLayout) row
					.findViewById(R.id.change_linear_child_id);

			// Alternates row colours by parity; position 3 gets Not_change_child_color and
			// position 2 gets change_child_color.
			if (position % 2 == 1) {

				linearChild.setBackgroundColor((getResources()
						.getColor(R.color.Not_change_child_color)));
			} else {

				linearChild.setBackgroundColor((getResources()
						.getColor(R.color.change_child_color)));
			}
			// Adds 5 pixels of bottom padding as a gap between rows, since the divider was removed
			// in onCreate.
			row.setPadding(0, 0, 0, 5);
			return row;

		}

	}
}
