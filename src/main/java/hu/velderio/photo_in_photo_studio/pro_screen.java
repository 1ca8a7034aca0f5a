/*
 * Full-screen activity without a title bar whose two buttons either pass the store URL string
 * resource to ListItemClickListener.openAddress or close the screen.
 */
package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ListItemClickListener;

/**
 * Pro upsell screen: tells that the feature belongs to the Pro version and offers its store page.
 */
public class pro_screen extends Activity implements View.OnClickListener {

    /**
     * Dispatches on the clicked view's id; any id other than the two registered buttons does
     * nothing.
     */
    public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.pro_buy:
    		ListItemClickListener.openAddress(this, getString(R.string.pro_store_url));
    		break;
    		case R.id.pro_back:
    		finish();
    		break;
    	default:
    	 		break;
    	}
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pro_screen);
        findViewById(R.id.pro_buy).setOnClickListener(this);
        findViewById(R.id.pro_back).setOnClickListener(this);
    }

    /**
     * Returns true for every key, so each key press is reported as handled, but only back acts.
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
