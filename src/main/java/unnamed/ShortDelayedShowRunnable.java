package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Waits 300 ms, lets effects run again, re-enables the effect buttons and redraws.
 */
public class ShortDelayedShowRunnable implements Runnable {

    /**
     * Screen whose flag and effect buttons are updated.
     */
    final loadedimage_nocr owner;

    public ShortDelayedShowRunnable(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Sleeps 300 ms on the running thread. An interrupt leaves the flag and buttons as they
            // were.
            Thread.sleep(300L);
            loadedimage_nocr.setCanProcess(owner, true);
            loadedimage_nocr.enableLowerButtonsOnUiThread(owner);
        } catch (InterruptedException ignored) {
        }
    }
}
