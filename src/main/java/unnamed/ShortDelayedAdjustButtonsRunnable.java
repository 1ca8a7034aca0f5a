package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Waits 300 ms, then flags a pending redraw and calls enableUpperButtonsOnUiThread.
 */
public class ShortDelayedAdjustButtonsRunnable implements Runnable {

	final loadedimage loadedimage;
	public ShortDelayedAdjustButtonsRunnable(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}
	@Override
    public void run() {
        try {
            // An interrupt during the sleep leaves the flag unset and the layers untouched.
            Thread.sleep(300);

            loadedimage.setPendingRedraw(loadedimage, true);
            loadedimage.enableUpperButtonsOnUiThread(loadedimage);

        } catch (InterruptedException iex) {
        }
    }
}
