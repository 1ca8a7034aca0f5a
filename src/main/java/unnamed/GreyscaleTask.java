/*
 * Applies a grayscale pass to a loadedimage, rebuilds its bitmaps and hides its progress bar. The
 * AsyncTask callbacks only forward to protected methods. runBackground returns null at once and
 * publishes no progress, so every pixel change happens in completeWork.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Runs the grayscale filter on the UI thread once the empty background step finishes.
 */
public class GreyscaleTask extends AsyncTask<Void, Integer, Void>
{
    final loadedimage image;

    public GreyscaleTask(loadedimage image)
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
    
    protected Void runBackground(Void... params)
    {
        
        return null;
    }

    protected void updateProgress(Integer ... values)
    {
    }
    
    protected void completeWork(Void result)
    {
        // The filter runs before refreshBitmaps so the redraw shows the new pixels. The static
        // originalPixels is set to null only after both calls, so it is still set while they run.
        loadedimage.applyGrayscaleStatic(image);
        image.refreshBitmaps();
        // dirty is raised only on the alternate path. Otherwise it keeps whatever value it had.
        if (loadedimage.useAlternate)
        {
            loadedimage.dirty = true;
        }
        loadedimage.originalPixels = null;
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);        
    }    
}
