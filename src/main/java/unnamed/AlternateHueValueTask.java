/*
 * Each AsyncTask callback forwards to a protected hook: doInBackground to runBackground,
 * onProgressUpdate to updateProgress and onPostExecute to completeWork. completeWork passes the
 * image's hue and value progress to loadedimage.setHueValue, then hides the progress bar.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * The hue and value shift runs in completeWork on the UI thread, since runBackground does nothing.
 */
public class AlternateHueValueTask extends AsyncTask<Void, Integer, Void>
{
    final loadedimage image;

    public AlternateHueValueTask(loadedimage image)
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
        // Never reached from this class, since runBackground never calls publishProgress.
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
        // Both progress values are read at completion, so they reflect the sliders at that moment.
        loadedimage.setHueValue(image, loadedimage.getHueProgress(image), loadedimage.getValueProgress(image));
        loadedimage.getProgressBar(image).setVisibility(View.INVISIBLE);
    }
    
}
