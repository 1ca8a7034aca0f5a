package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Applies the tint at the slider amount and hides the progress bar; no preview-mode change here.
 */
public class SoColorTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public SoColorTask(loadedimage image) {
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
        // The amount is read at completion, on the UI thread, so the value current then is used.
        loadedimage.applyTintFilter(image, loadedimage.getSoColorAmount(image));

        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
