/*
 * Routes a popup tap to the loader activity, recording the camera as the image source in static
 * flags on PIP_studio_main before the activity starts.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import hu.velderio.photo_in_photo_studio.PIP_studio_main;
import hu.velderio.photo_in_photo_studio.loader;

/**
 * Dismisses the popup, sets the mode flags and starts the loader activity.
 */
public class EditorCameraClickListener implements View.OnClickListener {

    private final PopupWindow popupWindow;
    final PIP_studio_main activity;

    public EditorCameraClickListener(PIP_studio_main activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // All three static flags are written on every tap, so earlier gallery or crop choices are
        // cleared and only the camera flag stays true.
        PIP_studio_main.sourceIsCamera = true;
        PIP_studio_main.sourceIsGallery = false;
        PIP_studio_main.sourceIsCrop = false;
        activity.startActivity(new Intent(activity, loader.class));
    }
}
