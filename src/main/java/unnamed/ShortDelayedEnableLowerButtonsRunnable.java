package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Same as DelayedEnableLowerButtonsRunnable, but waits 300 ms before letting effects run again and
 * re-enabling the lower effect buttons.
 */
public class ShortDelayedEnableLowerButtonsRunnable implements Runnable {


	final loadedimage loadedimage;
	public ShortDelayedEnableLowerButtonsRunnable(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}  
    @Override
    public void run() {
        // Thread.sleep blocks the calling thread, so this should run off the UI thread.
        try {
            // An interrupt during this sleep skips the update silently.
            Thread.sleep(300);

            // canProcess is set before the lower buttons are enabled.
            loadedimage.setCanProcess(loadedimage, true);
            loadedimage.enableLowerButtonsOnUiThread(loadedimage);

        } catch (InterruptedException iex) {
        }
    }
}
