package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Same as DelayedComposeRunnable, but waits 300 ms before flagging a pending redraw and updating
 * the composite.
 */
public class ShortDelayedComposeRunnable implements Runnable {


	final loadedimage loadedimage;
	public ShortDelayedComposeRunnable(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}  
    @Override
    public void run() {
        try {
            // An interrupt during this sleep skips the update silently.
            Thread.sleep(300);

            loadedimage.setPendingRedraw(loadedimage, true);
            loadedimage.updateComposite(loadedimage);

        } catch (InterruptedException iex) {
        }
    }
}
