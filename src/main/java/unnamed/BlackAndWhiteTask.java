package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Runs the black-and-white filter at the slider threshold on the UI thread, then hides the progress
 * bar.
 */
public class BlackAndWhiteTask extends AsyncTask {

	final loadedimage loadedimage;

	public BlackAndWhiteTask(loadedimage loadedimage) {

		this.loadedimage = loadedimage;
	}

	protected void onPreExecute() {
	    //this method will be running on UI thread
	    
	}

	@Override
	protected Object doInBackground(Object... params) {

		//this method will be running on background thread so don't update UI frome here
		
		final Void result = doWork();
		// doWork does nothing and returns null, so this result is always null.
		return result;
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	protected Void doWork(Void... params) {
    	
    	Void result = null;
    	
    	return result;

	}

	/**
	 * The cast only works when the values array itself is an Integer[].
	 */
	protected void onProgressUpdate(Object... values) {
	    
		//this method will be running on UI thread 

		showProgress((Integer[]) values);
		
	}
	
	protected void showProgress(Integer... values) {

	}
	
	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	protected void onPostExecute(Object result2) {


		// result2 is always null here, so this cast to Void cannot fail.
		Void result = (Void) result2;

		finishWork(result);
		
	}
	
	/**
	 * This runs on the UI thread, after the empty background step, so the filter and the view
	 * change both happen there.
	 */
	protected void finishWork(Void result) {

		// The count is read at post-execute time, not when the task is created.
		loadedimage.applyBlackAndWhiteStatic(loadedimage, loadedimage.getBwThreshold(loadedimage));
		
		loadedimage.getProgressBar(loadedimage).setVisibility(View.INVISIBLE);
	
	}

}
