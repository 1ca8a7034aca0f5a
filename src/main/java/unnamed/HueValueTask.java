/*
 * Shifts a loadedimage's hue and value, then hides its progress bar. Each AsyncTask callback
 * forwards to a protected method (runBackground, updateProgress, completeWork), so behaviour can
 * be changed there instead of in the callbacks. As written, runBackground publishes no progress,
 * so updateProgress is not reached.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * The hue and value shift runs on the UI thread in completeWork; the background step does nothing.
 */
public class HueValueTask extends AsyncTask<Void, Integer, Void>
{
    final loadedimage image;

    public HueValueTask(loadedimage image)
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
        // Both levels are read at completion time on the UI thread, so any change made between
        // execute and the end of the task is the one applied.
        loadedimage.adjustHueValue(image, loadedimage.getHueProgress(image), loadedimage.getValueProgress(image));
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }    
}
