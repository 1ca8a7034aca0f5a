package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Waits 300 ms, sets the pending-redraw flag and updates the composite.
 */
public class ShortDelayedRefreshRunnable implements Runnable {

    /**
     * Screen whose redraw flag and composite are updated.
     */
    final loadedimage_nocr owner;

    public ShortDelayedRefreshRunnable(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Blocks the running thread for 300 ms. If interrupted, neither the flag nor the
            // composite is touched.
            Thread.sleep(300L);
            loadedimage_nocr.setPendingRedraw(owner, true);
            loadedimage_nocr.updateComposite(owner);
        } catch (InterruptedException ignored) {
        }
    }
}
