/*
 * The work happens in onPostExecute on the UI thread; doInBackground returns null without touching
 * the image. Unlike the other loadedimage tasks, it leaves the static originalPixels alone and
 * clears only the posterize buffer.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Posterizes the image and redraws, then releases the preview buffer.
 */
public class PosterizeTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public PosterizeTask(loadedimage image) {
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
        loadedimage.applyPosterizeStatic(image);

        image.refreshBitmaps();
        // dirty is a static flag and changes only when useAlternate is true.
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.setPosterizePixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
