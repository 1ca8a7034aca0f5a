/*
 * Same flow as the invert-and-dodge variant, without the dodge and the second invert. The kernel
 * pass consumes the difference buffer, which is released at once, and then
 * invertDesaturatedToSource reads the static originalPixels. The view redraws and originalPixels
 * is dropped, all in onPostExecute on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Applies the kernel filter, inverts the result into the source pixels and hides the progress bar.
 */
public class SobelTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage owner;

    public SobelTask(loadedimage owner) {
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
        int[] kernelWeights = {
                1, 0, -1,
                2, 0, -2,
                1, 0, -1,
                0, 1
        };
        loadedimage.applyKernel11(owner, loadedimage.getDifferencePixels(owner), kernelWeights);
        loadedimage.setDifferencePixels(owner, null);
        // originalPixels is read here and set to null only further down, so this call has to stay
        // above that assignment.
        owner.invertDesaturatedToSource(loadedimage.originalPixels);
        owner.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.originalPixels = null;
        loadedimage.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
