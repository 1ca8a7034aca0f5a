/*
 * Both branches run applyMinFilter on the same filtered pixels. They differ only in the target
 * handed to buildFilteredPixels: alternatePixels when useAlternate is set, outputPixels otherwise.
 * The filtered pixels are set to null only after the build and refreshBitmaps. Everything runs on
 * the UI thread, because doInBackground returns null at once.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * The min filter is run first, then the filtered pixels are built into the alternate or output
 * buffer, depending on the alternate flag.
 */
public class MinimalizeTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public MinimalizeTask(loadedimage image) {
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
        if (loadedimage.useAlternate) {
            image.applyMinFilter(loadedimage.getFilteredPixels(image));
            image.buildFilteredPixels(loadedimage.alternatePixels);
        } else {
            image.applyMinFilter(loadedimage.getFilteredPixels(image));
            image.buildFilteredPixels(loadedimage.outputPixels);
        }
        image.refreshBitmaps();
        // dirty is raised on the alternate path only. On the output path it keeps its previous
        // value.
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.setFilteredPixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
