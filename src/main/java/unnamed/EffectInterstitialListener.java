/*
 * Ad listener holding one editor screen; its callback fetches that screen's interstitial ad
 * through getInterstitialAd and acts on it only when one is present.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class EffectInterstitialListener extends AdListener {

	final loadedimage loadedimage;
	public EffectInterstitialListener(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}

       // ads library callback: shows the interstitial ad when its check passes
       @Override
       public void a() {

           // The null test short-circuits, so a() is never called on a missing ad.
           if (loadedimage.getInterstitialAd(loadedimage) != null && loadedimage.getInterstitialAd(loadedimage).a()) {

        	   loadedimage.getInterstitialAd(loadedimage).b();

           }

       }
    	   
   }
