package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Waits 500 ms on its own thread, then flags a pending redraw and updates the composite.
 */
public class DelayedComposeRunnable implements Runnable {


    final loadedimage loadedimage;
	public DelayedComposeRunnable(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}
	@Override
    public void run() {
        try {
            // If interrupted during the sleep, both calls are skipped and the exception is
            // swallowed.
            Thread.sleep(500);

            loadedimage.setPendingRedraw(loadedimage, true);
            loadedimage.updateComposite(loadedimage);

        } catch (InterruptedException iex) {
        }
    }	

}
