package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Waits 500 ms, lets effects run again, re-enables the effect buttons and redraws.
 */
public class DelayedShowRunnable implements Runnable {

    /**
     * Screen whose flag and effect buttons are updated.
     */
    final loadedimage_nocr owner;

    public DelayedShowRunnable(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Sleeps 500 ms on the running thread. An interrupt skips the flag and the button
            // update.
            Thread.sleep(500L);
            loadedimage_nocr.setCanProcess(owner, true);
            loadedimage_nocr.enableLowerButtonsOnUiThread(owner);
        } catch (InterruptedException ignored) {
        }
    }
}
