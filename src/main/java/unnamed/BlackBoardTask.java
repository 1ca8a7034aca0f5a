package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Sets the alt pixels from sourcePixels, runs the mask pass on the inverted pixels, then releases
 * the source and base buffers.
 */
public class BlackBoardTask extends AsyncTask {

	final loadedimage loadedimage;

	public BlackBoardTask(loadedimage loadedimage) {

		this.loadedimage = loadedimage;
	}

	protected void onPreExecute() {
	    //this method will be running on UI thread
	    
	}

	@Override
	protected Object doInBackground(Object... params) {

		//this method will be running on background thread so don't update UI frome here
		
		final Void result = doWork();
		return result;
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	protected Void doWork(Void... params) {
    	
    	Void result = null;
    	
    	return result;

	}

	protected void onProgressUpdate(Object... values) {
	    
		//this method will be running on UI thread 

		showProgress((Integer[]) values);
		
	}
	
	protected void showProgress(Integer... values) {

	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	protected void onPostExecute(Object result2) {


		Void result = (Void) result2;

		finishWork(result);
		
	}
	
	protected void finishWork(Void result) {

		// sourcePixels is read here and set to null further down, so this must stay first.
		loadedimage.desaturateAndInvertStatic(loadedimage, loadedimage.originalPixels);
        // This pass reads the base pixels, which are cleared further down, so it must run before
        // that.
        loadedimage.applyColorBurnStatic(loadedimage, loadedimage.getBasePixels(loadedimage));

		// The refresh comes after both passes, so it shows their combined result.
		loadedimage.refreshBitmaps();
        
        // Preview mode is set only when the output buffer is in use; otherwise it keeps its old
        // value.
        if (loadedimage.useAlternate == true) {

            // Without the alternate buffer, dirty keeps whatever value it had before.
            loadedimage.dirty = true;
        }
		
        // originalPixels is released only after both passes and the refresh have used it.
        loadedimage.originalPixels = null;

		loadedimage.setBasePixels(loadedimage, null);
		// The progress bar hides last, after the buffers are released.
		loadedimage.getProgressBar(loadedimage).setVisibility(View.INVISIBLE);
	
	}

}
