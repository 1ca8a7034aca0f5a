package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * The background step is empty; all steps run on the UI thread after execute.
 */
public class ClearSelectionTask2 extends AsyncTask<Void, Integer, Void>   {
    final loadedimage_nocr loadedImage;

    public ClearSelectionTask2(loadedimage_nocr loadedImage) {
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

        loadedImage.clearSelection();
        // pickImage runs after the selection has been cleared.
        loadedImage.pickImage();

        if (loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeSecondButton = true;}
        if (!loadedimage_nocr.secondImageSelected) {loadedimage_nocr.changeLoadButton = true;}

        // requestCrop is static and shared by every instance.
        loadedimage_nocr.requestCrop = null;

        // The mode is cleared last, after pickImage.
        loadedImage.applyMode(null);

        loadedImage.getProgressView().setVisibility(View.INVISIBLE);
    }
}
