package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Same UI-thread-only flow as the oil paint task, but it commits the pending buffer with
 * invertAndDodge instead of calling finishOilPaint.
 */
public class NocrSobelTask extends AsyncTask {

	final loadedimage_nocr loadedimage_nocr;

	public NocrSobelTask(loadedimage_nocr loadedimage_nocr) {

		this.loadedimage_nocr = loadedimage_nocr;
	}

	protected void onPreExecute() {
	    //this method will be running on UI thread
	    
	}

	@Override
	protected Object doInBackground(Object... params) {

		//this method will be running on background thread so don't update UI frome here
		
		final Void result = doWork((Void[]) params);
		// doWork always returns null, so finishWork always gets null.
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
		
		// Same eleven-slot kernel as the other matrix tasks; change all three together if they
		// must stay alike.
		int[] kernel = new int[11];
        // Slots left unset stay 0. The array ends up as 1,0,-1 / 2,0,-2 / 1,0,-1 (sum 0), then 0
        // and 1.
        kernel[0] = 1; kernel[2] = -1; kernel[3] = 2; kernel[5] = -2;
        kernel[6] = 1; kernel[8] = -1;
        kernel[10] = 1;

        loadedimage_nocr.applyKernel3x3(loadedimage_nocr, loadedimage_nocr.getBufferPixels(loadedimage_nocr), kernel);
        loadedimage_nocr.setPreviewPixels(loadedimage_nocr, null);
        // sourcePixels is read here, so this call must stay before it is set to null further
        // down.
        loadedimage_nocr.invertAndDodge(loadedimage_nocr.sourcePixels);
		
		loadedimage_nocr.refreshBitmaps();
		  	
		// Both tests read the same static flag, so exactly one button flag becomes true.
		if (loadedimage_nocr.secondImageSelected == true) {
			
			loadedimage_nocr.changeSecondButton = true;
		}
		
		if (loadedimage_nocr.secondImageSelected != true) {
			
			loadedimage_nocr.changeLoadButton = true;
		}
		
		// Cleared only after invertAndDodge and refreshBitmaps have both run.
		loadedimage_nocr.sourcePixels = null;
		loadedimage_nocr.getProgressBar(loadedimage_nocr).setVisibility(View.INVISIBLE);
	
	}

}
