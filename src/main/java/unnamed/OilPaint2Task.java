/*
 * Runs its whole effect in onPostExecute on the UI thread, since doInBackground returns null at
 * once. liftHsvValue edits the image and refreshBitmaps redraws it. The static originalPixels
 * buffer is then dropped before the progress bar hides.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class OilPaint2Task extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public OilPaint2Task(loadedimage image) {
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
        loadedimage.liftHsvValue(image);
        image.refreshBitmaps();
        // useAlternate and dirty are static fields on loadedimage, so every instance shares them;
        // dirty keeps its earlier value when useAlternate is false.
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.originalPixels = null;
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
