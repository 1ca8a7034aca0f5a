package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Syncs the images, refreshes bitmaps, then releases the source and base buffers.
 */
public class CartoonTask extends AsyncTask {

	final loadedimage loadedimage;

	public CartoonTask(loadedimage loadedimage) {

		// One instance per run; AsyncTask does not allow re-execution.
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

		// Sync happens before refreshBitmaps so the redraw uses the synced data.
		loadedimage.applyCartoonStatic(loadedimage);
		// The refresh must follow applyCartoonStatic, or the redraw shows the old pixels.
		loadedimage.refreshBitmaps();
        
        // Sets preview mode only when the output buffer is in use.
        if (loadedimage.useAlternate == true) {

            // Other modes leave dirty unchanged.
            loadedimage.dirty = true;
        }
		
		// Source pixels are released only after the cartoon pass and the refresh.
		loadedimage.originalPixels = null;
		
		// The base buffer is released after the refresh, for the same reason.
		loadedimage.setBasePixels(loadedimage, null);
		// The bar hides last, once the buffers are gone.
		loadedimage.getProgressBar(loadedimage).setVisibility(View.INVISIBLE);
	
	}

}
