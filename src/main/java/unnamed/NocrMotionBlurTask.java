package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * The background step is empty; all steps run on the UI thread after execute.
 */
public class NocrMotionBlurTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage_nocr loadedImage;

    public NocrMotionBlurTask(loadedimage_nocr loadedImage) {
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

        // motionBlurPass is called twice on each path: first with the motion blur source, then
        // with the buffer for the selected image.
        if (loadedimage_nocr.secondImageSelected) {
            loadedImage.motionBlurPass(loadedImage.getMotionBlurSource());
            // This second call overrides the one above it, so the final selection mode is
            // alternateBuffer.
            loadedImage.motionBlurPass(loadedimage_nocr.alternateBuffer);
        }
        else {
            loadedImage.motionBlurPass(loadedImage.getMotionBlurSource());
            // This second call overrides the one above it, so the final selection mode is
            // primaryBuffer.
            loadedImage.motionBlurPass(loadedimage_nocr.primaryBuffer);
        }

        // refreshBitmaps runs after the selection mode has been set.
        loadedImage.refreshBitmaps();

        // The two checks are complementary, so exactly one button flag is set per run.
        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // The overlay is cleared only after refreshBitmaps has run.
        loadedImage.setMotionBlurSource(null);

        // The motion blur source is cleared after the refresh, and a cancelled task never reaches
        // this line.
        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
