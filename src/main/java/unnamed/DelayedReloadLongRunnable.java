package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Waits 500 ms on its own thread, then flags a pending redraw and updates the composite.
 */
public class DelayedReloadLongRunnable implements Runnable {


    final loadedimage loadedimage;
	public DelayedReloadLongRunnable(loadedimage loadedimage2) {
		loadedimage = loadedimage2;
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
