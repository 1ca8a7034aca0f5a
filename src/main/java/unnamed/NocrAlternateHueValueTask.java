/*
 * Applies the alternate hue and value adjustment to a loadedimage_nocr using its current hue and
 * value levels, then hides the progress bar. The background step returns null at once and
 * publishes no progress, so the adjustment runs in onPostExecute on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

public class NocrAlternateHueValueTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr loadedImage;

    public NocrAlternateHueValueTask(loadedimage_nocr loadedImage) {
        this.loadedImage = loadedImage;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... v) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... v){
    }
    @Override
    protected void onPostExecute(Void v) {
        loadedImage.applyHueValueAlternate(loadedImage.getHueLevel(), loadedImage.getValueLevel());
        // The progress view is hidden only after applyHueValueAlternate returns, so it stays visible while the
        // fit runs.
        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
