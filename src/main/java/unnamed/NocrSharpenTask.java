/*
 * Does all of its work on the UI thread once the empty background step ends. It applies a matrix
 * to the contrast buffer, refreshes the bitmaps and flags the active image's button. It then
 * clears this image's contrast pixels and hides the progress bar.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

public class NocrSharpenTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr loadedImage;


    public NocrSharpenTask(loadedimage_nocr loadedImage) {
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

        // A fresh eleven-value int array is built on each run and handed to applyMatrix together
        // with the current contrast buffer.
        loadedImage.applyMatrix(loadedImage.getContrastBuffer(), new int[]{
                -1, -1, -1, -1, 12, -1, -1, -1, -1, 0, 4});

        // refreshBitmaps runs after the matrix is applied.
        loadedImage.refreshBitmaps();

        // The two tests are complementary, so exactly one button flag is raised.
        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // The contrast pixels are cleared only after refreshBitmaps has run.
        loadedimage_nocr.setContrastPixels(loadedImage, null);

        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
