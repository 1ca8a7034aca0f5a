/*
 * Applies the third cartoon effect to a loadedimage_nocr with the strength from
 * getCartoonStrength, then hides the progress bar. Both steps run in onPostExecute, because
 * doInBackground returns null at once. No bitmaps are refreshed and no flag is set here.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Sets the base pixels from the overlay pixels and hides the progress bar.
 */
public class NocrCartoon3Task extends AsyncTask<Void, Integer, Void> {

    final loadedimage_nocr owner;

    public NocrCartoon3Task(loadedimage_nocr owner) {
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
        loadedimage_nocr.applyCartoon3(owner, loadedimage_nocr.getCartoonStrength(owner));
        loadedimage_nocr.getProgressBar(owner).setVisibility(View.INVISIBLE);
    }
}
