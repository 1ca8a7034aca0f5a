package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * The background step is empty; all steps run on the UI thread after execute.
 */
public class NocrMaximalizeTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage_nocr loadedImage;

    /**
     * The screen is held until the task finishes or is cancelled.
     */
    public NocrMaximalizeTask(loadedimage_nocr loadedImage) {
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

        // maximalizePass always runs before maximalizeBufferedPass, and its argument does not
        // depend on the branch.
        if (loadedimage_nocr.secondImageSelected) {
            // Both branches pass back the work bitmap unchanged; they differ only in the mode flag
            // passed next.
            loadedImage.maximalizePass(loadedImage.getMaximalizeSource());
            // alternateBuffer is used when the second image is selected, primaryBuffer otherwise.
            loadedImage.maximalizeBufferedPass(loadedimage_nocr.alternateBuffer);
        }
        else {
            loadedImage.maximalizePass(loadedImage.getMaximalizeSource());
            loadedImage.maximalizeBufferedPass(loadedimage_nocr.primaryBuffer);
        }

        // refreshBitmaps runs after the work mode has been set for the active image.
        loadedImage.refreshBitmaps();

        // secondImageSelected is read again here rather than reused from the branch above.
        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        // Exactly one of the two button flags is set.
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // The map pixels are cleared only after refreshBitmaps has run.
        loadedimage_nocr.setMapPixels(loadedImage, null);

        // The map pixels are cleared only here, after both passes and the refresh. The maximalize
        // source itself is not cleared.
        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
