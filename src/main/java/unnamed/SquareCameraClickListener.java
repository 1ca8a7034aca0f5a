/*
 * Click handler for a popup option: it closes the popup, marks the main activity's source as
 * camera and starts the loader_nocr activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import hu.velderio.photo_in_photo_studio.PIP_studio_main;
import hu.velderio.photo_in_photo_studio.loader_nocr;

public class SquareCameraClickListener implements View.OnClickListener { 

    final PIP_studio_main activity;

    private final PopupWindow popup;

    public SquareCameraClickListener(PIP_studio_main mainactivity, PopupWindow popupwindow) {

        activity = mainactivity;       
        popup = popupwindow;

    }

	@Override
    public void onClick(View v) {


        popup.dismiss();

        // All three source flags are written here, so exactly one of them ends up true.
        activity.sourceIsCamera = true;

        activity.sourceIsGallery = false;
        activity.sourceIsCrop = false;

        activity.startActivity(new Intent(activity, loader_nocr.class));
    }
}
