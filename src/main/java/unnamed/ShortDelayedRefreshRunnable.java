package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Waits 300 ms, lets effects run again, re-enables the effect buttons and redraws.
 */
public class ShortDelayedRefreshRunnable implements Runnable {

    /**
     * Screen whose flag and effect buttons are updated.
     */
    final loadedimage_nocr owner;

    public ShortDelayedRefreshRunnable(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Blocks the running thread for 300 ms. If interrupted, neither the flag nor the
            // buttons are touched.
            Thread.sleep(300L);
            loadedimage_nocr.setCanProcess(owner, true);
            loadedimage_nocr.enableLowerButtonsOnUiThread(owner);
        } catch (InterruptedException ignored) {
        }
    }
}
