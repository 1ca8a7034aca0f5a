package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Waits 500 ms, then flags a pending redraw and updates the layers instead of the composite.
 */
public class DelayedAdjustButtonsRunnable implements Runnable {


	final loadedimage loadedimage;
	public DelayedAdjustButtonsRunnable(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}
	@Override
    public void run() {
        try {
            // An interrupt during the sleep means neither the flag nor the layers are updated.
            Thread.sleep(500);

            loadedimage.setPendingRedraw(loadedimage, true);
            loadedimage.enableUpperButtonsOnUiThread(loadedimage);

        } catch (InterruptedException iex) {
        }
    }	

}
