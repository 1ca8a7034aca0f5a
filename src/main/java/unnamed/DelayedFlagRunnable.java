package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage;

/**
 * Waits 200 ms and only lets effects run again; no update call follows.
 */
public class DelayedFlagRunnable implements Runnable {


	final loadedimage loadedimage;
	public DelayedFlagRunnable(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}
	@Override
    public void run() {
        try {
            // An interrupted sleep leaves the flag unchanged.
            Thread.sleep(200);

            loadedimage.setCanProcess(loadedimage, true);

        } catch (InterruptedException iex) {
        }
    }
}
