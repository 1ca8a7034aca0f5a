/*
 * Runs a 5x5 weighted kernel over the static overlayPixels on the UI thread, then redraws. It then
 * nulls overlayPixels, so a later run starts from a null overlay unless something refills it.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class ShineTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public ShineTask(loadedimage image) {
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
        // The array holds 27 values: first 25 weights laid out as five rows of five, whose sum is
        // 8 (8 + 4 - 16 + 4 + 8), then 0 and 8.
        loadedimage.applyKernel5x5Static(image, loadedimage.overlayPixels,
                new int[]{1, 2, 2, 2, 1, 2, 0, 0, 0, 2, 2, 0, -20, 0, 2, 2, 0, 0, 0, 2, 1, 2, 2, 2, 1, 0, 8});

        image.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.overlayPixels = null;
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
