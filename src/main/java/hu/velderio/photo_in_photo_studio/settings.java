/*
 * Shows a full-screen settings screen with a back button, a menu image and a five-row list whose
 * taps go to ListItemClickListener. onCreate works out one icon size from the display density and
 * the tablet resource flags, then sizes the button, the image and the list padding from it. The
 * back button, the Back key and a started email chooser each close the activity with finish().
 */
package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListItem;
import unnamed.ListItemAdapter;
import unnamed.ListItemClickListener;

public class settings extends Activity implements View.OnClickListener {
    private ListView listView;
    /**
     * iconSize is in pixels and is set once in onCreate; scale is assigned only on the tablet
     * paths.
     */
    private int iconSize; private float scale; 
    private Button backButton; private ImageView menuIcon;
    private Context context;
    
    /**
     * Builds an email intent with a fixed recipient and subject; the type set last,
     * message/rfc822, replaces text/plain.
     */
    public void sendFeedbackEmail() {
    	Log.i("Send email", "");
    	String[] TO = {"feedback@mail.example"};
    	String[] CC = {""};
    	Intent emailIntent = new Intent(Intent.ACTION_SEND);
    	emailIntent.setData(Uri.parse("mailto:"));
    	emailIntent.setType("text/plain");

    	emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report a feedback");
    	emailIntent.setType("message/rfc822");

    	try {
    	    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    	    // Settings closes right after the chooser starts; if starting fails, the catch below
    	    // keeps it open and shows a short toast.
    	    finish();
    	    Log.i("Finished sending email...", "");
    	} catch (ActivityNotFoundException ex) {
    	    Toast.makeText(this, 
    	        "There is no email client installed.", Toast.LENGTH_SHORT).show();
    	}
    }

    
    
    /**
     * Only the back button id is matched; any other view falls through and does nothing.
     */
    public void onClick(View v) {
    	// perform action based on which item is clicked using id
    	switch (v.getId()) {
    		case R.id.settings_back:
    		finish();
    		break;
    	
    	default:
    	 		break;
    	}
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, because Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
        setContentView(R.layout.listview);
        context = this;
        
        // icon size by screen density
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);   	
        // The ranges below cover every densityDpi, so this 96 is always replaced; for example, 280
        // dpi lies between high and xhigh and gets 96.
        iconSize = 96;
        if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {iconSize = 36;}
        if (metrics.densityDpi > DisplayMetrics.DENSITY_LOW && metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {iconSize = 48;}
        if (metrics.densityDpi > DisplayMetrics.DENSITY_MEDIUM && metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {iconSize = 72;}
        if (metrics.densityDpi > DisplayMetrics.DENSITY_HIGH && metrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH) {iconSize = 96;}
        if (metrics.densityDpi > DisplayMetrics.DENSITY_XHIGH && metrics.densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {iconSize = 144;}
        if (metrics.densityDpi > DisplayMetrics.DENSITY_XXHIGH && metrics.densityDpi <= DisplayMetrics.DENSITY_XXXHIGH) {iconSize = 192;}
        if (metrics.densityDpi > DisplayMetrics.DENSITY_XXXHIGH) {iconSize = 192;}

        // The exact standard densities are set again, but only 213 changes, from 72 by the ranges
        // to 96.
        switch(metrics.densityDpi){
        case 120: iconSize = 36; break;
        case 160: iconSize = 48; break;
        case 213: iconSize = 96; break;
        case 240: iconSize = 72; break;
        case 320: iconSize = 96; break;
        case 480: iconSize = 144; break;
        case 640: iconSize = 192; break;}
        // On w600 tablets the size becomes 70 dp in pixels, so 320 dpi gives scale 2.0 and 140.
        // The w720 check runs afterwards, so it wins with 72 dp when both flags are true.
        if (this.getResources().getBoolean(R.bool.isTablet_w600)) {
			scale = metrics.densityDpi/160.0f;
        	iconSize = (int) (70*scale);} 
        if (this.getResources().getBoolean(R.bool.isTablet_w720)) {
			scale = metrics.densityDpi/160.0f;
        	iconSize = (int) (72*scale);}
        // The 1.5 factor applies on every path: at 480 dpi, 144 becomes 216, so the back button is
        // 194 square and the menu image is 129 tall.
        iconSize = ((int)(iconSize*1.5f));
        
    	backButton = (Button) findViewById(R.id.settings_back);
    	backButton.setOnClickListener(this);
    	backButton.getLayoutParams().height = ((int)(iconSize*0.9f)); 
    	backButton.getLayoutParams().width = ((int)(iconSize*0.9f));
    	
    	menuIcon = (ImageView) findViewById(R.id.imgView_settings_menu);
    	menuIcon.getLayoutParams().height = ((int)((iconSize*0.6f)));
        // The width stays 3.103 times the untruncated height, so 129.6 × 3.103 gives 402.
        menuIcon.getLayoutParams().width= (int) ((iconSize*0.6f) * 3.103f);
        
        // load listItems 
        List<ListItem> list = new ArrayList<ListItem>();
	    // Add some ListItems
	    list.add(new ListItem("Buy Photo in Photo Studio Pro"));
	    list.add(new ListItem("Rate us on Play Store"));
	    list.add(new ListItem("Report a problem"));
	    list.add(new ListItem("Privacy Policy"));
	    list.add(new ListItem("Other apps"));

	    // get ListView object from xml
	    listView = (ListView) findViewById(R.id.settings_list);
	    
	    // Assign adapter to ListView
	    listView.setAdapter(new ListItemAdapter(context, R.layout.listview_row_item, list));
	    ColorDrawable dividerDrawable = new ColorDrawable(Color.argb(255, 100, 100, 100));
	    listView.setDivider(dividerDrawable);
	    listView.setDividerHeight(2);
	    // Converts 6 dp to pixels with truncation, giving 18 at 480 dpi and 9 at 240 dpi.
	    int setPadding = (int) (6*(metrics.densityDpi/160.0f));
	    listView.setPadding(setPadding, 0, setPadding, 0);
	    listView.setOnItemClickListener(new ListItemClickListener(this));
    
    }

    /**
     * Every key is reported as handled, so only Back has an effect here, and it closes the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return true;
	}
}
