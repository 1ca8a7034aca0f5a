package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Applies the dual kernel to the blend pixels, marks the active buffer dirty and hides the progress bar.
 */
public class NocrEmbossTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Screen whose blend pixels are filtered.
     */
    final loadedimage_nocr owner;

    public NocrEmbossTask(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Empty, so the kernel runs on the UI thread.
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
        // The first nine entries are a 3x3 grid in row order; only the middle row is nonzero. The
        // two trailing values go to applyDualKernel with it.
        int[] kernelWeights = {
                0, 0, 0,
                -1, 0, 1,
                0, 0, 0,
                192, 1
        };
        // The nine weights sum to 0 (-1 + 1), so any uniform 3x3 patch gives a weighted sum of 0.
        // How 192 and 1 are used is up to applyDualKernel.
        loadedimage_nocr.applyDualKernel(owner, loadedimage_nocr.getBlendPixels(owner), kernelWeights);
        owner.refreshBitmaps();
        // Only the buffer chosen by secondImageSelected is marked dirty.
        if (loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeSecondButton = true;
        }
        if (!loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeLoadButton = true;
        }
        // Contrast pixels are cleared after the kernel and the refresh have run.
        loadedimage_nocr.setContrastPixels(owner, null);
        // The contrast pixels are still set while refreshBitmaps runs. The blend pixels passed to
        // the kernel are never cleared here.
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
