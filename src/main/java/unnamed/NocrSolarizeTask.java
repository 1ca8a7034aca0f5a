package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Runs the solarize filter at getBwThreshold and hides the progress
 * bar; doWork does nothing.
 */
public class NocrSolarizeTask extends AsyncTask {

	final loadedimage_nocr loadedimage_nocr;

	public NocrSolarizeTask(loadedimage_nocr loadedimage_nocr) {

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
	
	/**
	 * Called from onPostExecute, so the threshold is read on the UI thread when the task
	 * completes.
	 */
	protected void finishWork(Void result) {

		// Getter and setter are called in one UI-thread step, so nothing changes the preview
		// between the read and the write.
		loadedimage_nocr.applySolarize(loadedimage_nocr, loadedimage_nocr.getBwThreshold(loadedimage_nocr));
		
		// Unlike the matrix tasks, no button flag is set and no pixel buffer is released here.
		loadedimage_nocr.getProgressBar(loadedimage_nocr).setVisibility(View.INVISIBLE);
	
	}

}
