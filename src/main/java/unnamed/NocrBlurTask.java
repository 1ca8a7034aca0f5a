/*
 * Blurs a loadedimage_nocr with repeated 5x5 box passes on the UI thread after an empty background
 * step. One pass runs over getBlurSource. Two more passes and finishBlur then run over
 * alternateBuffer when secondImageSelected is true, or over primaryBuffer otherwise. After
 * refreshBitmaps the matching flag is raised, the mask pixels are set to null and the progress bar
 * is hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Runs the brightness passes on the active buffer, marks it dirty and hides the progress bar.
 */
public class NocrBlurTask extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr owner;

    public NocrBlurTask(loadedimage_nocr owner) {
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
        loadedimage_nocr.applyBoxBlur5x5Static(owner, loadedimage_nocr.getBlurSource(owner));
        // Either branch gives its target two box passes back to back before finishBlur. Counting
        // the blur-source pass, that makes three box passes per run.
        if (loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.applyBoxBlur5x5Static(owner, loadedimage_nocr.alternateBuffer);
            loadedimage_nocr.applyBoxBlur5x5Static(owner, loadedimage_nocr.alternateBuffer);
            loadedimage_nocr.finishBlur(owner, loadedimage_nocr.alternateBuffer);
        } else {
            loadedimage_nocr.applyBoxBlur5x5Static(owner, loadedimage_nocr.primaryBuffer);
            loadedimage_nocr.applyBoxBlur5x5Static(owner, loadedimage_nocr.primaryBuffer);
            loadedimage_nocr.finishBlur(owner, loadedimage_nocr.primaryBuffer);
        }
        owner.refreshBitmaps();
        // The flag matches the buffer chosen above by the same secondImageSelected test.
        if (loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeSecondButton = true;
        }
        if (!loadedimage_nocr.secondImageSelected) {
            loadedimage_nocr.changeLoadButton = true;
        }
        loadedimage_nocr.setMaskPixels(owner, null);
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
