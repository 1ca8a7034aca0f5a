package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Adjusts the contrast and hides the progress bar.
 */
public class BrightnessContrastTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Owning screen whose contrast is adjusted.
     */
    final loadedimage owner;

    /**
     * Each AsyncTask runs once, so every contrast change needs a new task.
     */
    public BrightnessContrastTask(loadedimage owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Empty; adjustContrast runs on the UI thread in onPostExecute.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    /**
     * This runs on the UI thread after the empty background step, so both calls may touch views.
     */
    @Override
    protected void onPostExecute(Void result) {
        // Same arguments as AlternateBrightnessContrastTask, but goes through adjustContrast instead of
        // setContrast.
        loadedimage.adjustContrast(owner, loadedimage.getBrightnessProgress(owner), loadedimage.getContrastProgress(owner));
        // INVISIBLE keeps the bar's layout space.
        loadedimage.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
