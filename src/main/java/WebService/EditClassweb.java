package WebService;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Saves the edited days or vehicles of a zone.
 */
public class EditClassweb extends AsyncTask<Object, String, Void> {

	public Context cxt;

	public EditClassweb(Context cont) {
		cxt = cont;
	}

	@Override
	protected Void doInBackground(Object... params) {
		return null;
	}
}
