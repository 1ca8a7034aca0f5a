package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import unnamed.SquareGalleryClickListener;
import unnamed.SquareCameraClickListener;
import unnamed.EditorGalleryClickListener;
import unnamed.EditorCameraClickListener;

/**
 * Main screen: the editor mode and the square mode each open a popup with a gallery and a camera
 * choice; settings opens the settings screen. The static flags tell the loaders which source the
 * user chose.
 */
public class PIP_studio_main extends Activity implements View.OnClickListener {
    /** The current image is the crop result. */
    public static boolean sourceIsCrop;
    /** The source is the gallery. */
    public static boolean sourceIsGallery;
    /** The source is the camera. */
    public static boolean sourceIsCamera;
    /** Counts applied effects for the interstitial. */
    public static int effectAdCount;
    /** Counts saves and exits for the interstitial. */
    public static int saveExitAdCount;

    /**
     * The editor and square buttons differ only in the listener pair they attach. Each listener is
     * given the popup it sits in.
     */
    public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.main_editor:
    		PopupWindow popup = showSourcePopup(v);
    		popup.getContentView().findViewById(R.id.popup_gallery).setOnClickListener(new EditorGalleryClickListener(this, popup));
    		popup.getContentView().findViewById(R.id.popup_camera).setOnClickListener(new EditorCameraClickListener(this, popup));
    		break;
    		case R.id.main_square:
    		PopupWindow squarePopup = showSourcePopup(v);
    		squarePopup.getContentView().findViewById(R.id.popup_gallery).setOnClickListener(new SquareGalleryClickListener(this, squarePopup));
    		squarePopup.getContentView().findViewById(R.id.popup_camera).setOnClickListener(new SquareCameraClickListener(this, squarePopup));
    		break;
    		case R.id.main_settings:
    		startActivity(new Intent(this, settings.class));
    		break;
    	default:
    	 		break;
    	}
    }

    /**
     * Shows the popup with a gallery and a camera choice over the main screen.
     */
    private PopupWindow showSourcePopup(View anchor) {
        // The last argument makes the popup focusable, so it takes key events and Back closes it.
        PopupWindow popup = new PopupWindow(getLayoutInflater().inflate(R.layout.popup_source, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The anchor only supplies the window. Gravity.CENTER with no offset puts the popup in the
        // middle of the screen, not next to the button.
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return popup;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pip_studio_main);
        findViewById(R.id.main_editor).setOnClickListener(this);
        findViewById(R.id.main_square).setOnClickListener(this);
        // Settings opens directly; only the two mode buttons go through a popup.
        findViewById(R.id.main_settings).setOnClickListener(this);
    }
}
