/*
 * Runs in onPostExecute on the UI thread. The difference buffer feeds the kernel pass,
 * invertOriginalStatic then works on the image, and refreshBitmaps redraws. The static
 * originalPixels and the difference buffer are both released afterwards.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Uses the same kernel as the oil paint task, but follows it with step C instead of the difference
 * filter.
 */
public class SoColor2Task extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public SoColor2Task(loadedimage image) {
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
        loadedimage.applyKernel11(image,
                loadedimage.getDifferencePixels(image),
                new int []{1, 0, -1, 2, 0, -2, 1, 0, -1, 0, 1});

        loadedimage.invertOriginalStatic(image);
        image.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.originalPixels = null;
        // This runs only after the kernel pass has read the buffer through getDifferencePixels, so
        // clearing it cannot affect that read.
        loadedimage.setDifferencePixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }

	}
