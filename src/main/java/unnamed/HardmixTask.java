/*
 * Applies a level filter to a loadedimage and hides its progress bar. doInBackground returns null
 * at once, so the filter runs on the UI thread in onPostExecute. Its threshold comes from
 * getBwThreshold and is read when the task finishes.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class HardmixTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public HardmixTask(loadedimage image) {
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
        loadedimage.applyLevelFilter(image, loadedimage.getBwThreshold(image));
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
