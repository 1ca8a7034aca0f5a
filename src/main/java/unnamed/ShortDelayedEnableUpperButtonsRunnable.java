package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Waits 300 ms, then lets effects run again and calls enableUpperButtonsOnUiThread.
 */
public class ShortDelayedEnableUpperButtonsRunnable implements Runnable {

	final loadedimage loadedimage;
	public ShortDelayedEnableUpperButtonsRunnable(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}
	@Override
    public void run() {
        // Thread.sleep blocks the calling thread, so this should run off the UI thread.
        try {
            // An interrupt during the sleep leaves the flag unset and the buttons untouched.
            Thread.sleep(300);

            // canProcess is set before the upper buttons are enabled.
            loadedimage.setCanProcess(loadedimage, true);
            loadedimage.enableUpperButtonsOnUiThread(loadedimage);

        } catch (InterruptedException iex) {
        }
    }
}
