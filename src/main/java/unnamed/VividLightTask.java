/*
 * On the UI thread, the static originalPixels is passed to desaturateAndInvertStatic, and then the
 * base buffer feeds applyNeighborhoodStatic. The view redraws, and originalPixels, the base buffer
 * and the vivid light buffer are all released.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Restores the image from the source pixels, clears the buffers and hides the progress bar.
 */
public class VividLightTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage owner;

    public VividLightTask(loadedimage owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        loadedimage.desaturateAndInvertStatic(owner, loadedimage.originalPixels);
        loadedimage.applyNeighborhoodStatic(owner, loadedimage.getBasePixels(owner));
        owner.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        // originalPixels is read directly by the first filter call above, so it is nulled only
        // after both filters and the redraw.
        loadedimage.originalPixels = null;
        loadedimage.setBasePixels(owner, null);
        loadedimage.setVividLightPixels(owner, null);
        loadedimage.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
