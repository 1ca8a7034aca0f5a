package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Waits 500 ms on its own thread, then lets effects run again and re-enables the lower effect buttons.
 */
public class DelayedEnableLowerButtonsRunnable implements Runnable {


    final loadedimage loadedimage;
	public DelayedEnableLowerButtonsRunnable(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}
	@Override
    public void run() {
        try {
            // If interrupted during the sleep, both calls are skipped and the exception is
            // swallowed.
            Thread.sleep(500);

            // canProcess is set before the buttons come back, so a tap on a re-enabled button
            // finds it true.
            loadedimage.setCanProcess(loadedimage, true);
            // This run happens off the UI thread, so the button change is posted to it.
            loadedimage.enableLowerButtonsOnUiThread(loadedimage);

        } catch (InterruptedException iex) {
        }
    }	

}
