/*
 * Applies the pencil effect to the image in onPostExecute on the UI thread and redraws with
 * refreshBitmaps. It then releases the static originalPixels and the map buffer once the effect is
 * committed.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class PencilTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public PencilTask(loadedimage image) {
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
        loadedimage.applyPencilStatic(image);
        image.refreshBitmaps();
        // dirty is raised only when the static useAlternate flag is set; otherwise it keeps its
        // prior value.
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        loadedimage.originalPixels = null;
        loadedimage.setMapPixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
