/*
 * doInBackground returns at once, so the filtering runs in onPostExecute on the UI thread. After
 * the bitmaps refresh, the dirty flag is set in alternate mode and the progress bar is hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Runs the Sobel average on the SoBlack source pixels, then releases them.
 */
public class SoBlackTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public SoBlackTask(loadedimage image) {
        this.image = image;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        // The first nine values form the Sobel x grid, 1 0 -1 / 2 0 -2 / 1 0 -1, followed by two
        // more values passed as given.
        loadedimage.applySobelAverage(image,
                loadedimage.getLastPixels(image),
                new int[]{1, 0, -1, 2, 0, -2, 1, 0, -1, 0, 1});
        image.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        // Besides this image's last pixels, the static originalPixels array is also dropped here.
        loadedimage.originalPixels = null;
        loadedimage.setLastPixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
