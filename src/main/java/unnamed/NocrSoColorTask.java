package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * The background step is empty; applySoColor runs on the UI thread when the task completes.
 */
public class NocrSoColorTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr loadedImage;

    public NocrSoColorTask(loadedimage_nocr loadedImage) {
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
        // getSoColorStrength is read when the task completes, not when it is created. The value
        // current at that moment is the one applied.
        loadedImage.applySoColor(loadedImage.getSoColorStrength());
        // The progress view is hidden only after applySoColor returns.
        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
