package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Only runs the convolution at the slider amount and hides the progress bar; no refresh
 * here.
 */
public class Cartoon3Task extends AsyncTask {

	final loadedimage loadedimage;

	/**
	 * Each instance runs once, so start a new task for every amount change.
	 */
	public Cartoon3Task(loadedimage loadedimage) {

		this.loadedimage = loadedimage;
	}

	protected void onPreExecute() {
	    //this method will be running on UI thread
	    
	}

	@Override
	protected Object doInBackground(Object... params) {

		//this method will be running on background thread so don't update UI frome here
		
		final Void result = doWork();
		// Always null, since doWork does nothing.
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
	 * Runs on the UI thread; there is no refresh or buffer release here, unlike the other cartoon
	 * tasks.
	 */
	protected void finishWork(Void result) {

		// The buffer is read at post-execute time on the UI thread.
		loadedimage.runConvolution(loadedimage, loadedimage.getCartoon3Amount(loadedimage));
		// INVISIBLE keeps the bar's space in the layout.
		loadedimage.getProgressBar(loadedimage).setVisibility(View.INVISIBLE);
	
	}

}
