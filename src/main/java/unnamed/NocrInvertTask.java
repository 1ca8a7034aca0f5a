/*
 * Does all of its work in onPostExecute on the UI thread, once the empty background step ends.
 * applyInvert runs first, then refreshBitmaps, then the button flag for the selected image is
 * raised. The static sourcePixels is cleared last, before the progress bar is hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

public class NocrInvertTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage_nocr loadedImage;

    public NocrInvertTask(loadedimage_nocr loadedImage) {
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

        loadedImage.applyInvert();
        // refreshBitmaps runs after the overlay reset, so it sees the cleared overlay.
        loadedImage.refreshBitmaps();

        // secondImageSelected decides which button flag is raised. The two tests are
        // complementary, so exactly one flag is set on each run.
        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // The source pixels are cleared after refreshBitmaps has run.
        loadedimage_nocr.sourcePixels = null;

        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
