package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Runs no work off the UI thread: doWork returns null, so the whole effect is in finishWork, which
 * runs on the UI thread after the empty background step.
 */
public class NocrOilPaintTask extends AsyncTask {

	final loadedimage_nocr loadedimage_nocr;

	public NocrOilPaintTask(loadedimage_nocr loadedimage_nocr) {

		// The field name hides the type name, so every loadedimage_nocr reference below goes
		// through this field. Static members resolve the same either way.
		this.loadedimage_nocr = loadedimage_nocr;
	}

	protected void onPreExecute() {
	    //this method will be running on UI thread
	    
	}

	@Override
	protected Object doInBackground(Object... params) {

		//this method will be running on background thread so don't update UI frome here
		
		final Void result = doWork((Void[]) params);
		// doWork always returns null, so onPostExecute receives null.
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


		// A cast to Void succeeds only for null, which is the only value doInBackground returns
		// here.
		Void result = (Void) result2;

		finishWork(result);
		
	}
	
	protected void finishWork(Void result) {
		
		// Eleven slots, with indexes 1, 4, 7 and 9 left at zero; only applyKernel3x3 defines which
		// slots are the 3x3 weights and how the rest are read.
		int[] kernel = new int[11];
        // Read as a 3x3 grid in row order, slots 0 to 8 are 1,0,-1 / 2,0,-2 / 1,0,-1 and sum to 0.
        // Slot 9 is 0 and slot 10 is 1.
        kernel[0] = 1; kernel[2] = -1; kernel[3] = 2; kernel[5] = -2;
        kernel[6] = 1; kernel[8] = -1;
        kernel[10] = 1;

        loadedimage_nocr.applyKernel3x3(loadedimage_nocr, loadedimage_nocr.getBufferPixels(loadedimage_nocr), kernel);
        loadedimage_nocr.finishOilPaint(loadedimage_nocr);
		
		loadedimage_nocr.refreshBitmaps();
		
		// The two checks are exclusive, so exactly one of changeSecondButton or changeLoadButton is set on each
		// run.
		if (loadedimage_nocr.secondImageSelected == true) {
			
			loadedimage_nocr.changeSecondButton = true;
		}
		   	
		if (loadedimage_nocr.secondImageSelected != true) {
			
			loadedimage_nocr.changeLoadButton = true;
		}
		
		// The pending buffer and the preview are dropped only after the kernel and finishOilPaint
		// have used the buffer pixels.
		loadedimage_nocr.sourcePixels = null;
		loadedimage_nocr.setPreviewPixels(loadedimage_nocr, null);
		loadedimage_nocr.getProgressBar(loadedimage_nocr).setVisibility(View.INVISIBLE);
	
	}

}
