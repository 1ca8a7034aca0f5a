/*
 * doInBackground returns at once, so onPostExecute runs both max-filter passes on the UI thread.
 * The first pass reads the image's map pixels; the buffered second pass writes into either the
 * alternate or the output array. It then refreshes the bitmaps, sets the shared dirty flag in
 * alternate mode and hides the progress bar.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class MaximalizeTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public MaximalizeTask(loadedimage image) {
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
        // When the alternate flag is set, the result goes to the alternate buffer, otherwise to the output one.
        if (loadedimage.useAlternate) {
            image.applyMaxFilter2(loadedimage.getMapPixels(image));
            image.applyMaxFilterBuffered(loadedimage.alternatePixels);
        } else {
            image.applyMaxFilter2(loadedimage.getMapPixels(image));
            image.applyMaxFilterBuffered(loadedimage.outputPixels);
        }
        image.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        // The map pixels are released only after both passes, since the first pass reads them.
        loadedimage.setMapPixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
