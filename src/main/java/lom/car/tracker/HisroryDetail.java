package lom.car.tracker;

import WebService.DataControler;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * One day's history of a vehicle: the records BabyManagerHistory stored in DataControler.HistoryArray
 * for DataControler.Created_Date, one row each. The map button shows the same records on a map.
 */
public class HisroryDetail extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_detail);
		// Every record is of the vehicle picked; index 4 is its name.
		if (!DataControler.HistoryArray.isEmpty())
			((TextView) findViewById(R.id.HistoryTextBabyName)).setText(DataControler.HistoryArray.get(0)[4]);
		((TextView) findViewById(R.id.HistoryDate)).setText(DataControler.Created_Date);
		((ListView) findViewById(R.id.Historylist)).setAdapter(new HistoryAdapter());
		findViewById(R.id.btn_map_top_baby_manager_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMap();
			}
		});
	}

	/** Replaces the list with the map: one marker per record at [1],[2], titled with its address. */
	private void showMap() {
		setContentView(R.layout.history_map);
		((TextView) findViewById(R.id.tv_CreatedDate_historyOnMap)).setText(DataControler.Created_Date);
		GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (String[] record : DataControler.HistoryArray) {
			LatLng point = new LatLng(Double.parseDouble(record[1]), Double.parseDouble(record[2]));
			map.addMarker(new MarkerOptions().position(point).title(record[3]).snippet(time(record)));
			bounds.include(point);
		}
		if (!DataControler.HistoryArray.isEmpty())
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 60));
	}

	/** The record's time text; its parts may be separated by "%br%", one line each. */
	static String time(String[] record) {
		return record[6].replace("%br%", "\n");
	}

	class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return DataControler.HistoryArray.size();
		}

		@Override
		public Object getItem(int position) {
			return DataControler.HistoryArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.history_detail_child, parent, false);
			String[] record = DataControler.HistoryArray.get(position);
			((TextView) row.findViewById(R.id.HistorychildTextAddress)).setText(record[3]);
			((TextView) row.findViewById(R.id.HistorychildTextTime)).setText(time(record));
			((TextView) row.findViewById(R.id.HistorychildTextZone)).setText(record[7]);
			((TextView) row.findViewById(R.id.HistorychildStay)).setText(record[5]);
			return row;
		}
	}
}
