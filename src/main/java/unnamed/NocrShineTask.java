/*
 * Does all of its work on the UI thread after the empty background step. applyFilter receives the
 * static requestCapture and a twenty-seven-value int array. The bitmaps are then refreshed and the
 * active image's button flag is set. Finally requestCapture is cleared and the progress bar is
 * hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

public class NocrShineTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr loadedImage;

    public NocrShineTask(loadedimage_nocr loadedImage) {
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

        loadedImage.applyFilter(loadedimage_nocr.requestCapture, new int[]{
                1, 2, 2, 2, 1, 2, 0, 0, 0, 2, 2, 0, -20, 0, 2, 2, 0, 0, 0,
                2, 1, 2, 2, 2, 1, 0, 8});

        // refreshBitmaps runs after the filter is applied.
        loadedImage.refreshBitmaps();

        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // requestCapture is static, so setting it to null here affects every instance. It is
        // cleared only after applyFilter and refreshBitmaps have run.
        loadedimage_nocr.requestCapture = null;

        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
