package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Waits 300 ms, sets the pending-redraw flag and updates the layers.
 */
public class ShortDelayedShowRunnable implements Runnable {

    /**
     * Screen whose redraw flag and layers are updated.
     */
    final loadedimage_nocr owner;

    public ShortDelayedShowRunnable(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Sleeps 300 ms on the running thread. An interrupt leaves the flag and layers as they
            // were.
            Thread.sleep(300L);
            loadedimage_nocr.setPendingRedraw(owner, true);
            loadedimage_nocr.updateComposite(owner);
        } catch (InterruptedException ignored) {
        }
    }
}
