/*
 * Lists the user's notifications in rows of four kinds and lets them be deleted.
 * NotificationListWeb loads five parallel lists into DataControler and then calls
 * showNotifications, which builds the adapter over those same list objects. The Edit button
 * toggles editMode and redraws the rows so their delete buttons appear or hide. A delete removes
 * the entry from all five lists at once and starts NotificationDeleteWeb for its id.
 */
package lom.car.tracker;

import java.util.ArrayList;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import WebService.DataControler;
import WebService.NotificationDeleteWeb;
import WebService.NotificationListWeb;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List of notifications.
 */
public class NotificationManagerActivity extends Activity {

	ListView lv_notifications;
	Button btn_edit;
	NotificationAdapter adapter;
	// In edit mode every row shows its delete button
	boolean editMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_manager);
		lv_notifications = (ListView) findViewById(R.id.listView_notifications_managerF);
		btn_edit = (Button) findViewById(R.id.btn_EditTop_NotificationManager);

		findViewById(R.id.btn_back_top_NotificationManager).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editMode = !editMode;
				btn_edit.setText(editMode ? "Done" : "Edit");
				// The adapter exists only after the load has finished, so a press before that just
				// flips the mode and the button text.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		// NotificationListWeb fills the lists and hands them back through showNotifications()
		try {
			new NotificationListWeb(NotificationManagerActivity.this).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// called by NotificationListWeb once the lists are loaded
	public void showNotifications() {
		adapter = new NotificationAdapter();
		lv_notifications.setAdapter(adapter);
	}

	class NotificationAdapter extends BaseAdapter {
		// The lists of this load: index i is the same notification in each, only one of the four kinds filled
		ArrayList<String> ids = DataControler.Notification_id;
		ArrayList<String[]> names = DataControler.NotificationList_Name, paid = DataControler.NotificationList,
				due = DataControler.Notification_Due, descriptions = DataControler.Notification_Description;

		@Override
		public int getCount() {
			// The count follows ids; the other four lists are read at the same index and so must
			// be at least as long.
			return ids.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row;
			View delete;
			// The kind is chosen by which list has a non-null first element at this position. Zone
			// alerts are tested first, then paid, then due, and any other row is shown as a
			// description.
			if (names.get(position)[0] != null) {
				// Zone alert: [0] Name, [1] Zone, [2] Time, [3] Current, [4] Photo_Name, [5] Phone_Number, [6] Zone_Color, [10] Notification_Type
				String[] arry = names.get(position);
				row = inflater.inflate(R.layout.notify_single_list, parent, false);
				TextView type = (TextView) row.findViewById(R.id.rotated);
				type.setText(arry[10]);
				setColor(type, arry[6]);
				// The image loads from the URL in [4], showing the loading drawable until it
				// arrives.
				UrlImageViewHelper.setUrlDrawable((ImageView) row.findViewById(R.id.img_babyimg_pic_NotificationSingleList), arry[4],
						R.drawable.loading);
				((TextView) row.findViewById(R.id.txt_childName_NotificationSingleList)).setText(arry[0]);
				((TextView) row.findViewById(R.id.txt1_child_location_NotificationSingleList)).setText(arry[10] + " " + arry[1]);
				((TextView) row.findViewById(R.id.txt_child_location_NotificationSingleList)).setText(arry[3]);
				((TextView) row.findViewById(R.id.txt_email_NotificationSingleList)).setText(arry[2]);
				((TextView) row.findViewById(R.id.txt_child_number_NotificationSingleList)).setText(arry[5]);
				delete = row.findViewById(R.id.imageButton1_NotificationSingle_list_zone);
			} else if (paid.get(position)[0] != null || due.get(position)[0] != null) {
				// Plan paid or due: [0] Currency_Sign, [1] Plan_Name, [2] Amount, [3] Status, [4] Payment_Done or Due_Date, [5] Zone_Color
				String[] arry = paid.get(position)[0] != null ? paid.get(position) : due.get(position);
				// Paid and due rows share the field order and view ids; they differ only in the
				// layout inflated.
				row = inflater.inflate(paid.get(position)[0] != null ? R.layout.notify_single_list_1 : R.layout.notify_single_list_dew,
						parent, false);
				((TextView) row.findViewById(R.id.txt_childName_NotificationSingleList1)).setText(arry[1]);
				((TextView) row.findViewById(R.id.txt_child_location_NotificationSingleList1)).setText(arry[0] + arry[2]);
				((TextView) row.findViewById(R.id.txt_email_NotificationSingleList1)).setText(arry[4]);
				TextView status = (TextView) row.findViewById(R.id.txt_child_number_NotificationSingleList1);
				status.setText(arry[3]);
				setColor(status, arry[5]);
				delete = row.findViewById(R.id.imageButton1_NotificationSingle_list_paid);
			} else {
				// Other: [0] Photo_Url, [1] Description, [2] Zone_Color
				String[] arry = descriptions.get(position);
				row = inflater.inflate(R.layout.notify_sinagle_list_description, parent, false);
				UrlImageViewHelper.setUrlDrawable(
						(ImageView) row.findViewById(R.id.img_babyimg_pic_decription_NotificationSingleList), arry[0],
						R.drawable.loading);
				TextView description = (TextView) row.findViewById(R.id.txt_child_description_NotificationSingleList);
				description.setText(arry[1]);
				setColor(description, arry[2]);
				delete = row.findViewById(R.id.imageButton1_NotificationSingle_list_paid);
			}
			// Visibility is set on every getView call, so notifyDataSetChanged after editMode is
			// toggled updates each visible row.
			delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id is read before the removals, because afterwards this position holds
					// the next notification.
					DataControler.Notification_Id = ids.get(position);
					ids.remove(position);
					names.remove(position);
					paid.remove(position);
					due.remove(position);
					descriptions.remove(position);
					// The row disappears at once; the local removal does not wait for the server
					// call or depend on its result.
					notifyDataSetChanged();
					try {
						new NotificationDeleteWeb(NotificationManagerActivity.this).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return row;
		}
	}

	// zone colours come as "rrggbb"
	static void setColor(View view, String color) {
		try {
			// Prefixing "cc" supplies the alpha part of parseColor's #AARRGGBB form, so "ff0000"
			// becomes "#ccff0000". A value parseColor rejects is ignored, and the view keeps its
			// background.
			view.setBackgroundColor(Color.parseColor("#cc" + color));
		} catch (Exception e) {
		}
	}
}
