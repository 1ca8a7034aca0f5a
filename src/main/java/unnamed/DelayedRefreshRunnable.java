package unnamed;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Waits 500 ms, sets the pending-redraw flag and updates the composite.
 */
public class DelayedRefreshRunnable implements Runnable {

    /**
     * Screen whose redraw flag and composite are updated.
     */
    final loadedimage_nocr owner;

    public DelayedRefreshRunnable(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Blocks whichever thread runs this for 500 ms. An interrupt skips both steps below.
            Thread.sleep(500L);
            loadedimage_nocr.setPendingRedraw(owner, true);
            loadedimage_nocr.updateComposite(owner);
        } catch (InterruptedException ignored) {
        }
    }
}
