package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.InterstitialAdListener;

/**
 * The square editor: the square base photo that loader_nocr left in its statics, with the photo's
 * full copy inset in a frame (MCV_loaded_nocr). Rotate, skew and crop modes, the base/inset
 * target of the effects, save, share and back.
 */
public class loadedimage_nocr extends Activity implements View.OnClickListener, View.OnTouchListener {

//KÉPEK
	// The effect target: true for the inset copy, false for the square base.
	public static boolean secondImageSelected;
	// Set by the effect tasks: the inset copy / the square base has been processed.
	public static boolean changeSecondButton, changeLoadButton;
	// Effect input copy, released by the task after its pass; requestCapture feeds the 5x5 filter.
	public static int[] sourcePixels, requestCapture;
	// Effect result buffers of the inset copy (alternate) and of the square base (primary).
	public static int[] alternateBuffer, primaryBuffer;
	static boolean useThumbnail, useRotatedBitmap;
	static Bitmap rotatedBitmap;
//KEZELŐK
	static Bitmap handleBitmap, cornerHandle, startHandle, endHandle;
	static int handleHalfHeight, handleHalfWidth;
	static boolean handlesHidden, cropTouched, handlesTouched;
//MÉRETEK
	static int cropWidth, cropHeight, scaledCropWidth, scaledCropHeight, bitmapWidth, bitmapHeight;

	// Pixel buffers that the effect buttons fill and the tasks read or release (effects issue).
	private static int[] basePixels, mapPixels, maskPixels, contrastPixels, blendPixels, bufferPixels, overlayPixels, sourceCopy,
			workingPixels, filterPixels, renderPixels, previewPixels, stagePixels, outputPixels, pixelsCopy, tempPixels, pixelsA,
			lastPixels, currentBitmapPixels, currentModePixels, overlayBitmapPixels, edgePixels, workPixels, selectionPixels, borderPixels;
	private static double scaleFactor;
	private int scaledWidth, scaledHeight;

	// Effect gate: cleared while an effect task runs, reopened by the delayed runnables.
	private boolean canProcess;
	private MCV_loaded_nocr mcv;
	private ProgressBar pr;
	private Button Back, Save, Share, RotateMode, SkewMode, CropMode, Target;
	private int btnsizeD;
	private InterstitialAd Interstitial;
	private AdRequest ar;
	private RelativeLayout Banner;
	private AdView adView;

//Statikus elérők (a feladatoknak)
	public static ProgressBar getProgressBar(loadedimage_nocr owner) { return owner.pr; }
	public static InterstitialAd getInterstitialAd(loadedimage_nocr owner) { return owner.Interstitial; }
	public static void setPendingRedraw(loadedimage_nocr owner, boolean value) { owner.canProcess = value; }
	// The delayed runnables call this off the UI thread, so the redraw is posted.
	public static void updateComposite(final loadedimage_nocr owner) {
		owner.runOnUiThread(new Runnable() { public void run() { owner.mcv.invalidate(); } });
	}
	public static void setBasePixels(loadedimage_nocr owner, int[] pixels) { basePixels = pixels; }
	public static int[] getInvertedPixels(loadedimage_nocr owner) { return basePixels; }
	public static void setMapPixels(loadedimage_nocr owner, int[] pixels) { mapPixels = pixels; }
	public static void setMaskPixels(loadedimage_nocr owner, int[] pixels) { maskPixels = pixels; }
	public static void setContrastPixels(loadedimage_nocr owner, int[] pixels) { contrastPixels = pixels; }
	public static void setPreviewPixels(loadedimage_nocr owner, int[] pixels) { previewPixels = pixels; }
	public static int[] getPreviewPixels(loadedimage_nocr owner) { return previewPixels; }
	public static void setStagePixels(loadedimage_nocr owner, int[] pixels) { stagePixels = pixels; }
	public static void setOutputPixels(loadedimage_nocr owner, int[] pixels) { outputPixels = pixels; }
	public static void setTempPixels(loadedimage_nocr owner, int[] pixels) { tempPixels = pixels; }
	public static int[] getBlendPixels(loadedimage_nocr owner) { return blendPixels; }
	public static int[] getBufferPixels(loadedimage_nocr owner) { return bufferPixels; }
	public static int[] getOverlayPixels(loadedimage_nocr owner) { return overlayPixels; }
	public static int[] getSourceCopy(loadedimage_nocr owner) { return sourceCopy; }
	public static int[] getWorkingPixels(loadedimage_nocr owner) { return workingPixels; }
	public static int[] getFilterPixels(loadedimage_nocr owner) { return filterPixels; }
	public static int[] getRenderPixels(loadedimage_nocr owner) { return renderPixels; }
	public static int[] getPixelsCopy(loadedimage_nocr owner) { return pixelsCopy; }
	public static int[] getPixelsA(loadedimage_nocr owner) { return pixelsA; }
	public static double getScaleFactor(loadedimage_nocr owner) { return scaleFactor; }

//Effekt lépések
	// Placeholders: each leaves the pixels as they are. The effects issue fills them by sharing
	// loadedimage's passes; no pass of its own is written here.
	public static void applyKernel3x3(loadedimage_nocr owner, int[] pixels, int[] kernel) { }
	public static void applyDualKernel(loadedimage_nocr owner, int[] pixels, int[] kernel) { }
	public static void applyMaxPass(loadedimage_nocr owner, int[] pixels) { }
	public static void applyMaskPass(loadedimage_nocr owner, int[] pixels) { }
	public static void applyBrightnessPass(loadedimage_nocr owner, int[] pixels) { }
	public static void applyFinalPass(loadedimage_nocr owner, int[] pixels) { }
	public static void applyAdaptiveFilter(loadedimage_nocr owner, int[] pixels, double factor) { }
	public static void applyMaskBlend(loadedimage_nocr owner, int[] pixels, double factor) { }
	public static void clearOverlay(loadedimage_nocr owner) { }
	public static void clearLayers(loadedimage_nocr owner) { }
	public static void resetLayers(loadedimage_nocr owner) { }
	public static void refreshLayers(loadedimage_nocr owner) { }
	public static void resetLayout(loadedimage_nocr owner) { }
	public static void clearFilterState(loadedimage_nocr owner) { }
	public static void clearSettings(loadedimage_nocr owner) { }
	public void applyFilterPixels(int[] pixels) { }
	public void applyPendingBuffer(int[] pixels) { }
	public void applyPendingBufferAlt(int[] pixels) { }
	public void applyMatrix(Bitmap source, int[] kernel) { }
	public void applyKernel(Bitmap source, int[] kernel) { }
	public void applyEdge(Bitmap source, int[] kernel) { }
	public void applyFilterMatrix(Bitmap source, int[] kernel) { }
	public void applyFilter(int[] pixels, int[] kernel) { }
	public void applyOverlay(int[] pixels) { }
	public void setEdgeFirst(int[] pixels) { }
	public void setEdgeSecond(int[] pixels) { }
	public void setWorkBitmap(int[] pixels) { }
	public void setWorkMode(int[] pixels) { }
	public void setSelectionMode(int[] pixels) { }
	public void setHueRange(float[] range) { }
	public void setValueRange(float[] range) { }
	public void resizeImage(int width, int height) { }
	public void fitImage(int width, int height) { }
	public void resetBlend() { }
	public void refreshFilter() { }
	public void resetOverlay() { }
	public void resetBorder() { }
	public void clearSelection() { }
	public void resetImage() { }
	public void resetLayout() { }

//Példány elérők (a feladatoknak)
	public Bitmap getThumbnailBitmap() { return loader_nocr.thumbnailBitmap; }
	public Bitmap getSourceBitmap() { return loader_nocr.bitmap; }
	public Bitmap getPreviewBitmap() { return loader_nocr.previewBitmap; }
	public void applyBitmap(int[] pixels) { lastPixels = pixels; }
	public int[] getCurrentBitmap() { return currentBitmapPixels; }
	public int[] getCurrentMode() { return currentModePixels; }
	public int[] getOverlayBitmap() { return overlayBitmapPixels; }
	public int[] getEdgeMode() { return edgePixels; }
	public void setEdge(int[] pixels) { edgePixels = pixels; }
	public int[] getWorkBitmap() { return workPixels; }
	public int[] getSelectionMode() { return selectionPixels; }
	public void setOverlay(int[] pixels) { selectionPixels = pixels; }
	public void setBorder(int[] pixels) { borderPixels = pixels; }
	public int getScaledWidth() { return scaledWidth; }
	public int getScaledHeight() { return scaledHeight; }

	// Shows the processed image again.
	public void refreshBitmaps() {
		mcv.invalidate();
	}

//Mód váltás
	private void setMode(boolean rotate, boolean skew, boolean crop) {
		MCV_loaded_nocr.rotateMode = rotate;
		MCV_loaded_nocr.skewMode = skew;
		MCV_loaded_nocr.cropMode = crop;
		// The inset is scaled again to the frame (rotate, skew) or to the crop band (crop).
		mcv.rescaleBitmaps();
		mcv.invalidate();
	}

//Interstitial minden harmadik mentésnél vagy kilépésnél
	private void showInterstitialEveryThird() {
		PIP_studio_main.spareIntTwo = PIP_studio_main.spareIntTwo + 1;
		if (PIP_studio_main.spareIntTwo % 3 == 0) {
			Interstitial.loadAd(ar);
			Interstitial.setAdListener(new InterstitialAdListener(this));
		}
	}

//ON_CLICK
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case (R.id.nocr_rotate):
				setMode(true, false, false);
				break;
			case (R.id.nocr_skew):
				setMode(false, true, false);
				break;
			case (R.id.nocr_crop):
				setMode(false, false, true);
				break;
			case (R.id.nocr_target): {
				// The effects go to the inset copy or to the square base.
				secondImageSelected = !secondImageSelected;
				Target.setText(secondImageSelected ? R.string.nocr_inset : R.string.nocr_base);
				break;
			}
			case (R.id.nocr_save): {
				// saveImage must run first, because MCV_loaded_nocr.savedFile is read right after it.
				mcv.saveImage();
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(MCV_loaded_nocr.savedFile));
				this.sendBroadcast(intent);
				showInterstitialEveryThird();
				break;
			}
			case (R.id.nocr_share): {
				mcv.saveImage();
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(MCV_loaded_nocr.savedFile));
				this.sendBroadcast(intent);
				Intent intent2 = new Intent(Intent.ACTION_SEND);
				intent2.setType("image/*");
				intent2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(MCV_loaded_nocr.savedFile));
				intent2.putExtra(Intent.EXTRA_SUBJECT, "Photo in Photo Studio image sharing");
				this.startActivity(Intent.createChooser(intent2, "Share via"));
				break;
			}
			case (R.id.nocr_back):
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			default:
				break;
		}
	}

	// The view hides the handle when a finger goes down; it comes back when the finger lifts.
	// Returning false lets the view handle the touch itself.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			handlesHidden = false;
			mcv.invalidate();
		}
		return false;
	}

//onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.loadedimage_nocr);
		mcv = (MCV_loaded_nocr) findViewById(R.id.mcv_nocr);
		// The frame shadow uses a BlurMaskFilter, which needs software drawing.
		mcv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mcv.setOnTouchListener(this);

		btnsizeD = (int) (loader_nocr.buttonSize * 0.8F);
		Back = (Button) findViewById(R.id.nocr_back);
		Back.getLayoutParams().height = btnsizeD;
		Back.setOnClickListener(this);

		Save = (Button) findViewById(R.id.nocr_save);
		Save.getLayoutParams().height = btnsizeD;
		Save.setOnClickListener(this);

		Share = (Button) findViewById(R.id.nocr_share);
		Share.getLayoutParams().height = btnsizeD;
		Share.setOnClickListener(this);

		RotateMode = (Button) findViewById(R.id.nocr_rotate);
		RotateMode.getLayoutParams().height = btnsizeD;
		RotateMode.setOnClickListener(this);

		SkewMode = (Button) findViewById(R.id.nocr_skew);
		SkewMode.getLayoutParams().height = btnsizeD;
		SkewMode.setOnClickListener(this);

		CropMode = (Button) findViewById(R.id.nocr_crop);
		CropMode.getLayoutParams().height = btnsizeD;
		CropMode.setOnClickListener(this);

		Target = (Button) findViewById(R.id.nocr_target);
		Target.getLayoutParams().height = btnsizeD;
		Target.setOnClickListener(this);

		pr = (ProgressBar) findViewById(R.id.nocr_progress);
		pr.setVisibility(View.INVISIBLE);

		// Per-session state is reset on every creation, because the statics would otherwise keep
		// values from an earlier visit.
		canProcess = true;
		secondImageSelected = false;
		handlesHidden = false;

		// The square base is centred on screen; the picture area is the base's size.
		cropWidth = loader_nocr.bitmap.getWidth();
		cropHeight = loader_nocr.bitmap.getHeight();
		MCV_loaded_nocr.offsetX = (loader_nocr.screenWidth - cropWidth) / 2;
		MCV_loaded_nocr.offsetY = (int) (0.5F * (loader_nocr.screenHeight - cropHeight));

		// The inset frame starts centred on the base with the size of loader_nocr's scaled copy:
		// pt1 top-left, pt2/pt3 top-right, pt4/pt5 bottom-right (the handle), pt6/pt7 bottom-left.
		MCV_loaded_nocr.rotatedWidth = loader_nocr.scaledBitmap.getWidth();
		MCV_loaded_nocr.rotatedHeight = loader_nocr.scaledBitmap.getHeight();
		MCV_loaded_nocr.pt1X = MCV_loaded_nocr.offsetX + (cropWidth - MCV_loaded_nocr.rotatedWidth) / 2;
		MCV_loaded_nocr.pt1Y = MCV_loaded_nocr.offsetY + (cropHeight - MCV_loaded_nocr.rotatedHeight) / 2;
		MCV_loaded_nocr.pt2X = MCV_loaded_nocr.pt1X + MCV_loaded_nocr.rotatedWidth;
		MCV_loaded_nocr.pt2Y = MCV_loaded_nocr.pt1Y;
		MCV_loaded_nocr.pt3X = MCV_loaded_nocr.pt2X;
		MCV_loaded_nocr.pt3Y = MCV_loaded_nocr.pt1Y;
		MCV_loaded_nocr.pt4X = MCV_loaded_nocr.pt2X;
		MCV_loaded_nocr.pt4Y = MCV_loaded_nocr.pt1Y + MCV_loaded_nocr.rotatedHeight;
		MCV_loaded_nocr.pt5X = MCV_loaded_nocr.pt4X;
		MCV_loaded_nocr.pt5Y = MCV_loaded_nocr.pt4Y;
		MCV_loaded_nocr.pt6X = MCV_loaded_nocr.pt1X;
		MCV_loaded_nocr.pt6Y = MCV_loaded_nocr.pt4Y;
		MCV_loaded_nocr.pt7X = MCV_loaded_nocr.pt1X;
		MCV_loaded_nocr.pt7Y = MCV_loaded_nocr.pt4Y;
		MCV_loaded_nocr.pt8X = MCV_loaded_nocr.pt1X;
		MCV_loaded_nocr.pt8Y = MCV_loaded_nocr.pt1Y;
		MCV_loaded_nocr.rotationAngle = 0;

		// The crop band spans the base across its width (landscape photo) or its height
		// (portrait), centred, with the photo's aspect ratio; it slides along the other axis.
		if (!loader_nocr.isPortrait) {
			scaledCropWidth = cropWidth;
			scaledCropHeight = (int) (cropWidth * loader_nocr.aspectRatio);
		} else {
			scaledCropHeight = cropHeight;
			scaledCropWidth = (int) (cropHeight / loader_nocr.aspectRatio);
		}
		MCV_loaded_nocr.cropLeft = MCV_loaded_nocr.offsetX + (cropWidth - scaledCropWidth) / 2;
		MCV_loaded_nocr.cropTop = MCV_loaded_nocr.offsetY + (cropHeight - scaledCropHeight) / 2;
		MCV_loaded_nocr.cropRight = MCV_loaded_nocr.cropLeft + scaledCropWidth;
		MCV_loaded_nocr.cropBottom = MCV_loaded_nocr.cropTop;
		MCV_loaded_nocr.cropInnerLeft = MCV_loaded_nocr.cropLeft;
		MCV_loaded_nocr.cropInnerTop = MCV_loaded_nocr.cropTop + scaledCropHeight;
		MCV_loaded_nocr.cropInnerRight = MCV_loaded_nocr.cropRight;
		MCV_loaded_nocr.cropInnerBottom = MCV_loaded_nocr.cropInnerTop;
		// The view draws the landscape band's edges from its screenWidth as x origin.
		MCV_loaded_nocr.screenWidth = (int) MCV_loaded_nocr.cropLeft;

		// The handle icon is scaled to 7% of the screen width.
		handleBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.nocr_handle);
		handleBitmap = Bitmap.createScaledBitmap(handleBitmap, (int) (loader_nocr.screenWidth * 0.07f), (int) (loader_nocr.screenWidth * 0.07f), true);

		// The editor opens in rotate mode, showing the inset in its frame.
		setMode(true, false, false);

		Interstitial = new InterstitialAd(this);
		Interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		ar = new AdRequest.Builder().build();

		Banner = (RelativeLayout) findViewById(R.id.nocr_banner);
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.g);
		adView.loadAd(ar);
		Banner.addView(adView);
	}

//onKeyDown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken only while no effect task runs. The buffers are dropped so that the next
		// visit does not see images left over from this one.
		if (keyCode == KeyEvent.KEYCODE_BACK && canProcess) {
			sourcePixels = null;
			requestCapture = null;
			alternateBuffer = null;
			primaryBuffer = null;
			rotatedBitmap = null;
			useRotatedBitmap = false;
			showInterstitialEveryThird();
			finish();
		}
		// Returning true swallows every key, not only Back.
		return true;
	}
}
