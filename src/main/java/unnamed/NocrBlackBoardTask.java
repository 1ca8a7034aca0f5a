/*
 * Runs two pixel passes on a loadedimage_nocr on the UI thread: desaturateAndInvert over the
 * static sourcePixels, then blackBoardBurnPass over the base pixels. After refreshBitmaps it
 * raises the flag for the image picked by secondImageSelected. It then sets sourcePixels and the
 * base pixels to null and hides the progress bar.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Runs the max and mask passes, marks the active buffer dirty and hides the progress bar.
 */
public class NocrBlackBoardTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr owner;

    public NocrBlackBoardTask(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        loadedimage_nocr.desaturateAndInvert(owner, loadedimage_nocr.sourcePixels);
        loadedimage_nocr.blackBoardBurnPass(owner, loadedimage_nocr.getBasePixels(owner));
        owner.refreshBitmaps();
        // Exactly one buffer is marked dirty, chosen by secondImageSelected.
        if (loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeSecondButton = true;
        }
        if (!loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeLoadButton = true;
        }
        // Both buffers are cleared only after refreshBitmaps, so they are still set while the
        // bitmaps are rebuilt.
        loadedimage_nocr.sourcePixels = null;
        loadedimage_nocr.setBasePixels(owner, null);
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
