/*
 * All steps run in onPostExecute on the UI thread, in a fixed order. The kernel pass reads the
 * difference buffer, which is released right after. The static originalPixels is then handed to
 * invertDesaturatedToSourceAndDodge before invertColors2Static runs. Finally the view redraws and
 * originalPixels is dropped.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Applies the kernel filter, inverts and dodges the result into the source pixels and hides the progress bar.
 */
public class SobelInvertTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage owner;

    public SobelInvertTask(loadedimage owner) {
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
        // Eleven weights: three rows of three, followed by 0 and 1. The same array is used by the
        // oil paint and plain Sobel tasks.
        int[] kernelWeights = {
                1, 0, -1,
                2, 0, -2,
                1, 0, -1,
                0, 1
        };
        loadedimage.applyKernel11(owner, loadedimage.getDifferencePixels(owner), kernelWeights);
        loadedimage.setDifferencePixels(owner, null);
        owner.invertDesaturatedToSourceAndDodge(loadedimage.originalPixels);
        loadedimage.invertColors2Static(owner);
        owner.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        // Nulled last, because invertDesaturatedToSourceAndDodge above still reads this static
        // field directly.
        loadedimage.originalPixels = null;
        loadedimage.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
