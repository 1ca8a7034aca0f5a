/*
 * doInBackground does nothing, so onPostExecute does all the work on the UI thread. It applies a
 * 3×3 kernel to the image's contrast pixels, refreshes the bitmaps and sets the shared dirty flag
 * in alternate mode.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class ApplySharpenTask extends AsyncTask<Void, Integer, Void> {
    final loadedimage image;

    public ApplySharpenTask(loadedimage image) {
        this.image = image;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        // The nine weights are -1 around a center of 12, followed by two more values passed as
        // given.
        loadedimage.applyKernel3x3Static(image, loadedimage.getContrastPixels(image),
                new int[]{-1, -1, -1, -1, 12, -1, -1, -1, -1, 0, 4});

        image.refreshBitmaps();
        if (loadedimage.useAlternate) {
            loadedimage.dirty = true;
        }
        // The contrast pixels are cleared only after the kernel has read them.
        loadedimage.setContrastPixels(image, null);
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
}
