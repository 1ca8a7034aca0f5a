package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Runs applyColorPencilStatic, refreshes the bitmaps, then releases the source, base and map buffers.
 */
public class ColorPencilTask extends AsyncTask {

	final loadedimage loadedimage;

	/**
	 * Each instance runs once, so every run needs a new task.
	 */
	public ColorPencilTask(loadedimage loadedimage) {

		this.loadedimage = loadedimage;
	}

	protected void onPreExecute() {
	    //this method will be running on UI thread
	    
	}

	@Override
	protected Object doInBackground(Object... params) {

		//this method will be running on background thread so don't update UI frome here
		
		final Void result = doWork();
		// Always null; doWork does nothing, so all the work happens in finishWork.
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
	
		// Runs before refreshBitmaps so the refresh shows its result.
		loadedimage.applyColorPencilStatic(loadedimage);
		
		loadedimage.refreshBitmaps();
        
        if (loadedimage.useAlternate == true) {

            // Dirty is set only for the alternate buffer; otherwise it keeps its old value.
            loadedimage.dirty = true;
        }
		
		// All three buffers are released after the refresh, never before it.
		loadedimage.originalPixels = null;
		loadedimage.setBasePixels(loadedimage, null);
		loadedimage.setMapPixels(loadedimage, null);
		// The progress bar hides only after all three buffers are cleared.
		loadedimage.getProgressBar(loadedimage).setVisibility(View.INVISIBLE);
	
	}

}
