package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * The background step is empty; all steps run on the UI thread after execute.
 */
public class NocrSoColor2Task extends AsyncTask<Void, Integer, Void> {
    final loadedimage_nocr loadedImage;


    public NocrSoColor2Task(loadedimage_nocr loadedImage) {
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

        // Eleven values are passed: nine weights (1,0,-1 / 2,0,-2 / 1,0,-1, which sum to 0), then
        // 0 and 1.
        loadedImage.applyFilterMatrix(loadedImage.getSoColor2Source(), new int[]{1, 0, -1, 2,
                0, -2, 1, 0, -1, 0, 1});

        // The filter is refreshed before refreshBitmaps so that refreshBitmaps sees the new result.
        loadedImage.finishSoColor2();
        loadedImage.refreshBitmaps();

        // Both tests read the same static flag, so exactly one of changeSecondButton or
        // changeLoadButton becomes true. Neither is reset here.
        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // sourcePixels is static and shared by every instance.
        loadedimage_nocr.sourcePixels = null;
        // The preview pixels are cleared only after it has been used above.
        loadedimage_nocr.setPreviewPixels(loadedImage, null);

        // Hidden only after both the static source pixels and the preview pixels have been
        // cleared.
        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
