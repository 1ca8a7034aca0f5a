/*
 * Applies the screen filter to the image on the UI thread after an empty background step. It then
 * clears the originalPixels and base-pixel buffers and allocates a fresh workPixels array. Finally
 * it redraws the bitmaps, sets the dirty flag and hides the progress bar. originalPixels,
 * workPixels and dirty are reached through the class name, so they are static state shared by
 * every loadedimage instance.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class DarkColorTask extends AsyncTask<Void, Integer, Void>
{
    final loadedimage image;

    public DarkColorTask(loadedimage image)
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
        loadedimage.applyScreenFilter(image);
        // Cleared only after the filter call has returned.
        loadedimage.originalPixels = null;
        loadedimage.setBasePixels(image, null);
        // Sized from image width times height; if either is zero the array is empty,
        // and a negative product throws.
        loadedimage.workPixels = new int[loadedimage.imageWidth*loadedimage.imageHeight];

        // Redraws only after the filter pass and the buffer reset.
        image.refreshBitmaps();
        // Set regardless of useAlternate.
        loadedimage.dirty = true;
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);        
    }    
}
