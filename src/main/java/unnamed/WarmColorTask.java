package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Applies the warm filter, clears the pixel buffers and hides the progress bar.
 */
public class WarmColorTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Owning screen whose buffers are cleared.
     */
    final loadedimage owner;

    public WarmColorTask(loadedimage owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Empty; the filter and buffer work all run on the UI thread.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        // The grayscale filter runs before the buffers it may read are cleared.
        loadedimage.applyWarmFilter(owner);
        // Same order as the vintage task: filter, null source and base, new workPixels, refresh,
        // flag.
        loadedimage.originalPixels = null;
        loadedimage.setBasePixels(owner, null);
        // The new empty buffer holds image width times height ints, for example 4 x
        // 3 = 12.
        loadedimage.workPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
        // Called after workPixels is replaced, so the refresh runs with the new zeroed buffer in
        // place.
        owner.refreshBitmaps();
        // Preview mode is set here whatever the alternate flag holds.
        loadedimage.dirty = true;
        // Hidden last, after all of the UI-thread work above.
        loadedimage.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
