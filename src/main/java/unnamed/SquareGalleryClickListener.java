/*
 * Handles a tap on the gallery option of a popup by closing the popup, marking the gallery as the
 * image source in static flags, and starting the loader screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import hu.velderio.photo_in_photo_studio.PIP_studio_main;
import hu.velderio.photo_in_photo_studio.loader_nocr;


public class SquareGalleryClickListener implements View.OnClickListener {

    /**
     * Serves as both the Intent's context and the activity that starts the loader.
     */
    final PIP_studio_main pipStudio;
    private final PopupWindow popupWindow;

    public SquareGalleryClickListener(PIP_studio_main pipStudio, PopupWindow popupWindow) {
        this.pipStudio = pipStudio;
        this.popupWindow = popupWindow;
    }
    @Override
    public void onClick(View view) {

        popupWindow.dismiss();
        // The three flags are static; this sets them so only sourceIsGallery is true before the
        // loader starts.
        PIP_studio_main.sourceIsGallery = true;
        PIP_studio_main.sourceIsCamera = false;
        PIP_studio_main.sourceIsCrop = false;
        pipStudio.startActivity(new Intent(pipStudio, loader_nocr.class));
    }
}
