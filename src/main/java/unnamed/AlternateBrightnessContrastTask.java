/*
 * The background step returns null at once, so all work runs on the UI thread in onPostExecute,
 * which passes the owner's brightness and contrast progress to loadedimage.setContrast.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Sets the contrast and hides the progress bar.
 */
public class AlternateBrightnessContrastTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage owner;

    public AlternateBrightnessContrastTask(loadedimage owner) {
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
        // Both progress values are read at completion, not when the task was created.
        loadedimage.setContrast(owner, loadedimage.getBrightnessProgress(owner), loadedimage.getContrastProgress(owner));
        loadedimage.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
