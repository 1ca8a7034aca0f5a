package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * The background step is empty; all steps run on the UI thread after execute.
 */
public class NocrLuminosityTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage_nocr loadedImage;


    public NocrLuminosityTask(loadedimage_nocr loadedImage) {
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
    /**
     * The nine weights sum to -2, with rows of -14, 26 and -14. The rows are symmetric left to
     * right except the middle one, -5 versus -1.
     */
    @Override
    protected void onPostExecute(Void v) {

        // An 11-value array is passed: nine weights followed by two further values, here 240 and
        // 5. The nine weights sum to -4+(-5)+32+(-1)-16... total 0? Order of values must match
        // what applyMatrix expects.
        loadedImage.applyMatrix(loadedImage.getContrastBuffer(), new int[]{
                -6, -2, -6, -5, 32, -1, -6, -2, -6, 240, 5});

        // refreshBitmaps runs after the matrix is applied, so it works on the changed image.
        loadedImage.refreshBitmaps();

        // The two checks are complementary, so exactly one button flag is set per run.
        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // The contrast pixels are cleared only after refreshBitmaps has run.
        loadedimage_nocr.setContrastPixels(loadedImage, null);

        // The progress bar is hidden last, and a cancelled task never gets here.
        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
