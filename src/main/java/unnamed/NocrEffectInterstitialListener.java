package unnamed;

import com.google.android.gms.ads.AdListener;

import hu.velderio.photo_in_photo_studio.loadedimage_nocr;

/**
 * This listener makes the same checks as NocrSaveInterstitialListener. The ad is looked up through
 * getInterstitialAd(owner) on every use.
 */
public class NocrEffectInterstitialListener extends AdListener {

    /**
     * Screen that holds the interstitial ad.
     */
    final loadedimage_nocr owner;

    public NocrEffectInterstitialListener(loadedimage_nocr owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // Same guard as NocrSaveInterstitialListener: null first, then a() must be true before b().
        if (loadedimage_nocr.getInterstitialAd(owner) != null && loadedimage_nocr.getInterstitialAd(owner).a()) {
            // This line is reached only when the ad is non-null and its a() returned true.
            loadedimage_nocr.getInterstitialAd(owner).b();
        }
    }
}
