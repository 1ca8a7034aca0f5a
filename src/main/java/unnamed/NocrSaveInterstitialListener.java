/*
 * Reacts to an ad callback by reaching the owner screen's interstitial through a static accessor.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * Shows the interstitial ad when it is available and ready.
 */
public class NocrSaveInterstitialListener extends AdListener {

    final loadedimage_nocr owner;

    public NocrSaveInterstitialListener(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // The null check short-circuits first, so a() never runs on a missing ad, and b() runs
        // only when a() returns true.
        if (loadedimage_nocr.getInterstitialAd(owner) != null && loadedimage_nocr.getInterstitialAd(owner).a()) {
            loadedimage_nocr.getInterstitialAd(owner).b();
        }
    }
}
