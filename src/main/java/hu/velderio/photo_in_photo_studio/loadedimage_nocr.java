package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.*;

/**
 * The square editor: the square base photo that loader_nocr left in its statics, with the photo's
 * full copy inset in a frame (MCV_loaded_nocr). Rotate, skew and crop modes, the base/inset
 * target of the effects, save, share and back.
 */
public class loadedimage_nocr extends Activity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

//KÉPEK
	// The effect target: true for the inset copy, false for the square base.
	public static boolean secondImageSelected;
	// Set by the effect tasks: the inset copy / the square base has been processed.
	public static boolean changeSecondButton, changeLoadButton;
	// Effect input copy, released by the task after its pass; requestCapture feeds the 5x5 filter.
	public static int[] sourcePixels, requestCapture;
	// Effect result buffers of the inset copy (alternate) and of the square base (primary).
	public static int[] alternateBuffer, primaryBuffer;
	/**
	 * These flags make the view draw the last result of the inset or of the base instead of its
	 * source.
	 */
	static boolean showInsetResult, showBaseResult;
	/**
	 * Only the base's result is kept here. The inset's result replaces
	 * loader_nocr.thumbnailBitmap.
	 */
	static Bitmap baseResultBitmap;
//KEZELŐK
	static Bitmap handleBitmap, cornerHandle, startHandle, endHandle;
	static int handleHalfHeight, handleHalfWidth;
	static boolean handlesHidden, cropTouched, handlesTouched;
//MÉRETEK
	static int cropWidth, cropHeight, scaledCropWidth, scaledCropHeight, bitmapWidth, bitmapHeight;

	// loadedimage's passes are shared, not written again: they run on this plain loadedimage, which
	// is never started. Its refreshBitmaps is this screen's, which takes the result back into the
	// chosen image (the slider passes call it themselves).
	private final loadedimage fx = new loadedimage() {
		@Override
		public void refreshBitmaps() {
			loadedimage_nocr.this.refreshBitmaps();
		}
	};
	// The Nocr tasks are raw AsyncTasks that cast their parameters to Void[], so they get a Void[].
	private static final Void[] NO_PARAMS = new Void[0];
	// Slider values, read by the slider tasks as loadedimage's getters read its own.
	private float cartoonAmount, soColorAmount, hiPassAmount;
	private int contourAmount, bwThreshold, brightnessProgress, contrastProgress, hueProgress, valueProgress;
	private SeekBar cartoonSeek, soColorSeek, contourSeek, hiPassSeek, bwSeek, hardmixSeek, solarizeSeek,
			brightnessSeek, contrastSeek, hueSeek, valueSeek;
	private LinearLayout effects;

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
	public static void setCanProcess(loadedimage_nocr owner, boolean value) { owner.canProcess = value; }
	// The delayed runnables call this off the UI thread, so the redraw is posted.
	public static void enableLowerButtonsOnUiThread(final loadedimage_nocr owner) {
		// As loadedimage's enableLowerEffectButtons, the effect buttons are made clickable again.
		owner.runOnUiThread(new Runnable() { public void run() {
			// Every child of the effect row becomes clickable again, not only those that were
			// disabled.
			for (int i = 0; i < owner.effects.getChildCount(); i++) owner.effects.getChildAt(i).setClickable(true);
			owner.mcv.invalidate();
		} });
	}
	// Each member below does what the member of the twin task (the loadedimage task with the same
	// statements) does, on the holder fx.
	public static void setBasePixels(loadedimage_nocr owner, int[] pixels) { loadedimage.setBasePixels(owner.fx, pixels); }
	public static void applyCartoon3(loadedimage_nocr owner, float amount) { loadedimage.runConvolution(owner.fx, amount); }
	public static void applyContour(loadedimage_nocr owner, int amount) { loadedimage.applySharpenFilter(owner.fx, amount); }
	public static float getCartoonStrength(loadedimage_nocr owner) { return owner.cartoonAmount; }
	public static int getContourLevel(loadedimage_nocr owner) { return owner.contourAmount; }
	public static void setMapPixels(loadedimage_nocr owner, int[] pixels) { loadedimage.setMapPixels(owner.fx, pixels); }
	public static void applyBlackAndWhite(loadedimage_nocr owner, int level) { loadedimage.applyBlackAndWhiteStatic(owner.fx, level); }
	public static int getBwThreshold(loadedimage_nocr owner) { return owner.bwThreshold; }
	public static void setPreviewPixels(loadedimage_nocr owner, int[] pixels) { loadedimage.setDifferencePixels(owner.fx, pixels); }
	public static void applySolarize(loadedimage_nocr owner, int amount) { loadedimage.applySolarize(owner.fx, amount); }
	public static int[] getBasePixels(loadedimage_nocr owner) { return loadedimage.getBasePixels(owner.fx); }
	public static void setMaskPixels(loadedimage_nocr owner, int[] pixels) { loadedimage.setMaskPixels(owner.fx, pixels); }
	public static void setContrastPixels(loadedimage_nocr owner, int[] pixels) { loadedimage.setContrastPixels(owner.fx, pixels); }
	public static void desaturateAndInvert(loadedimage_nocr owner, int[] pixels) { loadedimage.desaturateAndInvertStatic(owner.fx, pixels); }
	public static void vividLightPass(loadedimage_nocr owner, int[] pixels) { loadedimage.applyNeighborhoodStatic(owner.fx, pixels); }
	public static void setVividLightLayer(loadedimage_nocr owner, int[] pixels) { loadedimage.setVividLightPixels(owner.fx, pixels); }
	public static int[] getBlendPixels(loadedimage_nocr owner) { return loadedimage.getContrastPixels(owner.fx); }
	public static int[] getBufferPixels(loadedimage_nocr owner) { return loadedimage.getDifferencePixels(owner.fx); }
	public static int[] getFilterPixels(loadedimage_nocr owner) { return loadedimage.getMapPixels(owner.fx); }
	public static int[] getBlurSource(loadedimage_nocr owner) { return loadedimage.getMaskPixels(owner.fx); }
	public static int getBrightnessLevel(loadedimage_nocr owner) { return owner.brightnessProgress; }
	/**
	 * The int progress is widened to double for the contrast passes.
	 */
	public static double getContrastLevel(loadedimage_nocr owner) { return owner.contrastProgress; }

//Effekt lépések (loadedimage's passes)
	public static void applyKernel3x3(loadedimage_nocr owner, int[] pixels, int[] kernel) { loadedimage.applyKernel11(owner.fx, pixels, kernel); }
	public static void applyDualKernel(loadedimage_nocr owner, int[] pixels, int[] kernel) { loadedimage.applyKernel3x3Static(owner.fx, pixels, kernel); }
	public static void blackBoardBurnPass(loadedimage_nocr owner, int[] pixels) { loadedimage.applyColorBurnStatic(owner.fx, pixels); }
	public static void applyBoxBlur5x5Static(loadedimage_nocr owner, int[] pixels) { loadedimage.applyBoxBlur5x5Static(owner.fx, pixels); }
	public static void finishBlur(loadedimage_nocr owner, int[] pixels) { loadedimage.applyBlurPass(owner.fx, pixels); }
	public static void applyBrightnessContrastAlternate(loadedimage_nocr owner, int brightness, double contrast) { loadedimage.setContrast(owner.fx, brightness, contrast); }
	public static void applyBrightnessContrast(loadedimage_nocr owner, int brightness, double contrast) { loadedimage.adjustContrast(owner.fx, brightness, contrast); }
	public static void applyDarkColor(loadedimage_nocr owner) { loadedimage.applyScreenFilter(owner.fx); }
	public static void applyWarmFilter(loadedimage_nocr owner) { loadedimage.applyWarmFilter(owner.fx); }
	public static void applyVintage(loadedimage_nocr owner) { loadedimage.applyMultiplyFilter(owner.fx); }
	public static void finishSobelInvert(loadedimage_nocr owner) { loadedimage.invertColors2Static(owner.fx); }
	public static void finishOilPaint(loadedimage_nocr owner) { loadedimage.applyDifferenceFilter(owner.fx); }
	public static void resetLayout(loadedimage_nocr owner) { loadedimage.applyCartoonStatic(owner.fx); }
	public static void applyColorPencil(loadedimage_nocr owner) { loadedimage.applyColorPencilStatic(owner.fx); }
	public static void finishCartoon2(loadedimage_nocr owner) { loadedimage.divideByLuma(owner.fx); }
	public void applyFilterPixels(int[] pixels) { fx.applyMaxFilter(pixels); }
	public void invertAndDodge(int[] pixels) { fx.invertDesaturatedToSource(pixels); }
	public void invertAndDodgeInPlace(int[] pixels) { fx.invertDesaturatedToSourceAndDodge(pixels); }
	public void applyMatrix(int[] pixels, int[] kernel) { loadedimage.applyKernel3x3Static(fx, pixels, kernel); }
	public void applyKernel(int[] pixels, int[] kernel) { loadedimage.applyDualKernel(fx, pixels, kernel); }
	public void applyEdge(int[] pixels, int[] kernel) { loadedimage.applySobelAverage(fx, pixels, kernel); }
	public void applyFilterMatrix(int[] pixels, int[] kernel) { loadedimage.applyKernel11(fx, pixels, kernel); }
	public void applyFilter(int[] pixels, int[] kernel) { loadedimage.applyKernel5x5Static(fx, pixels, kernel); }
	public void applySoColor(float amount) { loadedimage.applyTintFilter(fx, amount); }
	public void minimalizePass(int[] pixels) { fx.applyMinFilter(pixels); }
	public void minimalizeBufferedPass(int[] pixels) { fx.buildFilteredPixels(pixels); }
	public void maximalizePass(int[] pixels) { fx.applyMaxFilter2(pixels); }
	public void maximalizeBufferedPass(int[] pixels) { fx.applyMaxFilterBuffered(pixels); }
	public void motionBlurPass(int[] pixels) { loadedimage.applyBlurPass(fx, pixels); }
	public void setHueRange(float[] range) { loadedimage.setSourceHsl(fx, range); }
	public void setValueRange(float[] range) { loadedimage.setFloatBuffer(fx, range); }
	public void applyHueValue(int hue, int value) { loadedimage.adjustHueValue(fx, hue, value); }
	public void applyHueValueAlternate(int hue, int value) { loadedimage.setHueValue(fx, hue, value); }
	public void finishInvert2() { loadedimage.applyContrastBlendFilter(fx); }
	public void finishSoColor2() { loadedimage.invertOriginalStatic(fx); }
	public void applyInvert() { loadedimage.applyInvertStatic(fx); }
	public void applyPosterize() { loadedimage.applyPosterizeStatic(fx); }
	public void applyPencil() { loadedimage.applyPencilStatic(fx); }
	public void applyOilPaint2() { loadedimage.liftHsvValue(fx); }
	public void resetLayout() { loadedimage.applyGrayscaleStatic(fx); }

//Példány elérők (a feladatoknak)
	public int[] getContrastBuffer() { return loadedimage.getContrastPixels(fx); }
	public int[] getSoBlackSource() { return loadedimage.getLastPixels(fx); }
	public int[] getSoColor2Source() { return loadedimage.getDifferencePixels(fx); }
	public void applyBitmap(int[] pixels) { loadedimage.setLastPixels(fx, pixels); }
	/**
	 * The overloads are chosen by argument type, so applyBitmap(1) and applyBitmap(1f) run
	 * different passes.
	 */
	public void applyBitmap(int level) { loadedimage.applyLevelFilter(fx, level); }
	public void applyBitmap(float intensity) { loadedimage.applyEdgeFilter(fx, intensity); }
	public int getHardmixThreshold() { return bwThreshold; }
	public float getHiPassStrength() { return hiPassAmount; }
	public float getSoColorStrength() { return soColorAmount; }
	public int[] getMinimalizeSource() { return loadedimage.getFilteredPixels(fx); }
	public void setMinimalizeSource(int[] pixels) { loadedimage.setFilteredPixels(fx, pixels); }
	public int[] getMaximalizeSource() { return loadedimage.getMapPixels(fx); }
	public int[] getMotionBlurSource() { return loadedimage.getBlendPixels(fx); }
	public void setMotionBlurSource(int[] pixels) { loadedimage.setBlendPixels(fx, pixels); }
	public void setPosterizeSource(int[] pixels) { loadedimage.setPosterizePixels(fx, pixels); }
	public int getHueLevel() { return hueProgress; }
	public int getValueLevel() { return valueProgress; }

	// Takes the result of loadedimage's pass back into the chosen image: the base is drawn from
	// baseResultBitmap, the inset from the thumbnail copy (showInsetResult), scaled to its frame again.
	// The untouched sources (loader_nocr.bitmap, loader_nocr.previewBitmap) stay as they are.
	public void refreshBitmaps() {
		// The result comes from alternatePixels when useAlternate is set, else from outputPixels.
		// The array must hold at least imageWidth * imageHeight ints, or createBitmap throws.
		Bitmap result = Bitmap.createBitmap(loadedimage.useAlternate ? loadedimage.alternatePixels : loadedimage.outputPixels,
				loadedimage.imageWidth, loadedimage.imageHeight, Bitmap.Config.ARGB_8888);
		if (secondImageSelected) {
			loader_nocr.thumbnailBitmap = result;
			showInsetResult = true;
			// The inset's thumbnail has changed, so it is fitted to its frame again.
			mcv.rescaleBitmaps();
		} else {
			baseResultBitmap = result;
			showBaseResult = true;
		}
		mcv.invalidate();
	}

//Effektek: loadedimage's statics are pointed at the chosen image
	// The chosen image's untouched source, as loader.currentBitmap is loadedimage's.
	private Bitmap source() {
		return secondImageSelected ? loader_nocr.previewBitmap : loader_nocr.bitmap;
	}

	// The start of every effect, as in loadedimage's handlers: the gate is closed and reopened by
	// the short runnable, the sliders hide, and loadedimage's size, source and result buffers
	// describe the chosen image. The inset takes the lower row's buffer (useAlternate), the base
	// the upper row's, unless the effect exists only in the lower row (alternate).
	private void begin(boolean alternate) {
		// The runnable is started before the gate is closed. The inset and the base each have
		// their own short runnable.
		new Thread(secondImageSelected ? new ShortDelayedRefreshRunnable(this) : new ShortDelayedShowRunnable(this)).start();
		canProcess = false;
		hideSeekBars();
		loader.currentBitmap = source();
		loadedimage.imageWidth = loader.currentBitmap.getWidth();
		loadedimage.imageHeight = loader.currentBitmap.getHeight();
		loadedimage.useAlternate = alternate;
		// Fresh buffers are allocated for every effect. For example, a 1080x1080 image needs
		// 1,166,400 ints, about 4.7 MB, per buffer.
		alternateBuffer = loadedimage.alternatePixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
		primaryBuffer = loadedimage.outputPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
		loadedimage.workPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
	}

	// A copy of the given image's pixels.
	private static int[] pixels(Bitmap b) {
		// The array holds width * height ints, as getPixels with the width as stride requires.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return px;
	}

	// The end of a button effect, after its task has been started (it runs once this click has
	// returned): the long runnable follows, every 25th effect loads the interstitial.
	private void start(AsyncTask<?, ?, ?> task) {
		pr.setVisibility(View.VISIBLE);
		new Thread(secondImageSelected ? new DelayedRefreshRunnable(this) : new DelayedShowRunnable(this)).start();
		maybeShowInterstitial();
	}

	// A slider effect shows its slider at its start value and runs once, as loadedimage's do.
	private void startSlider(SeekBar seek, int progress, AsyncTask<?, ?, ?> task) {
		seek.setVisibility(View.VISIBLE);
		// This programmatic change still fires onProgressChanged, but begin() has already closed
		// the gate, so that callback returns at once and the click does not start a second task.
		seek.setProgress(progress);
		pr.setVisibility(View.VISIBLE);
	}

	private void hideSeekBars() {
		SeekBar[] all = {cartoonSeek, soColorSeek, contourSeek, hiPassSeek, bwSeek, hardmixSeek, solarizeSeek,
				brightnessSeek, contrastSeek, hueSeek, valueSeek};
		for (SeekBar seek : all) seek.setVisibility(View.GONE);
	}

	// Loads an interstitial on every 25th effect, as loadedimage does.
	private void maybeShowInterstitial() {
		PIP_studio_main.effectAdCount++;
		// The interstitial is loaded on the 25th, 50th, 75th effect, and so on. The counter is
		// static, so it carries over between screens.
		if (PIP_studio_main.effectAdCount % 25 == 0) {
			Interstitial.loadAd(ar);
			Interstitial.setAdListener(new NocrEffectInterstitialListener(this));
		}
	}

	// The buttons of loadedimage's effect row, each starting the twin of the task loadedimage's
	// button starts. Returns false for any other view.
	private boolean effectClick(int id) {
		boolean second = secondImageSelected;
		// While the gate is closed, a click on an effect-row button returns true and does nothing,
		// and any other id returns false. Brightness and HueValue get through because they start
		// no task.
		if (!canProcess && id != R.id.Brightness && id != R.id.HueValue) return effects.findViewById(id) != null;
		switch (id) {
			case (R.id.Original):
				// Buffers are allocated even though Original runs no task, so its runnable sees
				// the same state as after any other effect.
				begin(second);
				// The chosen image shows its untouched source again.
				if (second) {
					showInsetResult = false;
					mcv.rescaleBitmaps();
				} else showBaseResult = false;
				mcv.invalidate();
				// Original starts no task, so the progress bar stays hidden and the long runnable
				// is started here. This click does not count toward the effect interstitial.
				pr.setVisibility(View.INVISIBLE);
				new Thread(second ? new DelayedRefreshRunnable(this) : new DelayedShowRunnable(this)).start();
				return true;
			case (R.id.Cartoon):
				begin(second);
				sourcePixels = loadedimage.originalPixels = pixels(source());
				start(new NocrCartoonTask(this).execute());
				return true;
			case (R.id.Cartoon2):
				begin(second);
				// In these effects originalPixels is only an empty buffer of the image's size. The
				// source copy goes to the pass through its setter instead.
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				setMapPixels(this, pixels(source()));
				start(new NocrCartoon2Task(this).execute());
				return true;
			case (R.id.Cartoon3):
				begin(second);
				cartoonAmount = 0.5f;
				// 50 matches 0.5 through progress / 100.
				startSlider(cartoonSeek, 50, new NocrCartoon3Task(this).execute());
				return true;
			case (R.id.SoBlack):
				begin(second);
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				applyBitmap(pixels(source()));
				start(new NocrSoBlackTask(this).execute());
				return true;
			case (R.id.SoColor):
				begin(second);
				soColorAmount = 1.0f;
				startSlider(soColorSeek, 100, new NocrSoColorTask(this).execute());
				return true;
			case (R.id.SoColor2):
				begin(second);
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				setPreviewPixels(this, pixels(source()));
				start(new NocrSoColor2Task(this).execute());
				return true;
			case (R.id.VividLight):
				begin(second);
				sourcePixels = loadedimage.originalPixels = pixels(source());
				// pixels() returns a new array on every call, so originalPixels and the
				// vivid-light layer never share storage.
				setVividLightLayer(this, pixels(source()));
				start(new NocrVividLightTask(this).execute(NO_PARAMS));
				return true;
			case (R.id.BlackBoard):
				begin(second);
				sourcePixels = loadedimage.originalPixels = pixels(source());
				start(new NocrBlackBoardTask(this).execute());
				return true;
			case (R.id.Pencil):
				begin(second);
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				setMapPixels(this, pixels(source()));
				start(new NocrPencilTask(this).execute());
				return true;
			case (R.id.ColorPencil):
				begin(second);
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				setBasePixels(this, pixels(source()));
				setMapPixels(this, pixels(source()));
				// Three-float scratch arrays, one value for each channel of a colour conversion.
				loadedimage.setSourceHsl(fx, new float[3]);
				loadedimage.setFloatBuffer(fx, new float[3]);
				start(new NocrColorPencilTask(this).execute());
				return true;
			case (R.id.Contour):
				begin(second);
				contourAmount = 0;
				// The start value 400 maps to an amount of 0 through progress - 400, so the first
				// pass matches the value set above.
				startSlider(contourSeek, 400, new NocrContourTask(this).execute());
				return true;
			case (R.id.Sobel):
				begin(second);
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				setPreviewPixels(this, pixels(source()));
				start(new NocrSobelTask(this).execute(NO_PARAMS));
				return true;
			case (R.id.SobelInvert):
				begin(second);
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				setPreviewPixels(this, pixels(source()));
				start(new NocrSobelInvertTask(this).execute(NO_PARAMS));
				return true;
			case (R.id.HiPass):
				begin(second);
				hiPassAmount = 3.0f;
				// 30 matches 3.0 through progress / 10.
				startSlider(hiPassSeek, 30, new NocrHiPassTask(this).execute());
				return true;
			case (R.id.OilPaint):
				begin(second);
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				setPreviewPixels(this, pixels(source()));
				start(new NocrOilPaintTask(this).execute(NO_PARAMS));
				return true;
			case (R.id.OilPaint2):
				begin(second);
				sourcePixels = loadedimage.originalPixels = pixels(source());
				start(new NocrOilPaint2Task(this).execute());
				return true;
			case (R.id.Luminosity):
				begin(second);
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				setContrastPixels(this, pixels(source()));
				start(new NocrLuminosityTask(this).execute());
				return true;
			case (R.id.Vintage):
				// The texture effects always write the alternate buffer, whichever image is the
				// target. refreshBitmaps still routes the result by secondImageSelected.
				begin(true);
				sourcePixels = loadedimage.originalPixels = pixels(source());
				// The texture is scaled to loadedimage.imageWidth and imageHeight, so it has to be
				// loaded after begin() has set them.
				setBasePixels(this, texture(R.drawable.vintage_src));
				start(new NocrVintageTask(this).execute(NO_PARAMS));
				return true;
			case (R.id.WarmColor):
				begin(true);
				sourcePixels = loadedimage.originalPixels = pixels(source());
				setBasePixels(this, texture(R.drawable.warmcolor_src));
				start(new NocrWarmColorTask(this).execute(NO_PARAMS));
				return true;
			case (R.id.DarkColor):
				begin(true);
				sourcePixels = loadedimage.originalPixels = pixels(source());
				setBasePixels(this, texture(R.drawable.darkcolor_src));
				start(new NocrDarkColorTask(this).execute());
				return true;
			case (R.id.Shine):
				begin(second);
				// Shine reads its input from requestCapture, not from sourcePixels or
				// originalPixels.
				requestCapture = pixels(source());
				start(new NocrShineTask(this).execute());
				return true;
			case (R.id.Blur):
				begin(second);
				setMaskPixels(this, pixels(source()));
				start(new NocrBlurTask(this).execute());
				return true;
			case (R.id.MotionBlur):
				begin(second);
				setMotionBlurSource(pixels(source()));
				start(new NocrMotionBlurTask(this).execute());
				return true;
			case (R.id.Sharpen):
				begin(second);
				setContrastPixels(this, pixels(source()));
				start(new NocrSharpenTask(this).execute());
				return true;
			case (R.id.Minimalize):
				begin(second);
				setMinimalizeSource(pixels(source()));
				start(new NocrMinimalizeTask(this).execute());
				return true;
			case (R.id.Maximalize):
				begin(second);
				setMapPixels(this, pixels(source()));
				start(new NocrMaximalizeTask(this).execute());
				return true;
			case (R.id.BandW):
				begin(second);
				bwThreshold = 128;
				startSlider(bwSeek, 128, new NocrBlackAndWhiteTask(this).execute());
				return true;
			case (R.id.Hardmix):
				begin(second);
				bwThreshold = 128;
				startSlider(hardmixSeek, 128, new NocrHardmixTask(this).execute());
				return true;
			case (R.id.Solarize):
				begin(second);
				bwThreshold = 128;
				startSlider(solarizeSeek, 128, new NocrSolarizeTask(this).execute(NO_PARAMS));
				return true;
			case (R.id.Greyscale):
				begin(second);
				sourcePixels = loadedimage.originalPixels = pixels(source());
				start(new NocrGreyscaleTask(this).execute());
				return true;
			case (R.id.Posterize):
				begin(second);
				setPosterizeSource(pixels(source()));
				start(new NocrPosterizeTask(this).execute());
				return true;
			case (R.id.Invert):
				begin(second);
				// Invert hands its copy over through setInvertSourcePixels and does not set
				// originalPixels.
				sourcePixels = pixels(source());
				loadedimage.setInvertSourcePixels(fx, sourcePixels);
				start(new NocrInvertTask(this).execute());
				return true;
			case (R.id.Invert2):
				begin(second);
				sourcePixels = loadedimage.originalPixels = new int[loadedimage.imageWidth * loadedimage.imageHeight];
				setContrastPixels(this, pixels(source()));
				start(new NocrInvert2Task(this).execute());
				return true;
			case (R.id.Emboss):
				begin(second);
				setContrastPixels(this, pixels(source()));
				start(new NocrEmbossTask(this).execute());
				return true;
			case (R.id.Brightness):
			case (R.id.HueValue): {
				// No task: the slider pair shows, over the chosen image as it is now shown.
				hideSeekBars();
				boolean hue = id == R.id.HueValue;
				(hue ? hueSeek : brightnessSeek).setVisibility(View.VISIBLE);
				(hue ? valueSeek : contrastSeek).setVisibility(View.VISIBLE);
				loader.currentBitmap = source();
				int w = loader.currentBitmap.getWidth(), h = loader.currentBitmap.getHeight();
				loadedimage.imageWidth = w;
				loadedimage.imageHeight = h;
				// The brightness/contrast and hue/value sliders later read useAlternate to choose
				// the task, so it is set to the target here.
				loadedimage.useAlternate = second;
				// Brightness and HueValue start from the image as it is drawn now: the last result
				// if one is shown, else the source. So they apply on top of the previous effect.
				Bitmap shown = second ? (showInsetResult ? loader_nocr.thumbnailBitmap : source()) : (showBaseResult ? baseResultBitmap : source());
				alternateBuffer = loadedimage.alternatePixels = new int[w * h];
				primaryBuffer = loadedimage.outputPixels = new int[w * h];
				setBasePixels(this, pixels(shown));
				// Each of the two passes gets its own pixels() copy, so a write into one source
				// does not reach the other.
				fx.hueValueSource = pixels(shown);
				fx.hueValueResult = new int[w * h];
				fx.upperHueValueSource = pixels(shown);
				fx.upperHueValueResult = new int[w * h];
				return true;
			}
			default:
				return false;
		}
	}

	// A texture layer scaled to the chosen image, as loadedimage's texture effects load theirs.
	private int[] texture(int drawable) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 halves the decoded size, and getPixels still returns ARGB ints with opaque
		// alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return pixels(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), drawable, options),
				loadedimage.imageWidth, loadedimage.imageHeight, true));
	}

	// The sliders start the twins of the tasks loadedimage's sliders start; the gate drops moves
	// made while a task runs, and DelayedEnableRunnable reopens it.
	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
		if (!canProcess) return;
		canProcess = false;
		pr.setVisibility(View.VISIBLE);
		int id = seek.getId();
		if (id == R.id.Cartoon3_seek) {
			// For example, progress 75 gives 0.75.
			cartoonAmount = progress / 100.0f;
			new NocrCartoon3Task(this).execute();
		} else if (id == R.id.SoColor_seek) {
			soColorAmount = progress / 100.0f;
			new NocrSoColorTask(this).execute();
		} else if (id == R.id.Contour_seek) {
			// The bar is offset by 400. For example, progress 650 gives 250 and progress 150 gives
			// -250.
			contourAmount = progress - 400;
			new NocrContourTask(this).execute();
		} else if (id == R.id.HiPass_seek) {
			// For example, progress 45 gives 4.5.
			hiPassAmount = progress / 10.0f;
			new NocrHiPassTask(this).execute();
		} else if (id == R.id.BlackAndWhite_seek) {
			bwThreshold = progress;
			new NocrBlackAndWhiteTask(this).execute();
		} else if (id == R.id.Hardmix_seek) {
			bwThreshold = progress;
			new NocrHardmixTask(this).execute();
		} else if (id == R.id.Solarize_seek) {
			bwThreshold = progress;
			new NocrSolarizeTask(this).execute(NO_PARAMS);
		} else if (id == R.id.Brightness_seek || id == R.id.Contrast_seek) {
			// Both values are read from the bars, so moving either slider reruns the pass with the
			// current pair.
			brightnessProgress = brightnessSeek.getProgress();
			contrastProgress = contrastSeek.getProgress();
			// As in loadedimage, useAlternate picks one of the two tasks for the same values.
			if (loadedimage.useAlternate) new NocrAlternateBrightnessContrastTask(this).execute(NO_PARAMS);
			else new NocrBrightnessContrastTask(this).execute(NO_PARAMS);
		} else {
			hueProgress = hueSeek.getProgress();
			valueProgress = valueSeek.getProgress();
			// useAlternate was set from the target when the HueValue button was clicked.
			if (loadedimage.useAlternate) new NocrAlternateHueValueTask(this).execute();
			else new NocrHueValueTask(this).execute();
		}
		// This runnable reopens the gate after the delay. Until then every move is dropped.
		new Thread(new DelayedEnableRunnable(this)).start();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) { }

	@Override
	public void onStopTrackingTouch(SeekBar seek) { }

//Mód váltás
	private void setMode(boolean rotate, boolean skew, boolean crop) {
		MCV_loaded_nocr.rotateMode = rotate;
		// Exactly one of the three modes is true after every call.
		MCV_loaded_nocr.skewMode = skew;
		MCV_loaded_nocr.cropMode = crop;
		// The inset is scaled again to the frame (rotate, skew) or to the crop band (crop).
		mcv.rescaleBitmaps();
		mcv.invalidate();
	}

//Interstitial minden harmadik mentésnél vagy kilépésnél
	private void showInterstitialEveryThird() {
		PIP_studio_main.saveExitAdCount = PIP_studio_main.saveExitAdCount + 1;
		// Every third save or Back loads the interstitial: the 3rd, 6th, 9th. Share does not add
		// to this counter.
		if (PIP_studio_main.saveExitAdCount % 3 == 0) {
			Interstitial.loadAd(ar);
			Interstitial.setAdListener(new NocrSaveInterstitialListener(this));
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
				// A slider shown for one image does not go on to the other.
				hideSeekBars();
				Target.setText(secondImageSelected ? R.string.nocr_inset : R.string.nocr_base);
				break;
			}
			case (R.id.nocr_save): {
				// saveImage must run first, because MCV_loaded_nocr.savedFile is read right after it.
				mcv.saveImage();
				// The media scanner hears only of a file that exists. The save counts toward the
				// interstitial either way.
				if (MCV_loaded_nocr.savedFile != null) {
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(MCV_loaded_nocr.savedFile));
					this.sendBroadcast(intent);
				}
				showInterstitialEveryThird();
				break;
			}
			case (R.id.nocr_share): {
				mcv.saveImage();
				// Without a file, share stops here: nothing is broadcast and nothing is counted.
				if (MCV_loaded_nocr.savedFile == null) break;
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
				// The on-screen Back button goes through onKeyDown, so the same gate and cleanup
				// apply.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			default:
				effectClick(v.getId());
				break;
		}
	}

	// The view hides the handle when a finger goes down; it comes back when the finger lifts.
	// Returning false lets the view handle the touch itself.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every finger lift clears both result flags, as well as bringing back the handle.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			handlesHidden = false;
			showInsetResult = false;
			showBaseResult = false;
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
		mcv = findViewById(R.id.mcv_nocr);
		// The frame shadow uses a BlurMaskFilter, which needs software drawing.
		mcv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mcv.setOnTouchListener(this);

		// Buttons are 80% of loader_nocr.buttonSize. For example, 150 gives 120.
		btnsizeD = (int) (loader_nocr.buttonSize * 0.8F);
		Back = findViewById(R.id.nocr_back);
		Back.getLayoutParams().height = btnsizeD;
		Back.setOnClickListener(this);

		Save = findViewById(R.id.nocr_save);
		Save.getLayoutParams().height = btnsizeD;
		Save.setOnClickListener(this);

		Share = findViewById(R.id.nocr_share);
		Share.getLayoutParams().height = btnsizeD;
		Share.setOnClickListener(this);

		RotateMode = findViewById(R.id.nocr_rotate);
		RotateMode.getLayoutParams().height = btnsizeD;
		RotateMode.setOnClickListener(this);

		SkewMode = findViewById(R.id.nocr_skew);
		SkewMode.getLayoutParams().height = btnsizeD;
		SkewMode.setOnClickListener(this);

		CropMode = findViewById(R.id.nocr_crop);
		CropMode.getLayoutParams().height = btnsizeD;
		CropMode.setOnClickListener(this);

		Target = findViewById(R.id.nocr_target);
		Target.getLayoutParams().height = btnsizeD;
		Target.setOnClickListener(this);

		pr = findViewById(R.id.nocr_progress);
		pr.setVisibility(View.INVISIBLE);

		effects = findViewById(R.id.nocr_effects);
		for (int i = 0; i < effects.getChildCount(); i++) effects.getChildAt(i).setOnClickListener(this);
		cartoonSeek = seekBar(R.id.Cartoon3_seek);
		soColorSeek = seekBar(R.id.SoColor_seek);
		contourSeek = seekBar(R.id.Contour_seek);
		hiPassSeek = seekBar(R.id.HiPass_seek);
		bwSeek = seekBar(R.id.BlackAndWhite_seek);
		hardmixSeek = seekBar(R.id.Hardmix_seek);
		solarizeSeek = seekBar(R.id.Solarize_seek);
		brightnessSeek = seekBar(R.id.Brightness_seek);
		contrastSeek = seekBar(R.id.Contrast_seek);
		hueSeek = seekBar(R.id.Hue_seek);
		valueSeek = seekBar(R.id.Value_seek);
		// The shared passes reset loadedimage's own slider pair; here those sliders are not shown.
		fx.lowerBrightnessSeekBar = new SeekBar(this);
		fx.lowerContrastSeekBar = new SeekBar(this);
		fx.upperBrightnessSeekBar = new SeekBar(this);
		fx.upperContrastSeekBar = new SeekBar(this);

		// Per-session state is reset on every creation, because the statics would otherwise keep
		// values from an earlier visit.
		canProcess = true;
		secondImageSelected = false;
		handlesHidden = false;

		// The square base is centred on screen; the picture area is the base's size.
		cropWidth = loader_nocr.bitmap.getWidth();
		cropHeight = loader_nocr.bitmap.getHeight();
		// For example, a 1080x1920 screen and a 1080x1080 base give offsetX 0 and offsetY 420.
		MCV_loaded_nocr.offsetX = (loader_nocr.screenWidth - cropWidth) / 2;
		MCV_loaded_nocr.offsetY = (int) (0.5F * (loader_nocr.screenHeight - cropHeight));

		// The inset frame starts centred on the base with the size of loader_nocr's scaled copy:
		// pt1 top-left, pt2/pt3 top-right, pt4/pt5 bottom-right (the handle), pt6/pt7 bottom-left.
		MCV_loaded_nocr.rotatedWidth = loader_nocr.scaledBitmap.getWidth();
		MCV_loaded_nocr.rotatedHeight = loader_nocr.scaledBitmap.getHeight();
		// For example, a 1080-wide base and a 540-wide copy give pt1X = offsetX + 270.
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
			// For example, cropWidth 1080 and aspectRatio 0.75 give a band 810 high.
			scaledCropHeight = (int) (cropWidth * loader_nocr.aspectRatio);
		} else {
			scaledCropHeight = cropHeight;
			// For example, cropHeight 1080 and aspectRatio 1.5 give a band 720 wide.
			scaledCropWidth = (int) (cropHeight / loader_nocr.aspectRatio);
		}
		MCV_loaded_nocr.cropLeft = MCV_loaded_nocr.offsetX + (cropWidth - scaledCropWidth) / 2;
		MCV_loaded_nocr.cropTop = MCV_loaded_nocr.offsetY + (cropHeight - scaledCropHeight) / 2;
		MCV_loaded_nocr.cropRight = MCV_loaded_nocr.cropLeft + scaledCropWidth;
		// The band's top edge runs from (cropLeft, cropTop) to (cropRight, cropBottom), so
		// cropBottom equals cropTop. The four inner values hold the bottom edge, scaledCropHeight
		// lower.
		MCV_loaded_nocr.cropBottom = MCV_loaded_nocr.cropTop;
		MCV_loaded_nocr.cropInnerLeft = MCV_loaded_nocr.cropLeft;
		MCV_loaded_nocr.cropInnerTop = MCV_loaded_nocr.cropTop + scaledCropHeight;
		MCV_loaded_nocr.cropInnerRight = MCV_loaded_nocr.cropRight;
		MCV_loaded_nocr.cropInnerBottom = MCV_loaded_nocr.cropInnerTop;
		// The view draws the landscape band's edges from its screenWidth as x origin.
		MCV_loaded_nocr.screenWidth = (int) MCV_loaded_nocr.cropLeft;

		// The handle icon is scaled to 7% of the screen width.
		handleBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.nocr_handle);
		// For example, a 1080-wide screen gives a 75x75 handle, since 75.6 is truncated.
		handleBitmap = Bitmap.createScaledBitmap(handleBitmap, (int) (loader_nocr.screenWidth * 0.07f), (int) (loader_nocr.screenWidth * 0.07f), true);

		// The editor opens in rotate mode, showing the inset in its frame.
		setMode(true, false, false);

		Interstitial = new InterstitialAd(this);
		Interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		ar = new AdRequest.Builder().build();
		// The shared slider passes load the interstitial every 25th time through the pass holder.
		fx.interstitialAd = Interstitial;
		fx.adRequest = ar;

		Banner = findViewById(R.id.nocr_banner);
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.g);
		adView.loadAd(ar);
		Banner.addView(adView);
	}

	private SeekBar seekBar(int id) {
		SeekBar seek = findViewById(id);
		seek.setOnSeekBarChangeListener(this);
		return seek;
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
			baseResultBitmap = null;
			showBaseResult = false;
			showInsetResult = false;
			loadedimage.originalPixels = null;
			loadedimage.alternatePixels = null;
			loadedimage.outputPixels = null;
			loadedimage.workPixels = null;
			// The shared passes mark loadedimage's result as shown; the next loadedimage must not draw it.
			loadedimage.dirty = false;
			// Back adds to the same counter as save before the screen closes.
			showInterstitialEveryThird();
			finish();
		}
		// Returning true swallows every key, not only Back.
		return true;
	}
}
