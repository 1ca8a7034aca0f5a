/*
 * Does all of its work on the UI thread once the empty background step ends. It applies posterize,
 * refreshes the bitmaps and raises the button flag that matches secondImageSelected. It then
 * clears the posterize source through setPosterizeSource(null) and hides the progress bar.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

public class NocrPosterizeTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage_nocr loadedImage;


    public NocrPosterizeTask(loadedimage_nocr loadedImage) {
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

        loadedImage.applyPosterize();

        // refreshBitmaps runs after the border has been reset.
        loadedImage.refreshBitmaps();

        // The tests are complementary, so exactly one of changeSecondButton or changeLoadButton is
        // set on each run.
        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // The border is cleared after refreshBitmaps has run.
        loadedImage.setPosterizeSource(null);

        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
