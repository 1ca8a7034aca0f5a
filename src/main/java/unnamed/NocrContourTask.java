/*
 * Applies a contour pass to a loadedimage_nocr with the level from getContourLevel, then hides its
 * progress bar. The level is read on the UI thread when the task completes. This task neither
 * refreshes bitmaps nor sets flags.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Sets the base pixels from the source copy and hides the progress bar.
 */
public class NocrContourTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr owner;

    public NocrContourTask(loadedimage_nocr owner) {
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
        loadedimage_nocr.applyContour(owner, loadedimage_nocr.getContourLevel(owner));
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
