/*
 * Does all its work in onPostExecute on the UI thread. The kernel pass reads the difference
 * buffer, applyDifferenceFilter follows, and refreshBitmaps redraws. The static originalPixels and
 * the difference buffer are then both released.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class OilPaintTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public OilPaintTask(loadedimage image) {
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
        // The difference buffer is read here, before setDifferencePixels clears it further down.
        // The first nine of the eleven values read as the rows 1 0 -1, 2 0 -2, 1 0 -1.
        loadedimage.applyKernel11(image,
                loadedimage.getDifferencePixels(image),
                new int[]{1, 0, -1, 2, 0, -2, 1, 0, -1, 0, 1});

        loadedimage.applyDifferenceFilter(image);

        image.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.originalPixels = null;
        loadedimage.setDifferencePixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }

}
