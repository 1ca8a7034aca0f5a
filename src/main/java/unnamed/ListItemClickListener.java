package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import hu.velderio.photo_in_photo_studio.R;
import hu.velderio.photo_in_photo_studio.settings;

/**
 * Handles a click on a settings row: buy Pro, rate, report a problem, privacy policy, other apps.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {
    final settings activity;

    public ListItemClickListener(settings activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Rows 0 to 4 map to the actions below. Any other position does nothing.
    	switch (position) {
    		case 0: openAddress(activity, activity.getString(R.string.pro_store_url)); break;
    		// The store address is completed by appending this app's package name.
    		case 1: openAddress(activity, activity.getString(R.string.store_url) + activity.getPackageName()); break;
    		case 2: activity.sendFeedbackEmail(); break;
    		case 3: openAddress(activity, activity.getString(R.string.privacy_policy_url)); break;
    		case 4: openAddress(activity, activity.getString(R.string.other_apps_url)); break;
    		default: break;
    	}
    }

    /**
     * Opens an address in the app that takes it; a toast tells when there is none.
     */
    public static void openAddress(Activity activity, String address) {
    	try {
    	    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    	} catch (ActivityNotFoundException ex) {
    	    Toast.makeText(activity, R.string.no_app, Toast.LENGTH_SHORT).show();
    	}
    }
}
