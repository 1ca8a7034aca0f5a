/*
 * Inverts a loadedimage on the UI thread after an empty background step, then refreshes its
 * bitmaps. The invert source pixels are set to null only after the redraw, and dirty is raised
 * only when useAlternate is set. The progress bar is hidden last.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Inverts the image on the UI thread and then redraws.
 */
public class InvertTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public InvertTask(loadedimage image) {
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
        loadedimage.applyInvertStatic(image);
        image.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.setInvertSourcePixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
