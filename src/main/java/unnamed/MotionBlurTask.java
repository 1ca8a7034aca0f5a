/*
 * Blurs a loadedimage on the UI thread after an empty background step, then refreshes its bitmaps.
 * The blend pixels are set to null only after both passes and the refresh. dirty is raised only
 * when useAlternate is set, and the progress bar is hidden last.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * applyBlurPass runs twice: first on the motion blur source pixels, then on whichever target buffer
 * the alternate flag picks.
 */
public class MotionBlurTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public MotionBlurTask(loadedimage image) {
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
        // The first pass is identical in both branches. Only the buffer given to the second pass
        // differs.
        if (loadedimage.useAlternate) {
            loadedimage.applyBlurPass(image, loadedimage.getBlendPixels(image));
            loadedimage.applyBlurPass(image, loadedimage.alternatePixels);
        } else {
            loadedimage.applyBlurPass(image, loadedimage.getBlendPixels(image));
            loadedimage.applyBlurPass(image, loadedimage.outputPixels);
        }
        image.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.setBlendPixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
