package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Both branches run the same max filter. They differ only in which buffer receives the buffered
 * pass.
 */
public class ApplyModeTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public ApplyModeTask(loadedimage image) {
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
        // When useOutputBuffer is set, the result goes to outputPixels; otherwise it goes to
        // previewPixels.
        if (loadedimage.useOutputBuffer) {
            image.applyMaxFilter2(loadedimage.getMaxFilterPixels(image));
            image.applyMaxFilterBuffered(loadedimage.outputPixels);
        } else {
            image.applyMaxFilter2(loadedimage.getMaxFilterPixels(image));
            image.applyMaxFilterBuffered(loadedimage.previewPixels);
        }
        image.refreshBitmaps();
        if (loadedimage.useOutputBuffer) {
            loadedimage.isPreviewMode = true;
        }
        // The cast selects the int[] overload, because a bare null would be ambiguous.
        loadedimage.setMapPixels(image, (int[]) null);
        loadedimage.getProgressView(image).setVisibility(View.INVISIBLE);
    }
}
