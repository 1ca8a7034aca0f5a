/*
 * The filter runs in onPostExecute on the UI thread, with the threshold read through
 * getBwThreshold at that moment. No buffers are released, and neither refreshBitmaps nor the dirty
 * flag is touched here.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Solarizes the image at the slider threshold and hides the progress bar.
 */
public class SolarizeTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage owner;

    public SolarizeTask(loadedimage owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        loadedimage.applySolarize(owner, loadedimage.getBwThreshold(owner));
        loadedimage.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
