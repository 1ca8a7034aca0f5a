/*
 * Ad listener holding one editor screen; its callback fetches that screen's interstitial ad and
 * acts on it only when one is present, matching EffectInterstitialListener line for line.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import hu.velderio.photo_in_photo_studio.loadedimage;

public class SaveInterstitialListener extends AdListener {

	final loadedimage loadedimage;
	public SaveInterstitialListener(loadedimage editorScreen) {
		loadedimage = editorScreen;
	}

    	   // ads library callback: shows the interstitial ad when its check passes
    	   @Override
    	   public void a() {

               // Short-circuit keeps a() from being called on a missing ad.
               if (loadedimage.getInterstitialAd(loadedimage) != null && loadedimage.getInterstitialAd(loadedimage).a()) {

            	   loadedimage.getInterstitialAd(loadedimage).b();

               }
    		   
    	   }
       	
       }
