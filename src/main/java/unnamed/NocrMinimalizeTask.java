/*
 * Does all of its work on the UI thread, once the empty background step ends. minimalizePass
 * receives the current minimalize source, then minimalizeBufferedPass receives the static buffer
 * that belongs to the active image. After refreshBitmaps, the matching button flag is set, the
 * minimalize source is set to null and the progress bar is hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

public class NocrMinimalizeTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage_nocr loadedImage;

    public NocrMinimalizeTask(loadedimage_nocr loadedImage) {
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

        // Both branches call minimalizePass the same way. Only the buffer handed to
        // minimalizeBufferedPass depends on secondImageSelected.
        if (loadedimage_nocr.secondImageSelected) {
            loadedImage.minimalizePass(loadedImage.getMinimalizeSource());
            // alternateBuffer is used when the second image is selected, primaryBuffer otherwise.
            loadedImage.minimalizeBufferedPass(loadedimage_nocr.alternateBuffer);
        }
        else {
            loadedImage.minimalizePass(loadedImage.getMinimalizeSource());
            loadedImage.minimalizeBufferedPass(loadedimage_nocr.primaryBuffer);
        }

        // refreshBitmaps runs after both edge values have been set.
        loadedImage.refreshBitmaps();

        // The two tests are complementary, so exactly one flag is raised.
        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // The edge is cleared only after refreshBitmaps has run.
        loadedImage.setMinimalizeSource(null);

        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
