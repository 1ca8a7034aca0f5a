package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * The background step returns null at once; the emboss kernel is applied on the UI thread in
 * completeWork.
 */
public class EmbossTask extends AsyncTask<Void, Integer, Void>
{
    final loadedimage image;

    public EmbossTask(loadedimage image)
    {
        this.image = image;
    }
    
    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return runBackground(params);
    }
    
    @Override
    protected void onProgressUpdate(Integer ... values) 
    {
        updateProgress(values);
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
        completeWork(result);
    }
    
    /**
     * Does nothing and returns null. doInBackground forwards here, so the whole filter runs on the
     * main thread.
     */
    protected Void runBackground(Void... params)
    {
        
        return null;
    }

    protected void updateProgress(Integer ... values)
    {
    }
    
    protected void completeWork(Void result)
    {
        // Unset slots stay zero; only indices 3, 5, 9 and 10 get non-default values, so the array
        // must keep length 11.
        int[] embossKernel = new int[11];
        embossKernel[3] = -1;
        embossKernel[5] = 1;
        embossKernel[9] = 192;
        embossKernel[10] = 1;
        // Eleven values: -1 at index 3, 1 at index 5, 192 at index 9, 1 at index 10, and zero
        // elsewhere. Invert2Task passes the same array inline.
        loadedimage.applyKernel3x3Static(image, loadedimage.getContrastPixels(image), embossKernel);
        image.refreshBitmaps();
        // Preview mode is entered only when the output buffer is in use; otherwise the flag is
        // left as it was.
        if (loadedimage.useAlternate)
        {
            loadedimage.dirty = true;
        }
        // Contrast pixels are dropped only after the kernel pass and the redraw have used the
        // current state.
        loadedimage.setContrastPixels(image, null);        
        // Hiding the progress bar is the last step, so it stays visible until the contrast pixels
        // are released.
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }    
}
