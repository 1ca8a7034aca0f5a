package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Clears the layers and drops the pending and base pixels, then always requests a redraw, whatever
 * secondImageSelected holds.
 */
public class NocrVintageTask extends AsyncTask {

	final loadedimage_nocr loadedimage_nocr;

	public NocrVintageTask(loadedimage_nocr loadedimage_nocr) {

		this.loadedimage_nocr = loadedimage_nocr;
	}

	protected void onPreExecute() {
	    //this method will be running on UI thread
	    
	}

	@Override
	protected Object doInBackground(Object... params) {

		//this method will be running on background thread so don't update UI frome here
		
		final Void result = doWork((Void[]) params);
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
		
		// Layers are cleared before refreshBitmaps so the view draws without them.
		loadedimage_nocr.applyVintage(loadedimage_nocr);
		// Released only after applyVintage has run, and before the redraw.
		loadedimage_nocr.sourcePixels = null;
		// Base pixels are released together with sourcePixels, so both are null when
		// refreshBitmaps runs.
		loadedimage_nocr.setBasePixels(loadedimage_nocr, null);
		
		loadedimage_nocr.refreshBitmaps();
		    	
		// Unlike the matrix tasks, changeSecondButton is set here regardless of the layout flag, and
		// changeLoadButton is left untouched.
		loadedimage_nocr.changeSecondButton = true;
		
		// Hidden last. No branch on secondImageSelected is taken on the way here.
		loadedimage_nocr.getProgressBar(loadedimage_nocr).setVisibility(View.INVISIBLE);
	
	}

}
