/*
 * Handles a tap on the gallery choice in a popup of PIP_studio_main. It dismisses the popup, sets
 * the activity's static source flags so that only the gallery one is true, and starts the loader
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import hu.velderio.photo_in_photo_studio.PIP_studio_main;
import hu.velderio.photo_in_photo_studio.loader;

public class EditorGalleryClickListener implements View.OnClickListener {
    private final PopupWindow popup;
    final PIP_studio_main activity;

    public EditorGalleryClickListener(PIP_studio_main activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(final View v) {
    	this.popup.dismiss();
    	PIP_studio_main.sourceIsGallery = true;
    	PIP_studio_main.sourceIsCamera = false;
    	PIP_studio_main.sourceIsCrop = false;
		activity.startActivity(new Intent(activity, loader.class));
    	}

}
