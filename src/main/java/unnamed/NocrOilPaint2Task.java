/*
 * Does all of its work on the UI thread, because doInBackground does nothing. applyOilPaint2 runs,
 * then refreshBitmaps, then one button flag is raised for the selected image. The static
 * sourcePixels is cleared before the progress bar is hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

public class NocrOilPaint2Task extends AsyncTask<Void, Integer, Void> {
    final loadedimage_nocr loadedImage;

    public NocrOilPaint2Task(loadedimage_nocr loadedImage) {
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

        loadedImage.applyOilPaint2();
        loadedImage.refreshBitmaps();

        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // Set to null only after applyOilPaint2 and refreshBitmaps have both returned.
        loadedimage_nocr.sourcePixels = null;

        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
