package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Applies the filter pixels, clears the settings, marks the active buffer dirty and hides the progress bar.
 */
public class NocrCartoon2Task extends AsyncTask<Void, Integer, Void> {

    /**
     * Screen whose preview is refreshed.
     */
    final loadedimage_nocr owner;

    public NocrCartoon2Task(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Empty; the work runs on the UI thread in onPostExecute.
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
        // The filter pixels are applied before finishCartoon2 runs.
        owner.applyFilterPixels(loadedimage_nocr.getFilterPixels(owner));
        // finishCartoon2 runs between applying the filter pixels and the refresh, so the redraw
        // includes its result.
        loadedimage_nocr.finishCartoon2(owner);
        owner.refreshBitmaps();
        // One of the two dirty flags is set, according to secondImageSelected.
        if (loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeSecondButton = true;
        }
        if (!loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeLoadButton = true;
        }
        // Source and map pixels are dropped only after the refresh.
        loadedimage_nocr.sourcePixels = null;
        loadedimage_nocr.setMapPixels(owner, null);
        // The progress bar is hidden last, after both pixel arrays are released.
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
