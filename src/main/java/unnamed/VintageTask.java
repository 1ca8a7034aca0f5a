package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Applies the multiply filter, clears the pixel buffers and hides the progress bar.
 */
public class VintageTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Owning screen whose buffers are cleared.
     */
    final loadedimage owner;

    public VintageTask(loadedimage owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Empty; the multiply filter runs on the UI thread.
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
        // Runs before sourcePixels and the base pixels are cleared.
        loadedimage.applyMultiplyFilter(owner);
        // From here on the source and base arrays are null, so nothing below may read them.
        loadedimage.originalPixels = null;
        loadedimage.setBasePixels(owner, null);
        // Fresh empty buffer of image width times height ints, for example 5 x 2 =
        // 10.
        loadedimage.workPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
        owner.refreshBitmaps();
        // Always set, with no check on the alternate flag.
        loadedimage.dirty = true;
        // Hidden last, once every step above has run on the UI thread.
        loadedimage.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
