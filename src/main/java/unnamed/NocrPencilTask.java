package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * The background step is empty; all steps run on the UI thread after execute.
 */
public class NocrPencilTask extends AsyncTask<Void, Integer, Void>   {
    final loadedimage_nocr loadedImage;

    public NocrPencilTask(loadedimage_nocr loadedImage) {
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

        // applyPencil takes no arguments. sourcePixels and the map pixels are still set while it
        // and refreshBitmaps run.
        loadedImage.applyPencil();
        // refreshBitmaps runs after the selection has been cleared.
        loadedImage.refreshBitmaps();

        // The two checks are complementary, so exactly one button flag is set per run.
        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // sourcePixels is static and shared by every instance.
        loadedimage_nocr.sourcePixels = null;

        // The map pixels are cleared last, after refreshBitmaps.
        loadedimage_nocr.setMapPixels(loadedImage, null);

        loadedimage_nocr.getProgressBar(loadedImage).setVisibility(View.INVISIBLE);
    }
}
