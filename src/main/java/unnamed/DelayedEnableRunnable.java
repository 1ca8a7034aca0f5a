package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Waits 200 ms and lets effects run again.
 */
public class DelayedEnableRunnable implements Runnable {

    /**
     * Screen whose flag is set.
     */
    final loadedimage_nocr owner;

    public DelayedEnableRunnable(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Sleeps 200 ms. If interrupted, the flag is never set.
            Thread.sleep(200L);
            loadedimage_nocr.setCanProcess(owner, true);
        } catch (InterruptedException ignored) {
        }
    }
}
