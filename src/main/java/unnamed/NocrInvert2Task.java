/*
 * Does all of its work in onPostExecute on the UI thread, because doInBackground returns null
 * immediately. That method applies a kernel to the contrast buffer and replaces the hue and value
 * ranges with fresh arrays. It then calls finishInvert2, refreshes the bitmaps and flags the
 * active image's button. Finally it clears both the static source pixels and this image's contrast
 * pixels and hides the progress bar.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

public class NocrInvert2Task extends AsyncTask<Void, Integer, Void> {
    final loadedimage_nocr loadedImage;


    public NocrInvert2Task(loadedimage_nocr loadedImage) {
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

        loadedImage.applyKernel(loadedImage.getContrastBuffer(), new int[]{0, 0, 0, -1, 0, 1, 0, 0,
                0, 192, 1});
        // new float[3] holds three zeros, so both ranges are reset to all-zero three-element
        // arrays.
        loadedImage.setHueRange(new float[3]);
        loadedImage.setValueRange(new float[3]);
        loadedImage.finishInvert2();
        // refreshBitmaps runs after the kernel, ranges and blend have all been reset.
        loadedImage.refreshBitmaps();

        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // sourcePixels is static, so clearing it affects every instance.
        loadedimage_nocr.sourcePixels = null;
        loadedimage_nocr.setContrastPixels(loadedImage, null);

        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
