package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Waits 300 ms, then flags a pending redraw and calls enableUpperButtonsOnUiThread.
 */
public class DelayedRedrawShortRunnable implements Runnable {

	final loadedimage loadedimage;
	public DelayedRedrawShortRunnable(loadedimage loadedimage2) {
		loadedimage = loadedimage2;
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
