/*
 * Calls resetLayout on a loadedimage_nocr on the UI thread after an empty background step, then
 * rebuilds its bitmaps. The flag for the image chosen by secondImageSelected is raised. Only after
 * that are the static sourcePixels and the base pixels set to null, so both are still set during
 * refreshBitmaps.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Resets the layout, marks the active buffer dirty and hides the progress bar.
 */
public class NocrCartoonTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr owner;

    public NocrCartoonTask(loadedimage_nocr owner) {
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
        loadedimage_nocr.resetLayout(owner);
        owner.refreshBitmaps();
        // Only the buffer chosen by secondImageSelected is marked dirty.
        if (loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeSecondButton = true;
        }
        if (!loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeLoadButton = true;
        }
        // Clearing happens after the flags are set and before the progress bar is hidden.
        loadedimage_nocr.sourcePixels = null;
        loadedimage_nocr.setBasePixels(owner, null);
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
