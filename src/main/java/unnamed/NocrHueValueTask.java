/*
 * Does all of its work in onPostExecute on the UI thread, because doInBackground does nothing. It
 * passes the current hue and value levels to a single applyHueValue call and then hides the
 * progress bar. It sets no button flag and clears no shared pixels.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

public class NocrHueValueTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr loadedImage;

    public NocrHueValueTask(loadedimage_nocr loadedImage) {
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
        loadedImage.applyHueValue(loadedImage.getHueLevel(), loadedImage.getValueLevel());
        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
