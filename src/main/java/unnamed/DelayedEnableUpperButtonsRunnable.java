package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Waits 500 ms, then lets effects run again and re-enables the upper effect buttons.
 */
public class DelayedEnableUpperButtonsRunnable implements Runnable {


	final loadedimage loadedimage;
	public DelayedEnableUpperButtonsRunnable(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}
	@Override
    public void run() {
        try {
            // An interrupt during the sleep means neither the flag nor the buttons are updated.
            Thread.sleep(500);

            // canProcess turns true before the buttons are enabled again.
            loadedimage.setCanProcess(loadedimage, true);
            // This run happens off the UI thread, so the button update goes through the UI thread.
            loadedimage.enableUpperButtonsOnUiThread(loadedimage);

        } catch (InterruptedException iex) {
        }
    }	

}
