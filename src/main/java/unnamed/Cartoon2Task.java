package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Applies the work image, clears the cache, refreshes the bitmaps, then drops the source and map
 * buffers.
 */
public class Cartoon2Task extends AsyncTask {

	final loadedimage loadedimage;

	public Cartoon2Task(loadedimage loadedimage) {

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
	
		// The work image is applied before the cache is cleared and the bitmaps are refreshed.
		loadedimage.applyMaxFilter(loadedimage.getMapPixels(loadedimage));
		
		// divideByLuma runs after applyMaxFilter and takes only the owner, so it works on state
		// that pass left behind.
		loadedimage.divideByLuma(loadedimage);
				
		// The refresh follows both passes, so the redraw shows their result.
		loadedimage.refreshBitmaps();
        
        if (loadedimage.useAlternate == true) {

            // Dirty changes only when the alternate buffer is in use.
            loadedimage.dirty = true;
        }

        // Source and map buffers are released only after refreshBitmaps has used the new state.
        loadedimage.originalPixels = null;
		// The map pixels were read by applyMaxFilter above, so clearing them must stay after that
		// call.
		loadedimage.setMapPixels(loadedimage, null);
		// The progress bar hides only after the buffers are released.
		loadedimage.getProgressBar(loadedimage).setVisibility(View.INVISIBLE);
	
	}

}
