package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Stages sourcePixels and sets the output from getBasePixels, then drops pending, base and temp
 * pixels.
 */
public class NocrVividLightTask extends AsyncTask {

	final loadedimage_nocr loadedimage_nocr;

	public NocrVividLightTask(loadedimage_nocr loadedimage_nocr) {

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
		
		// sourcePixels is passed on here before being set to null further down; reversing that
		// order would stage null.
		loadedimage_nocr.desaturateAndInvert(loadedimage_nocr, loadedimage_nocr.sourcePixels);
		// Runs after desaturateAndInvert. Base pixels are released only further down, so they are
		// still set here.
		loadedimage_nocr.vividLightPass(loadedimage_nocr, loadedimage_nocr.getBasePixels(loadedimage_nocr));
		       	
		loadedimage_nocr.refreshBitmaps();
		    	
		// Exactly one of changeSecondButton or changeLoadButton is set, chosen by secondImageSelected.
		if (loadedimage_nocr.secondImageSelected == true) {
			
			loadedimage_nocr.changeSecondButton = true;
		}
		
		if (loadedimage_nocr.secondImageSelected != true) {
			
			loadedimage_nocr.changeLoadButton = true;
		}
		
		// Cleared only after desaturateAndInvert has read it and refreshBitmaps has run.
		loadedimage_nocr.sourcePixels = null;
		// Base and temp buffers are released only after the output has been set and the view
		// refreshed.
		loadedimage_nocr.setBasePixels(loadedimage_nocr, null);
		// Released last, together with the base pixels, after the redraw.
		loadedimage_nocr.setVividLightLayer(loadedimage_nocr, null);
		// Hidden only once all three buffers have been dropped.
		loadedimage_nocr.getProgressBar(loadedimage_nocr).setVisibility(View.INVISIBLE);
	
	}

}
