package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Calls applyBrightnessContrast with getBrightnessLevel and getContrastLevel on the UI thread, then hides the
 * progress bar; no flags are set and no buffers are released.
 */
public class NocrBrightnessContrastTask extends AsyncTask {

	/**
	 * This field has the same name as its type. Below, that name resolves to this field, which is
	 * also passed as the screen argument.
	 */
	final loadedimage_nocr loadedimage_nocr;

	public NocrBrightnessContrastTask(loadedimage_nocr loadedimage_nocr) {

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
	
	/**
	 * Returns null without doing any work. doInBackground passes it through to onPostExecute.
	 */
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


		// This cast always succeeds because doWork returns only null.
		Void result = (Void) result2;

		finishWork(result);
		
	}
	
	protected void finishWork(Void result) {

		// Both arguments are read just before the call, so they reflect the state at post-execute
		// time.
		loadedimage_nocr.applyBrightnessContrast(loadedimage_nocr, loadedimage_nocr.getBrightnessLevel(loadedimage_nocr),
                loadedimage_nocr.getContrastLevel(loadedimage_nocr));
		
		// Hidden only after applyBrightnessContrast returns, so the progress bar stays shown for
		// the whole pass.
		loadedimage_nocr.getProgressBar(loadedimage_nocr).setVisibility(View.INVISIBLE);
	
	}

}
