/*
 * Runs a dual kernel over a loadedimage's contrast pixels, then a contrast blend, then refreshes
 * its bitmaps. All of this happens on the UI thread, because doInBackground returns null at once.
 * The kernel reads getContrastPixels before setContrastPixels clears it, so those two steps must
 * keep this order.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class Invert2Task extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public Invert2Task(loadedimage image) {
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
        loadedimage.applyDualKernel(image, loadedimage.getContrastPixels(image),
                new int[]{0, 0, 0, -1, 0, 1, 0, 0, 0, 192, 1});
        // new float[3] holds three zeros, so both three-element buffers start from zero before
        // applyContrastBlendFilter runs.
        loadedimage.setSourceHsl(image, new float[3]);
        loadedimage.setFloatBuffer(image, new float[3]);

        loadedimage.applyContrastBlendFilter(image);

        image.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.originalPixels = null;
        loadedimage.setContrastPixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
