package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Mixes layers from the red channel using a 3x3 kernel with two trailing values.
 */
public class ApplyBlurTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public ApplyBlurTask(loadedimage image) {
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
        loadedimage.mixLayers(image,
                loadedimage.getRedChannel(image),
                new int[]{1, 0, -1, 2, 0, -2, 1, 0, -1, 0, 1});
        image.refreshBitmaps();
        if (loadedimage.useOutputBuffer) {
            loadedimage.isPreviewMode = true;
        }
        // The source and last pixels are released after the redraw.
        loadedimage.sourcePixels = null;
        loadedimage.setLastPixels(image, null);
        loadedimage.getProgressView(image).setVisibility(View.INVISIBLE);
    }
}
