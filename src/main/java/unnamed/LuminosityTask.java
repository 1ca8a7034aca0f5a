/*
 * Runs a 3x3 kernel over a loadedimage's contrast pixels on the UI thread once the empty
 * background step ends, then refreshes the bitmaps. The kernel reads getContrastPixels before
 * setContrastPixels clears it, so the two calls must stay in that order.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class LuminosityTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public LuminosityTask(loadedimage image) {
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
        loadedimage.applyKernel3x3Static(image, loadedimage.getContrastPixels(image),
                new int []{-6, -2, -6, -5, 32, -1, -6, -2, -6, 240, 5});
        image.refreshBitmaps();
        // dirty is raised only on the alternate path. The other path leaves it unchanged.
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.setContrastPixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
