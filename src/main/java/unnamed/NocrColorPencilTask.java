package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Clears the filter state and pixel buffers, marks the active buffer dirty and hides the progress bar.
 */
public class NocrColorPencilTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Screen whose filter state is cleared.
     */
    final loadedimage_nocr owner;

    /**
     * The task keeps a strong reference to the screen until it finishes.
     */
    public NocrColorPencilTask(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Empty; clearing happens on the UI thread.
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
        // Filter state is cleared before the bitmaps are refreshed.
        loadedimage_nocr.applyColorPencil(owner);
        // refreshBitmaps runs while sourcePixels and the base and map pixels are still set. They
        // are cleared only afterwards.
        owner.refreshBitmaps();
        // Only the active buffer, chosen by secondImageSelected, is marked dirty.
        if (loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeSecondButton = true;
        }
        if (!loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeLoadButton = true;
        }
        // Source, base and map pixels are all dropped after the refresh.
        loadedimage_nocr.sourcePixels = null;
        loadedimage_nocr.setBasePixels(owner, null);
        loadedimage_nocr.setMapPixels(owner, null);
        // A cancelled task skips onPostExecute, so the progress bar stays visible.
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
