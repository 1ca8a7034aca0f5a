/*
 * Applies a black-and-white pass to a loadedimage_nocr on the UI thread, using the threshold from
 * getBwThreshold, then hides the progress bar. The threshold is read when the task finishes, not
 * when it starts. This task refreshes no bitmaps and sets no flags.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Sets the map pixels from the working pixels and hides the progress bar.
 */
public class NocrBlackAndWhiteTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr owner;

    public NocrBlackAndWhiteTask(loadedimage_nocr owner) {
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
        loadedimage_nocr.applyBlackAndWhite(owner, loadedimage_nocr.getBwThreshold(owner));
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
