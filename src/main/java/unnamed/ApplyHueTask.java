package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * applyOPass runs twice: first on the hue source pixels, then on whichever target buffer
 * useOutputBuffer picks.
 */
public class ApplyHueTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public ApplyHueTask(loadedimage image) {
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
        if (loadedimage.useOutputBuffer) {
            loadedimage.applyOPass(image, loadedimage.getHueSourcePixels(image));
            loadedimage.applyOPass(image, loadedimage.outputPixels);
        } else {
            loadedimage.applyOPass(image, loadedimage.getHueSourcePixels(image));
            loadedimage.applyOPass(image, loadedimage.previewPixels);
        }
        image.refreshBitmaps();
        if (loadedimage.useOutputBuffer) {
            loadedimage.isPreviewMode = true;
        }
        // The edge pixels are released after the redraw.
        loadedimage.setEdgePixels(image, null);
        loadedimage.getProgressView(image).setVisibility(View.INVISIBLE);
    }
}
