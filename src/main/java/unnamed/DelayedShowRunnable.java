package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Waits 500 ms, sets the pending-redraw flag and updates the layers.
 */
public class DelayedShowRunnable implements Runnable {

    /**
     * Screen whose redraw flag and layers are updated.
     */
    final loadedimage_nocr owner;

    public DelayedShowRunnable(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Sleeps 500 ms on the running thread. An interrupt skips the flag and the layer
            // update.
            Thread.sleep(500L);
            loadedimage_nocr.setPendingRedraw(owner, true);
            loadedimage_nocr.updateComposite(owner);
        } catch (InterruptedException ignored) {
        }
    }
}
