package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Runs one brightness pass on the mask pixels, then two more brightness passes and a blur pass on
 * the alternate or output buffer.
 */
public class BlurTask extends AsyncTask {

	final loadedimage loadedimage;

	public BlurTask(loadedimage loadedimage) {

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

        // The mask pass runs first, in both branches, whatever useAlternate is.
        loadedimage.applyBoxBlur5x5Static(loadedimage, loadedimage.getMaskPixels(loadedimage));

        // useAlternate picks the single buffer that all three following passes work on in place.
        if (loadedimage.useAlternate == true) {

            // The brightness pass runs twice on the same buffer, so each call works on the result
            // of the one before.
            loadedimage.applyBoxBlur5x5Static(loadedimage, loadedimage.alternatePixels);
            loadedimage.applyBoxBlur5x5Static(loadedimage, loadedimage.alternatePixels);
            // applyBlurPass runs on the same buffer after both box blurs, so it sees their
            // combined output.
            loadedimage.applyBlurPass(loadedimage, loadedimage.alternatePixels);
        } else {

            // Same three passes as the output branch, applied to previewPixels when the output
            // buffer is off.
            loadedimage.applyBoxBlur5x5Static(loadedimage, loadedimage.outputPixels);
            loadedimage.applyBoxBlur5x5Static(loadedimage, loadedimage.outputPixels);
            // Same order as the branch above: two box blurs, then the blur pass.
            loadedimage.applyBlurPass(loadedimage, loadedimage.outputPixels);
        }

		// The refresh follows the passes in either branch, so the redraw shows the finished
		// buffer.
		loadedimage.refreshBitmaps();
        
        if (loadedimage.useAlternate == true) {

            // Dirty is set only on the alternate path; otherwise it keeps its earlier value.
            loadedimage.dirty = true;
        }

        
        // The mask is dropped only after every pass and the bitmap refresh.
        loadedimage.setMaskPixels(loadedimage, null);
		// The progress bar hides last, after the mask is dropped.
		loadedimage.getProgressBar(loadedimage).setVisibility(View.INVISIBLE);
	
	}

}
