package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Clears the overlay and pixel buffers, marks the alternate buffer dirty and hides the progress bar.
 */
public class NocrDarkColorTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Screen whose overlay and buffers are cleared.
     */
    final loadedimage_nocr owner;

    public NocrDarkColorTask(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Empty; the work runs on the UI thread.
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
        // The overlay is cleared before sourcePixels and the base pixels are dropped.
        loadedimage_nocr.applyDarkColor(owner);
        loadedimage_nocr.sourcePixels = null;
        loadedimage_nocr.setBasePixels(owner, null);
        // Unlike the other tasks, refreshBitmaps runs after sourcePixels and the base pixels are
        // already null.
        owner.refreshBitmaps();
        // Marks the alternate buffer dirty without checking secondImageSelected.
        loadedimage_nocr.changeSecondButton = true;
        // changeLoadButton is never set by this task, so a selected first image is not marked
        // dirty.
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
