package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import android.graphics.BitmapFactory;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import unnamed.DelayedEnableLowerButtonsRunnable;
import unnamed.ShortDelayedEnableLowerButtonsRunnable;
import unnamed.DelayedFlagRunnable;
import unnamed.DelayedEnableUpperButtonsRunnable;
import unnamed.ShortDelayedEnableUpperButtonsRunnable;
import android.graphics.BlurMaskFilter;
import unnamed.EffectInterstitialListener;
import unnamed.SaveInterstitialListener;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import unnamed.HardmixTask;
import unnamed.HiPassTask;
import unnamed.InvertTask;
import unnamed.LuminosityTask;
import unnamed.Invert2Task;
import unnamed.MinimalizeTask;
import unnamed.OilPaintTask;
import unnamed.OilPaint2Task;
import unnamed.PencilTask;
import unnamed.PosterizeTask;
import unnamed.ApplySharpenTask;
import unnamed.ShineTask;
import unnamed.SoColorTask;
import unnamed.SoColor2Task;
import unnamed.SobelTask;
import unnamed.SobelInvertTask;
import unnamed.SolarizeTask;
import unnamed.VividLightTask;
import unnamed.BlackBoardTask;
import unnamed.BlurTask;
import unnamed.CartoonTask;
import unnamed.Cartoon2Task;
import unnamed.Cartoon3Task;
import unnamed.ColorPencilTask;
import unnamed.ContourTask;
import unnamed.DarkColorTask;
import unnamed.WarmColorTask;
import unnamed.VintageTask;
import unnamed.EmbossTask;
import unnamed.GreyscaleTask;
import unnamed.SoBlackTask;
import unnamed.MotionBlurTask;
import unnamed.MaximalizeTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import com.google.android.gms.ads.AdSize;
import android.view.KeyEvent;
import android.view.MotionEvent;
import unnamed.BlackAndWhiteTask;
import unnamed.AlternateHueValueTask;
import unnamed.AlternateBrightnessContrastTask;
import unnamed.BrightnessContrastTask;
import unnamed.HueValueTask;

public class loadedimage extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * These flags are static and survive across instances. onCreate resets them and then sets them
	 * again according to the stored mode.
	 */
	static boolean stripeHandleHidden;
	public static boolean edgeHandleHidden;
  public static boolean dirty;
	static int[] savedPixels;
	static Bitmap rotateHandleBitmap;
  public static int[] backupPixels;
	static int[] undoPixels;
	static Bitmap topBitmap;
  public static int[] previewPixels;
	static int[] framePixels;
	static int[] maskLayerPixels;
	static int[] blendPixels;
  public static int[] workPixels;
  public static int[] sourcePixels;
	static int stripHeight;
	static int bandHeight;
	static int frameLeft;
	static int frameTop;
	static int frameRight;
	static int frameBottom;
	static int frameWidth;
	static int frameHeight;
	static Bitmap bottomBitmap;
	static Bitmap middleBitmap;
	static Bitmap maskBitmap;
	static int scaledWidth;
	static int scaledHeight;
	static int selectedEffect;
	static Bitmap colorBitmap;
	static Bitmap overlayBitmap;
	/**
	 * This matrix is shared statically and recreated on every onCreate.
	 */
	static Matrix matrix;
	static int redValue;
	static int greenChannel;
	static int blueChannel;
	public static int displayWidth;
	public static int displayHeight;
	static int effectIndex;
	static Bitmap frameBitmap;
	static Bitmap photoBitmap;
	public static int[] originalPixels;
	public static int[] overlayPixels;
	public static int[] outputPixels;
	public static int[] alternatePixels;
	public static int[] resultPixels;
	static Button saveButton;
	static Button shareButton;
	/**
	 * Picks which result buffer is in use: true for alternatePixels from the plain effect buttons,
	 * false for outputPixels from the "_UPPER" buttons and the frame modes.
	 */
	/**
	 * Picks the target array for most filters; applyWarmFilter ignores it and always writes
	 * alternatePixels.
	 */
	public static boolean useAlternate;
	static boolean processing;
	private int winRedM2M2;
	private int winGreenM2M2;
	private int winBlueM2M2;
	private int winRedM2M1;
	private int winGreenM2M1;
	private int winBlueM2M1;
	private int winRedM2Z;
	private int winGreenM2Z;
	private int winBlueM2Z;
	private int winRedM2P1;
	private int winGreenM2P1;
	private int winBlueM2P1;
	private int winRedM2P2;
	private int winGreenM2P2;
	private int winBlueM2P2;
	private int winRedM1M2;
	private int winGreenM1M2;
	private int winBlueM1M2;
	private int winRedM1M1;
	private int winGreenM1M1;
	private int winBlueM1M1;
	private int winRedM1Z;
	private int winGreenM1Z;
	private int winBlueM1Z;
	private int winRedM1P1;
	private int winGreenM1P1;
	private MCV_loaded canvasView;
	private int hsvIndex;
	private float aspectRatio;
	private int winBlueM1P1;
	private int winRedM1P2;
	private int winGreenM1P2;
	private int winBlueM1P2;
	private int winRedZM2;
	private int winGreenZM2;
	private int winBlueZM2;
	private int winRedZM1;
	private int winGreenZM1;
	private int winBlueZM1;
	private int winRedZZ;
	private int winGreenZZ;
	private int winBlueZZ;
	private int winRedZP1;
	private int winGreenZP1;
	private int winBlueZP1;
	private int winRedZP2;
	private int winGreenZP2;
	private int winBlueZP2;
	private int winRedP1M2;
	private int winGreenP1M2;
	private int winBlueP1M2;
	private int winRedP1M1;
	private int sumRed;
	private int sumGreen;
	private int sumBlue;
	private int avgRed;
	private int avgGreen;
	private int avgBlue;
	private int tintRed;
	private int tintGreen;
	private int tintBlue;
	private int darkestRed;
	private int darkestGreen;
	private int darkestBlue;
	private int altRed;
	private int altGreen;
	private int altBlue;
	private double outRed;
	private double outGreen;
	private double outBlue;
	private int bestSum;
	private int altSum;
	private int lumaValue;
	private int lumaAlt;
	private int winGreenP1M1;
	private int winBlueP1M1;
	private int winRedP1Z;
	private int winGreenP1Z;
	private int winBlueP1Z;
	private int winRedP1P1;
	private int winGreenP1P1;
	private int winBlueP1P1;
	private int winRedP1P2;
	private int winGreenP1P2;
	private int winBlueP1P2;
	private int winRedP2M2;
	private int winGreenP2M2;
	private int winBlueP2M2;
	private int winRedP2M1;
	private int winGreenP2M1;
	private int winBlueP2M1;
	private int winRedP2Z;
	private int winGreenP2Z;
	private int winBlueP2Z;
	private int winRedP2P1;
	private int winGreenP2P1;
	private int winBlueP2P1;
	private int winRedP2P2;
	private int winGreenP2P2;
	private int winBlueP2P2;
	int displayHeightPx;
	private SeekBar hiPassSeek;
	private SeekBar rectOutlineSeekBar;
	private SeekBar outlineSeekBar;
	private SeekBar sideOutlineSeekBar;
	private SeekBar valueSeekBar;
	SeekBar lowerContrastSeekBar;
	private SeekBar upperValueSeekBar;
	private SeekBar hueSeekBar;
	private SeekBar sharpenSeekBar;
	private SeekBar embossSeekBar;
	private SeekBar cartoonSeekBar;
	private SeekBar sketchSeekBar;
	private SeekBar posterizeSeekBar;
	private Button toolButton1;
	private Button toolButton2;
	private Button toolButton3;
	private Button toolButton4;
	private Button toolButton5;
	private Button toolButton6;
	private Button toolButton7;
	private Button toolButton8;
	private Button toolButton9;
	private Button toolButton10;
	private Button toolButton11;
	private Button toolButton12;
	private Button toolButton13;
	private float blockStartY;
	private float blockEndY;
  /**
   * Width and height of the displayed bitmap. Every buffer here is sized imageWidth *
   * imageHeight, and every getPixels call uses imageWidth as its stride, so these two values
   * must match loader.currentBitmap. Rotate sets them again from the bitmap after scaling.
   */
  /**
   * Static, so other classes can read the loaded image size without holding a reference to this
   * activity.
   */
  public static int imageWidth;
  public static int imageHeight;
	private double scaleFactor;
	private float[] floatBuffer;
	private float[] hsvTarget;
	private int[] basePixels;
	private int[] pixelsPosterize;
	private int[] contrastPixels;
  public static int[] maskPixels;
  public static int[] filteredPixels;
	private int[] mapPixels;
	private int[] blurPixels;
	private int[] edgePixels;
	private int[] sharpenPixels;
	private int[] embossPixels;
	private int[] grayPixels;
	private int[] kernelPixels;
	private int[] sketchPixels;
	private int[] cartoonPixels;
	private int[] contourPixels;
	private int[] hiPassPixels;
	private int[] colorPixels;
	private SeekBar soColorSeekBar;
	private SeekBar contourSeek;
	int displayWidthPx;
	private Button frameButton1;
	private Button frameButton2;
	private Button frameButton3;
	private Button frameButton4;
	private Button frameButton5;
	private Button frameButton6;
	private Button frameButton7;
	private Button frameButton8;
	private Button frameButton9;
	private Button frameButton10;
	private Button frameButton11;
	private boolean noFrameSet;
	private boolean effectApplied;
	private boolean frameChosen;
	private boolean adShown;
	private boolean adLoaded;
	private boolean savePending;
	private HorizontalScrollView toolScrollView;
	InterstitialAd interstitialAd;
	AdRequest adRequest;
	private AdView adView;
	private RelativeLayout adLayout;
	private ProgressBar loadingIndicator;
	private FileInputStream dataStream;
	private int buttonCount;
	private String fileContents;
	private Button effectButton1;
	private Button effectButton2;
	private Button effectButton3;
	private Button effectButton4;
	private Button effectButton5;
	private Button effectButton6;
	private Button effectButton7;
	private Button effectButton8;
	private Button effectButton9;
	private Button effectButton10;
	private Button effectButton11;
	private Button effectButton12;
	private Button effectButton13;
	private Button effectButton14;
	private Button effectButton15;
	private Button effectButton16;
	private Button effectButton17;
	private Button effectButton18;
	private Button effectButton19;
	private Button effectButton20;
	private Button effectButton21;
	private Button effectButton22;
	private Button effectButton23;
	private Button effectButton24;
	private Button effectButton25;
	private Button effectButton26;
	int currentMode;
	private Button filterButton13;
	private Button filterButton14;
	private Button filterButton15;
	private Button filterButton16;
	private Button filterButton17;
	private Button filterButton18;
	private Button filterButton19;
	private Button filterButton20;
	private Button filterButton21;
	private Button filterButton22;
	private Button filterButton23;
	private Button filterButton24;
	private Button filterButton25;
	private Button filterButton26;
	private Button filterButton27;
	private Button filterButton28;
	private Button filterButton29;
	private Button filterButton30;
	private Button filterButton31;
	private Button filterButton32;
	private boolean menuOpen;
	private boolean seekVisible;
	private boolean rotated;
	private int[] undoBuffer;
	private int[] redoBuffer;
	private SeekBar sizeSeekBar;
	private Button backButton;
	private int pendingCount;
	private LinearLayout toolbarLayout;
	private LinearLayout effectLayout;
	private float cartoon3Amount;
	private float soColorAmount;
	private int decodedWidth;
	private float hiPassAmount;
	private int neighborColor;
	private int brightnessProgress;
	private int contrastProgress;
	private int hueProgress;
	private int valueProgress;
	private boolean touchEnabled;
	private Button filterButton1;
	private Button filterButton2;
	private Button filterButton3;
	private Button filterButton4;
	private Button filterButton5;
	private Button filterButton6;
	private Button filterButton7;
	private Button filterButton8;
	private Button filterButton9;
	private Button filterButton10;
	private Button filterButton11;
	private Button filterButton12;
	private SeekBar opacitySeekBar;
	private SeekBar softnessSeekBar;
	private SeekBar frameSeekBar;
	private boolean flipHorizontal;
	private boolean flipVertical;
	private boolean cropMode;
	private boolean zoomMode;
	private Bitmap frame1Bitmap;
  public static Bitmap stretchHandleBitmap;
	private int centerIndex;
	private int[] frameMaskPixels;
	private int[] framePhotoPixels;
  /**
   * pixelIndex is static and is used as the loop counter by every filter and by refreshBitmaps.
   * Two of these loops must never run at the same time, even on different instances.
   */
  static int pixelIndex;
	private int neighborhoodRadius;
  public static int stripWidth;
	private int contourStrength;
	private int contourAmount;
	private int positionIndex;
	double contrastFactor;
	double hueAmount;
	double valueFactor;
	float[] hsvBuffer;
	/**
	 * Keeps a reference to this activity as a Context for code that needs one from inside
	 * listeners.
	 */
	final Context context = this;

	// Brightened, max-filtered gray map divided by the original, then blended with the base pixels
	private void applyColorPencil() {
		int pixelCount = mapPixels.length;
		int baseRed;
		for (int index = 0; index < pixelCount; index++) {
			baseRed = mapPixels[index];
			redValue = Color.red(baseRed) + 20;
			greenChannel = Color.green(baseRed) + 20;
			blueChannel = Color.blue(baseRed) + 20;
			if (redValue > 255) {
				redValue = 255;
			}
			if (greenChannel > 255) {
				greenChannel = 255;
			}
			if (blueChannel > 255) {
				blueChannel = 255;
			}
			// The weights 0.299, 0.587 and 0.114 sum to 1.0, so the gray level stays within 0..255
			// for clamped inputs. For example, 240 + 20 = 260 is clamped to 255 before weighting.
			int avgComponent = (int) (redValue * 0.299 + greenChannel * 0.587 + blueChannel * 0.114);
			mapPixels[index] = Color.argb(255, avgComponent, avgComponent,
					avgComponent);
		}

		// The max filter runs on the whole gray map before the second loop. Every pixel's ratio
		// therefore uses the filtered neighbourhood, not its own gray value.
		applyMaxFilter(mapPixels);

		int mapCount = mapPixels.length;
		for (int index = 0; index < mapCount; index++) {
			baseRed = mapPixels[index];
			redValue = Color.red(baseRed);
			greenChannel = Color.green(baseRed);
			blueChannel = Color.blue(baseRed);

			// originalPixels, basePixels and the destination array are indexed by the map index,
			// so each must hold at least mapPixels.length entries.
			baseRed = originalPixels[index];
			int back_r = Color.red(baseRed);
			int back_g = Color.green(baseRed);
			int back_b = Color.blue(baseRed);

			int white_r = basePixels[index];
			int white_R = Color.red(white_r);
			int white_G = Color.green(white_r);
			int white_B = Color.blue(white_r);

			// The ratio lifts each channel by how much brighter the filtered map is than the
			// original. For example, a map value of 128 over an original of 64 gives 2.0, so 510,
			// which is clamped to 255.
			float r = (redValue / (255f)) / (back_r / 255f);
			float g = (greenChannel / (255f)) / (back_g / 255f);
			float b = (blueChannel / (255f)) / (back_b / 255f);

			int returnRed = (int) (r * 255f);
			int returnGreen = (int) (g * 255f);
			int returnBlue = (int) (b * 255f);

			if (returnRed > 255) {
				returnRed = 255;
			}
			if (returnGreen > 255) {
				returnGreen = 255;
			}
			if (returnBlue > 255) {
				returnBlue = 255;
			}

			// The loop writes tintRed, tintGreen and tintBlue right after this call, so
			// blendChannels must leave them set for this pixel. Otherwise a stale tint from an
			// earlier pixel is written.
			blendChannels(white_R, white_G, white_B, returnRed, returnGreen,
					returnBlue);

			// useAlternate picks which buffer receives the result. Only one of alternatePixels and
			// outputPixels is written per call, and the other keeps its previous contents.
			if (useAlternate) {
				alternatePixels[index] = Color.argb(255, tintRed, tintGreen,
						tintBlue);
			} else {
				outputPixels[index] = Color.argb(255, tintRed, tintGreen,
						tintBlue);
			}
		}

	}

	/**
	 * This static entry point forwards to the instance method, so code holding only a reference
	 * can trigger the effect.
	 */
	public static void applyGrayscaleStatic(loadedimage instance) {
		instance.toGrayscale();
	}

	/**
	 * This works like applyColorPencil, but the clamped ratio is written directly, with no blend
	 * against basePixels.
	 */
	private void applyPencil() {
		int pixelCount = mapPixels.length;
		int backgroundValue;
		for (int pos = 0; pos < pixelCount; pos++) {
			backgroundValue = mapPixels[pos];
			redValue = Color.red(backgroundValue) + 20;
			greenChannel = Color.green(backgroundValue) + 20;
			blueChannel = Color.blue(backgroundValue) + 20;
			if (redValue > 255) {
				redValue = 255;
			}
			if (greenChannel > 255) {
				greenChannel = 255;
			}
			if (blueChannel > 255) {
				blueChannel = 255;
			}
			// This is the same luma weighting as in applyColorPencil. The +20 lift comes first,
			// so pure black maps to gray 20.
			int gray = (int) (redValue * 0.299 + greenChannel * 0.587 + blueChannel * 0.114);
			mapPixels[pos] = Color.argb(255, gray, gray, gray);

		}
		// mapPixels is overwritten in place by both loops. After this method it holds the filtered
		// gray map, not its input.
		applyMaxFilter(mapPixels);
		int mapCount = mapPixels.length;
		for (int index = 0; index < mapCount; index++) {
			backgroundValue = mapPixels[index];
			redValue = Color.red(backgroundValue);
			greenChannel = Color.green(backgroundValue);
			blueChannel = Color.blue(backgroundValue);

			backgroundValue = originalPixels[index];
			int back_r = Color.red(backgroundValue);
			int back_g = Color.green(backgroundValue);
			int back_b = Color.blue(backgroundValue);

			float r = (redValue / (255f)) / (back_r / 255f);
			float g = (greenChannel / (255f)) / (back_g / 255f);
			float b = (blueChannel / (255f)) / (back_b / 255f);

			int returnRed = (int) (r * 255f);
			int returnGreen = (int) (g * 255f);
			int returnBlue = (int) (b * 255f);

			if (returnRed > 255) {
				returnRed = 255;
			}
			if (returnGreen > 255) {
				returnGreen = 255;
			}
			if (returnBlue > 255) {
				returnBlue = 255;
			}

			if (useAlternate) {
				alternatePixels[index] = Color.argb(255, returnRed, returnGreen,
						returnBlue);
			} else {
				outputPixels[index] = Color.argb(255, returnRed, returnGreen,
						returnBlue);
			}
		}

	}

	/**
	 * This is a static forwarder to posterizeColors on the given instance.
	 */
	public static void applyPosterizeStatic(loadedimage instance) {
		instance.posterizeColors();
	}

	/**
	 * This reads originalPixels and inverts each channel as 255 minus the value, so 0 becomes 255
	 * and 200 becomes 55. Alpha is forced to 255.
	 */
	private void invertOriginal() {
		int pixelCount = originalPixels.length;
		for (int index = 0; index < pixelCount; index++) {
			int pixel = originalPixels[index];
			redValue = Color.red(pixel);
			greenChannel = Color.green(pixel);
			blueChannel = Color.blue(pixel);
			redValue = 255 - redValue;
			greenChannel = 255 - greenChannel;
			blueChannel = 255 - blueChannel;
			if (useAlternate) {
				alternatePixels[index] = Color.argb(255, redValue, greenChannel,
						blueChannel);
			} else {
				outputPixels[index] = Color.argb(255, redValue, greenChannel,
						blueChannel);
			}
		}
	}

	/**
	 * This is a static forwarder to invertColors on the given instance.
	 */
	public static void applyInvertStatic(loadedimage instance) {
		instance.invertColors();
	}

	public static int getBrightnessProgress(loadedimage instance) {
		return instance.brightnessProgress;
	}

	/**
	 * The loop bound comes from originalPixels, but mapPixels is indexed too, so mapPixels must be
	 * at least as long.
	 */
	private void divideByLuma() {
		int pixelCount = originalPixels.length;
		int baseColor;
		for (int pixel = 0; pixel < pixelCount; pixel++) {
			baseColor = mapPixels[pixel];
			// A lift of +5 is used here instead of +20. With it, a map value of 250 reaches
			// exactly 255.
			redValue = Color.red(baseColor) + 5;
			greenChannel = Color.green(baseColor) + 5;
			blueChannel = Color.blue(baseColor) + 5;
			if (redValue > 255) {
				redValue = 255;
			}
			if (greenChannel > 255) {
				greenChannel = 255;
			}
			if (blueChannel > 255) {
				blueChannel = 255;
			}

			baseColor = originalPixels[pixel];
			int baseRed = Color.red(baseColor);
			int baseGreen = Color.green(baseColor);

			lumaValue = (int) (Color.blue(baseColor) * 0.114 + (baseRed * 0.299 + baseGreen * 0.587));

			// The floor of 20 bounds the divisor, so a near-black original cannot push the ratio
			// far past the clamp. At most, 255 over 20 gives 12.75 before clamping.
			if (lumaValue < 20) {
				lumaValue = 20;
			}

			// Every channel is divided by the same luma, so hue is kept while brightness is
			// normalised. For example, a map value of 30 over a luma of 60 gives 0.5, so 127.
			float r = (redValue / 255f) / (lumaValue / 255f);
			float g = (greenChannel / 255f) / (lumaValue / 255f);
			float b = (blueChannel / 255f) / (lumaValue / 255f);

			int returnRed = (int) (r * 255f);
			int returnGreen = (int) (255f * g);
			int returnBlue = (int) (255f * b);

			if (returnRed > 255) {
				returnRed = 255;
			}
			// The lower clamps cannot trigger for non-negative inputs, since both the numerator
			// and the floored luma are positive.
			if (returnRed < 0) {
				returnRed = 0;
			}
			if (returnGreen > 255) {
				returnGreen = 255;
			}
			if (returnGreen < 0) {
				returnGreen = 0;
			}
			if (returnBlue > 255) {
				returnBlue = 255;
			}
			if (returnBlue < 0) {
				returnBlue = 0;
			}

			if (useAlternate) {
				alternatePixels[pixel] = Color.argb(255, returnRed, returnGreen,
						returnBlue);
			} else {
				outputPixels[pixel] = Color.argb(255, returnRed, returnGreen,
						returnBlue);
			}
		}

	}

	public static int getContrastProgress(loadedimage instance) {
		return instance.contrastProgress;
	}

	/**
	 * hsvBuffer is allocated again on every call and reused for each pixel. RGBToHSV overwrites
	 * all three entries each time.
	 */
	private void liftHsvValue() {
		hsvBuffer = new float[3];
		int pixelCount = originalPixels.length;
		// The field hsvIndex, not a local, serves as the loop counter, so its value after the loop
		// equals the pixel count.
		for (hsvIndex = 0; hsvIndex < pixelCount; hsvIndex++) {
			redValue = Color.red(originalPixels[hsvIndex]) + 10;
			greenChannel = Color.green(originalPixels[hsvIndex]) + 10;
			blueChannel = Color.blue(originalPixels[hsvIndex]) + 10;
			if (redValue > 255) {
				redValue = 255;
			}
			if (greenChannel > 255) {
				greenChannel = 255;
			}
			if (blueChannel > 255) {
				blueChannel = 255;
			}
			// After the +10 lift this sum is at least 30, so the check only catches originals
			// whose channels sum to under 20. Those get an extra blue push before the value lift.
			if (redValue + greenChannel + blueChannel < 50) {
				blueChannel += 10;
				if (blueChannel > 255) {
					blueChannel = 255;
				}
			}
			Color.RGBToHSV(redValue, greenChannel, blueChannel, hsvBuffer);
			// V normally lies in 0..1, so adding 0.77 takes any pixel whose value is above 0.23
			// past 1.0. What results then depends on how HSVToColor treats out-of-range V.
			hsvBuffer[2] += 0.77f;
			// HSVToColor is called once per channel on the same buffer, so all three calls yield
			// the same color.
			redValue = Color.red(Color.HSVToColor(hsvBuffer));
			greenChannel = Color.green(Color.HSVToColor(hsvBuffer));
			blueChannel = Color.blue(Color.HSVToColor(hsvBuffer));

			if (useAlternate) {
				alternatePixels[hsvIndex] = Color.argb(255, redValue,
						greenChannel, blueChannel);
			} else {
				outputPixels[hsvIndex] = Color.argb(255, redValue, greenChannel,
						blueChannel);
			}

		}
	}

	public static int getHueProgress(loadedimage instance) {
		return instance.hueProgress;
	}

	private void applyCartoon() {
		int pixelCount = originalPixels.length;
		int baseRed;
		for (int index = 0; index < pixelCount; index++) {
			baseRed = originalPixels[index];
			redValue = Color.red(baseRed) + 50;
			greenChannel = Color.green(baseRed) + 50;
			blueChannel = Color.blue(baseRed) + 50;
			if (redValue > 255) {
				redValue = 255;
			}
			if (greenChannel > 255) {
				greenChannel = 255;
			}
			if (blueChannel > 255) {
				blueChannel = 255;
			}
			// This overwrites originalPixels in place. Every later effect that reads
			// originalPixels sees the lightened image, not the source. For example, 220 + 50 =
			// 270, which is clamped to 255.
			originalPixels[index] = Color.argb(255, redValue, greenChannel,
					blueChannel);
		}

		// This must run after the lightening loop, since it receives the already modified array.
		invertDesaturatedToTemp(originalPixels);

	}

	public static int getValueProgress(loadedimage instance) {
		return instance.valueProgress;
	}

	// Reads the saved data file into fileContents, empty if it is missing
	private void loadSettings() {
		// The path is built from the external storage root plus a fixed folder and file name.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Photo in Photo Studio/data", "Photo.dat");
		try {
			dataStream = new FileInputStream(file);
		} catch (FileNotFoundException fnf) {
		}
		// fileContents is reset before reading, so it stays empty when no stream is available or
		// reading fails.
		fileContents = "";
		try {
			if (dataStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						dataStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				// readLine drops line terminators and the lines are appended with no separator, so
				// a file of several lines becomes one joined string.
				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				// close is only reached on a successful read. An IOException thrown while reading
				// leaves the stream open.
				dataStream.close();
				fileContents = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			Log.e("Exception", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("Exception", "Can not read file: " + e.toString());
		}

	}


    static int[] frame1Pixels;
    static Bitmap frame2Bitmap;
    static int[] frame2Pixels;
    static int[] frame3Pixels;
    static Bitmap frame4Bitmap;
    static int[] frame4Pixels;
    static int[] topCropPixels;
  public static int[] bottomCropPixels;
    static int[] middleCropPixels;
    static int[] topBlendPixels;
    static int[] bottomBlendPixels;
    static int overlayRed;
    static int overlayGreen;
    static int overlayBlue;
  public static int blendRed;
  public static int blendGreen;
  public static int blendBlue;
    static int blendAlpha;
    static int frameAlpha;
    static Bitmap savedBitmap;
    SeekBar lowerBrightnessSeekBar;
    private float[] sourceHsl;
  public static int[] tempPixels;
    int[] hueValueSource;
    private int[] differencePixels;
    int[] hueValueResult;
    private boolean hueValueApplied;
    private boolean hueValueOpened;
    int totalRotation;
    /**
     * Gate for every effect button. Each handler clears it before starting work, so further taps
     * do nothing until it is set true again.
     */
    private boolean canProcess;
    private boolean layersPrepared;
    private Bitmap frame3Bitmap;
    private int[] sourceLayerPixels;
    private int[] croppedLayerPixels;
    private int layerOffset;
    private int layerRow;
    private int layerRed;
    private int layerGreen;
    private int layerBlue;
    private int layerAlpha;
    double adjustAmount;

    private void buildBitmaps() {
        stripWidth = imageWidth;
        MCV_loaded.cropBottom = (int) MCV_loaded.cropBottom;
        MCV_loaded.cropTop = (int) MCV_loaded.cropTop;
        // The strip is about 9.26% of the image height, truncated. For example, imageHeight 1080
        // gives 1080 * 0.092592 = 99.999, so stripHeight is 99.
        stripHeight = (int) (imageHeight * 0.092592F);
        // The frames are stretched to 28 times the strip height but never narrower than the image.
        // For example, stripHeight 99 gives scaledWidth 2772. An image wider than that gets
        // scaledWidth = imageWidth.
        scaledWidth = stripHeight * 28;
        if (scaledWidth < imageWidth) {
            scaledWidth = imageWidth;
        }
        bandHeight = (int) (MCV_loaded.cropBottom - MCV_loaded.cropTop);

        // frame overlays for the top (t_1, t_2) and bottom (t_3, t_4) strips
        frame1Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.t_1);
        frame1Bitmap = Bitmap.createScaledBitmap(frame1Bitmap, scaledWidth, stripHeight, true);
        frame1Pixels = new int[stripWidth * stripHeight];
        frame2Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.t_2);
        frame2Bitmap = Bitmap.createScaledBitmap(frame2Bitmap, scaledWidth, stripHeight, true);
        frame2Pixels = new int[stripWidth * stripHeight];
        frame3Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.t_3);
        frame3Bitmap = Bitmap.createScaledBitmap(frame3Bitmap, scaledWidth, stripHeight, true);
        frame3Pixels = new int[stripWidth * stripHeight];
        frame4Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.t_4);
        frame4Bitmap = Bitmap.createScaledBitmap(frame4Bitmap, scaledWidth, stripHeight, true);
        frame4Pixels = new int[stripWidth * stripHeight];

        // This runs before the pixel reads below. After cropping, each frame bitmap is exactly
        // imageWidth wide, so the reads take the centred columns. When layersPrepared is already
        // true, the freshly decoded frames are not cropped, and the reads take their leftmost
        // imageWidth columns.
        if (!layersPrepared) {
            prepareLayers();
        }

        frame1Bitmap.getPixels(frame1Pixels, 0, stripWidth, 0, 0, stripWidth, stripHeight);
        frame2Bitmap.getPixels(frame2Pixels, 0, stripWidth, 0, 0, stripWidth, stripHeight);
        frame3Bitmap.getPixels(frame3Pixels, 0, stripWidth, 0, 0, stripWidth, stripHeight);
        frame4Bitmap.getPixels(frame4Pixels, 0, stripWidth, 0, 0, stripWidth, stripHeight);

        topCropPixels = new int[stripWidth * stripHeight];
        // Reads the top strip of the image, starting cropTop - offsetY rows into maskBitmap. The
        // strip must lie fully inside maskBitmap, or getPixels throws IllegalArgumentException.
        maskBitmap.getPixels(topCropPixels, 0, stripWidth, 0, (int) (MCV_loaded.cropTop - MCV_loaded.offsetY), stripWidth, stripHeight);
        bottomCropPixels = new int[stripWidth * stripHeight];
        // Reads the bottom strip: the last stripHeight rows of the band that runs from cropTop for
        // bandHeight rows, in maskBitmap coordinates.
        maskBitmap.getPixels(bottomCropPixels, 0, stripWidth, 0, (int) (MCV_loaded.cropTop + bandHeight - MCV_loaded.offsetY - stripHeight), stripWidth, stripHeight);
        middleCropPixels = new int[stripWidth * bandHeight - stripHeight * 2];
        maskBitmap.getPixels(middleCropPixels, 0, stripWidth, 0, (int) (MCV_loaded.cropTop - MCV_loaded.offsetY + stripHeight), stripWidth, bandHeight - stripHeight);
        topBlendPixels = new int[stripWidth * stripHeight];
        bottomBlendPixels = new int[stripWidth * stripHeight];

        // blend the top strip of the image with its two frame overlays
        int px, px1, py1, iam;
        for (int ia = 0, is = topCropPixels.length; ia < is; ia++) {
            px = topCropPixels[ia];
            redValue = Color.red(px);
            greenChannel = Color.green(px);
            blueChannel = Color.blue(px);
            iam = frame1Pixels[ia];
            px1 = frame2Pixels[ia];
            overlayRed = Color.red(px1);
            overlayGreen = Color.green(px1);
            overlayBlue = Color.blue(px1);
            // Where frame1 is transparent, the image pixel is dropped: the result starts fully
            // transparent black. Elsewhere it keeps the image colour with frame1's alpha.
            if (Color.alpha(iam) == 0) {
                blendRed = 0;
                blendGreen = 0;
                blendBlue = 0;
                blendAlpha = 0;
                frameAlpha = 0;
            }
            if (Color.alpha(iam) != 0) {
                blendRed = redValue;
                blendGreen = greenChannel;
                blendBlue = blueChannel;
                blendAlpha = Color.alpha(iam);
                frameAlpha = Color.alpha(iam);
            }
            if (Color.alpha(px1) != 0) {
                // 0.0039 is close to 1/255, so a fully opaque overlay gives a = 0.9945, not 1. For
                // example, overlay red 200 over base red 100 gives 200 * 0.9945 + 100 * 0.0055 =
                // 199.45, which truncates to 199.
                float a = Color.alpha(px1) * 0.0039F;
                blendRed = (int) (overlayRed * a + blendRed * (1.0F - a));
                blendGreen = (int) (overlayGreen * a + blendGreen * (1.0F - a));
                float weightedBlue = overlayBlue * a;
                blendBlue = (int) ((1.0F - a) * blendBlue + weightedBlue);
                blendAlpha = 255;
            }
            // frameAlpha is 0 only where frame1 is transparent. There, unless the overlay blend
            // pushed red to 190 or more, the pixel takes the t_2 overlay colour and alpha outright
            // instead of the blend.
            if (blendRed < 190 && frameAlpha == 0) {
                blendRed = overlayRed;
                blendGreen = overlayGreen;
                blendBlue = overlayBlue;
                blendAlpha = Color.alpha(px1);
            }
            topBlendPixels[ia] = Color.argb(blendAlpha, blendRed, blendGreen, blendBlue);
        }

        // createBitmap copies the array, so the source buffers are released right after each
        // bitmap is built.
        topCropPixels = null;
        topBitmap = Bitmap.createBitmap(topBlendPixels, imageWidth, stripHeight, Bitmap.Config.ARGB_8888);
        topBlendPixels = null;

        // same blend for the bottom strip
        for (int mhg = 0, mhs = bottomCropPixels.length; mhg < mhs; mhg++) {
            py1 = bottomCropPixels[mhg];
            redValue = Color.red(py1);
            greenChannel = Color.green(py1);
            blueChannel = Color.blue(py1);
            iam = frame3Pixels[mhg];
            px1 = frame4Pixels[mhg];
            overlayRed = Color.red(px1);
            overlayGreen = Color.green(px1);
            overlayBlue = Color.blue(px1);
            if (Color.alpha(iam) == 0) {
                blendRed = 0;
                blendGreen = 0;
                blendBlue = 0;
                blendAlpha = 0;
                frameAlpha = 0;
            }
            if (Color.alpha(iam) != 0) {
                blendRed = redValue;
                blendGreen = greenChannel;
                blendBlue = blueChannel;
                blendAlpha = Color.alpha(iam);
                frameAlpha = Color.alpha(iam);
            }
            if (Color.alpha(px1) != 0) {
                float a = Color.alpha(px1) * 0.0039F;
                blendRed = (int) (overlayRed * a + blendRed * (1.0F - a));
                blendGreen = (int) (overlayGreen * a + blendGreen * (1.0F - a));
                float weightedBlue = overlayBlue * a;
                blendBlue = (int) ((1.0F - a) * blendBlue + weightedBlue);
                blendAlpha = 255;
            }
            if (blendRed < 190 && frameAlpha == 0) {
                blendRed = overlayRed;
                blendGreen = overlayGreen;
                blendBlue = overlayBlue;
                blendAlpha = Color.alpha(px1);
            }
            bottomBlendPixels[mhg] = Color.argb(blendAlpha, blendRed, blendGreen, blendBlue);
        }
        bottomCropPixels = null;
        bottomBitmap = Bitmap.createBitmap(bottomBlendPixels, imageWidth, stripHeight, Bitmap.Config.ARGB_8888);
        bottomBlendPixels = null;

        // middle part of the image, between the two strips
        middleBitmap = Bitmap.createBitmap(middleCropPixels, imageWidth, bandHeight - (stripHeight * 2), Bitmap.Config.ARGB_8888);
        middleCropPixels = null;
    }

    public static void enableLowerButtonsOnUiThread(loadedimage activity) {
        activity.runOnUiThread(new Runnable() { public void run() {
        activity.enableLowerEffectButtons();
        } });
    }

    // crops the centre imageWidth columns out of each scaled frame bitmap
    private void prepareLayers() {
        if (!layersPrepared) {
            sourceLayerPixels = new int[scaledWidth * stripHeight];
            croppedLayerPixels = new int[stripWidth * stripHeight];
            // This is half the extra width, so the crop is centred. For example, scaledWidth 2772
            // and imageWidth 1920 give layerOffset (2772 - 1920) * 0.5 = 426, which keeps columns
            // 426 through 2345 of every row.
            layerOffset = (int) ((scaledWidth - stripWidth) * 0.5f);
            frame1Bitmap.getPixels(sourceLayerPixels, 0, frame1Bitmap.getWidth(), 0, 0, frame1Bitmap.getWidth(), frame1Bitmap.getHeight());
            int l3 = 0, tp2 = 0;
            int length = sourceLayerPixels.length;
            int width = frame1Bitmap.getWidth();
            int height = frame1Bitmap.getHeight();
            int lc = layerOffset + stripWidth;
            for (int ai4 = 0, length1 = length; ai4 < length1; ai4++) {
                layerRow = ai4 / width;
                // A pixel is kept only if its column within its row falls in [layerOffset,
                // layerOffset + imageWidth). Kept pixels are packed in row order, so tp2 ends at
                // imageWidth * stripHeight.
                if (ai4 >= layerOffset + layerRow * width && ai4 < layerRow * width + lc) {
                    l3 = sourceLayerPixels[ai4];
                    layerRed = Color.red(l3);
                    layerGreen = Color.green(l3);
                    layerBlue = Color.blue(l3);
                    layerAlpha = Color.alpha(l3);
                    croppedLayerPixels[tp2] = Color.argb(layerAlpha, layerRed, layerGreen, layerBlue);
                    tp2++;
                }
            }
            // The frame is replaced by its cropped copy. The same crop is then repeated for t_2,
            // t_3 and t_4, and layersPrepared stops it from running again.
            frame1Bitmap = Bitmap.createBitmap(croppedLayerPixels, 0, stripWidth, stripWidth, stripHeight, Bitmap.Config.ARGB_8888);
        }

        if (!layersPrepared) {
            sourceLayerPixels = new int[scaledWidth * stripHeight];
            croppedLayerPixels = new int[stripWidth * stripHeight];
            layerOffset = (int) ((scaledWidth - stripWidth) * 0.5f);
            frame2Bitmap.getPixels(sourceLayerPixels, 0, frame2Bitmap.getWidth(), 0, 0, frame2Bitmap.getWidth(), frame2Bitmap.getHeight());
            int l3 = 0, tp2 = 0;
            int length = sourceLayerPixels.length;
            int width = frame2Bitmap.getWidth();
            int height = frame2Bitmap.getHeight();
            int lc = layerOffset + stripWidth;
            for (int ai4 = 0, length1 = length; ai4 < length1; ai4++) {
                layerRow = ai4 / width;
                if (ai4 >= layerOffset + layerRow * width && ai4 < layerRow * width + lc) {
                    l3 = sourceLayerPixels[ai4];
                    layerRed = Color.red(l3);
                    layerGreen = Color.green(l3);
                    layerBlue = Color.blue(l3);
                    layerAlpha = Color.alpha(l3);
                    croppedLayerPixels[tp2] = Color.argb(layerAlpha, layerRed, layerGreen, layerBlue);
                    tp2++;
                }
            }
            frame2Bitmap = Bitmap.createBitmap(croppedLayerPixels, 0, stripWidth, stripWidth, stripHeight, Bitmap.Config.ARGB_8888);
        }

        if (!layersPrepared) {
            sourceLayerPixels = new int[scaledWidth * stripHeight];
            croppedLayerPixels = new int[stripWidth * stripHeight];
            layerOffset = (int) ((scaledWidth - stripWidth) * 0.5f);
            frame3Bitmap.getPixels(sourceLayerPixels, 0, frame3Bitmap.getWidth(), 0, 0, frame3Bitmap.getWidth(), frame3Bitmap.getHeight());
            int l3 = 0, tp2 = 0;
            int length = sourceLayerPixels.length;
            int width = frame3Bitmap.getWidth();
            int height = frame3Bitmap.getHeight();
            int lc = layerOffset + stripWidth;
            for (int ai4 = 0, length1 = length; ai4 < length1; ai4++) {
                layerRow = ai4 / width;
                if (ai4 >= layerOffset + layerRow * width && ai4 < layerRow * width + lc) {
                    l3 = sourceLayerPixels[ai4];
                    layerRed = Color.red(l3);
                    layerGreen = Color.green(l3);
                    layerBlue = Color.blue(l3);
                    layerAlpha = Color.alpha(l3);
                    croppedLayerPixels[tp2] = Color.argb(layerAlpha, layerRed, layerGreen, layerBlue);
                    tp2++;
                }
            }
            frame3Bitmap = Bitmap.createBitmap(croppedLayerPixels, 0, stripWidth, stripWidth, stripHeight, Bitmap.Config.ARGB_8888);
        }

        if (!layersPrepared) {
            sourceLayerPixels = new int[scaledWidth * stripHeight];
            croppedLayerPixels = new int[stripWidth * stripHeight];
            layerOffset = (int) ((scaledWidth - stripWidth) * 0.5f);
            frame4Bitmap.getPixels(sourceLayerPixels, 0, frame4Bitmap.getWidth(), 0, 0, frame4Bitmap.getWidth(), frame4Bitmap.getHeight());
            int l3 = 0, tp2 = 0;
            int length = sourceLayerPixels.length;
            int width = frame4Bitmap.getWidth();
            int height = frame4Bitmap.getHeight();
            int lc = layerOffset + stripWidth;
            for (int ai4 = 0, length1 = length; ai4 < length1; ai4++) {
                layerRow = ai4 / width;
                if (ai4 >= layerOffset + layerRow * width && ai4 < layerRow * width + lc) {
                    l3 = sourceLayerPixels[ai4];
                    layerRed = Color.red(l3);
                    layerGreen = Color.green(l3);
                    layerBlue = Color.blue(l3);
                    layerAlpha = Color.alpha(l3);
                    croppedLayerPixels[tp2] = Color.argb(layerAlpha, layerRed, layerGreen, layerBlue);
                    tp2++;
                }
            }
            frame4Bitmap = Bitmap.createBitmap(croppedLayerPixels, 0, stripWidth, stripWidth, stripHeight, Bitmap.Config.ARGB_8888);
        }
        layersPrepared = true;
    }

    public static void applyCartoonStatic(loadedimage activity) {
        activity.applyCartoon();
    }

    public static InterstitialAd getInterstitialAd(loadedimage activity) {
        return activity.interstitialAd;
    }

    /**
     * This is the HSL-to-RGB helper. t is first wrapped once into [0, 1]. Below 1/6 the value
     * ramps from p toward q, up to 1/2 it stays q, up to 2/3 it ramps back toward p, and beyond
     * that it is p.
     */
    private static float hueToRgb(float p, float q, float t) {
        if (t < 0.0F) {
            t += 1.0F;
        }
        if (t > 1.0F) {
            t -= 1.0F;
        }
        if (6.0F * t < 1.0F) {
            q = p + t * ((q - p) * 6.0F);
        } else if (!(2.0F * t < 1.0F)) {
            if (3.0F * t < 2.0F) {
                q = p + (0.6666667F - t) * ((q - p) * 6.0F);
            } else {
                q = p;
            }
        }
        return q;
    }

    /**
     * Mixes per pixel: factor 1 keeps originalPixels, factor 0 takes differencePixels, and values
     * in between interpolate. Alpha is always forced to 255, and the result goes to
     * alternatePixels or outputPixels depending on useAlternate.
     */
    private void blendWithSource(double factor) {
        int textur2;
        for (int b = 0, B2 = originalPixels.length; b < B2; b++) {
            textur2 = differencePixels[b];
            redValue = Color.red(textur2);
            greenChannel = Color.green(textur2);
            blueChannel = Color.blue(textur2);

            textur2 = originalPixels[b];
            int bright = Color.red(textur2);
            int bright1 = Color.green(textur2);
            int bright2 = Color.blue(textur2);

            bright = (int) ((1.0 - factor) * redValue + bright * factor);
            bright1 = (int) ((1.0 - factor) * greenChannel + bright1 * factor);
            bright2 = (int) ((1.0 - factor) * blueChannel + bright2 * factor);

            // For a factor in [0, 1] the mix stays within 0..255, so only the upper bound is
            // clamped.
            if (bright > 255) {
                bright = 255;
            }
            if (bright1 > 255) {
                bright1 = 255;
            }
            if (bright2 > 255) {
                bright2 = 255;
            }

            if (useAlternate) {
                alternatePixels[b] = Color.argb(255, bright, bright1, bright2);
            } else {
                outputPixels[b] = Color.argb(255, bright, bright1, bright2);
            }
        }
    }

    private void applyConvolution(float amount) {
        // Both buffers are sized to the full image and filled from loader.currentBitmap. They are
        // set to null again once the result has been pushed to the bitmaps.
        originalPixels = new int[imageWidth * imageHeight];
        contrastPixels = new int[imageWidth * imageHeight];
        loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        applyKernelFilter(contrastPixels, new int[]{-6, -2, -6, -5, 32, -1, -6, -2, -6, 240, 5});
        blendWithOverlay(amount);
        refreshBitmaps();
        // dirty is raised only when the result went to the alternate buffer.
        if (useAlternate) {
            dirty = true;
        }
        originalPixels = null;
        contrastPixels = null;
        maybeShowInterstitial();
    }

    // converts both colours to HSL and rebuilds an RGB colour from the first colour's
    // hue and saturation with the second colour's lightness
    private void blendChannels(float red1, float green1, float blue1, float red2, float green2, float blue2) {
        float r1 = red1 / 255.0F;
        float g1 = green1 / 255.0F;
        float b1 = blue1 / 255.0F;
        float min = Math.min(r1, Math.min(g1, b1));
        float max = Math.max(r1, Math.max(g1, b1));
        float hue;
        if (max == min) {
            hue = 0.0F;
        } else if (max == r1) {
            hue = ((g1 - b1) / (max - min) / 6.0F + 1.0F) % 1.0F;
        } else if (max == g1) {
            hue = (b1 - r1) / (max - min) / 6.0F + 0.33333334F;
        } else if (max == b1) {
            hue = (r1 - g1) / (max - min) / 6.0F + 0.6666667F;
        } else {
            hue = 0.0F;
        }
        float lum = (max + min) / 2.0F;
        float sat;
        if (max == min) {
            sat = 0.0F;
        } else if (lum <= 0.5F) {
            sat = (max - min) / (max + min);
        } else {
            sat = (max - min) / (2.0F - max - min);
        }
        sourceHsl[0] = hue;
        sourceHsl[1] = sat;
        sourceHsl[2] = lum;

        float r2 = red2 / 255.0F;
        float g2 = green2 / 255.0F;
        float b2 = blue2 / 255.0F;
        float min2 = Math.min(r2, Math.min(g2, b2));
        float max2 = Math.max(r2, Math.max(g2, b2));
        float hue2 = max2 == min2 ? 0.0F
                : max2 == r2 ? ((g2 - b2) / (max2 - min2) / 6.0F + 1.0F) % 1.0F
                : max2 == g2 ? (b2 - r2) / (max2 - min2) / 6.0F + 0.33333334F
                : max2 == b2 ? (r2 - g2) / (max2 - min2) / 6.0F + 0.6666667F : 0.0F;
        float lum2 = (max2 + min2) / 2.0F;
        float sat2 = max2 == min2 ? 0.0F
                : lum2 <= 0.5F ? (max2 - min2) / (max2 + min2) : (max2 - min2) / (2.0F - max2 - min2);
        floatBuffer[0] = hue2;
        floatBuffer[1] = sat2;
        floatBuffer[2] = lum2;

        float q;
        // q and p are built from the second colour's lightness lum2 and the first colour's
        // saturation sat. So the output keeps colour 1's hue and saturation at colour 2's
        // lightness.
        if (lum2 < 0.5) {
            q = (sat + 1.0F) * lum2;
        } else {
            q = lum2 + sat - sat * lum2;
        }
        float p = 2.0F * lum2 - q;
        // Red, green and blue are sampled at hue + 1/3, hue and hue - 1/3. hueToRgb wraps these
        // back into [0, 1]. Negative results are floored at 0 before scaling to 0..255.
        tintRed = (int) (255.0F * Math.max(0.0F, hueToRgb(p, q, 0.33333334F + hue)));
        tintGreen = (int) (255.0F * Math.max(0.0F, hueToRgb(p, q, hue)));
        tintBlue = (int) (Math.max(0.0F, hueToRgb(p, q, hue - 0.33333334F)) * 255.0F);
    }

    private void applyBlackAndWhite(int level) {
        // tempPixels holds a full-image copy of loader.currentBitmap only for the duration of
        // thresholdToBlackWhite, then it is released.
        tempPixels = new int[imageWidth * imageHeight];
        loader.currentBitmap.getPixels(tempPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        thresholdToBlackWhite(level);

        refreshBitmaps();
        if (useAlternate) {
            dirty = true;
        }
        tempPixels = null;
        maybeShowInterstitial();
    }

    private void applyContrast(int brightness, double contrast) {
        int length = basePixels.length;
        // A brightness of 200 is neutral. Smaller values darken every channel by the difference
        // and larger values brighten it, clamped to 0..255 before the contrast step.
        int shift = brightness - 200;
        double offset = contrast - 128.0;
        // A contrast of 128 is neutral: offset 0 makes the factor 259 * 255 / (259 * 255) = 1. For
        // example, contrast 192 gives offset 64 and factor 259 * 319 / (195 * 255) ≈ 1.66, which
        // stretches channels away from 128.
        contrastFactor = 259.0 * (255.0 + offset) / ((259.0 - offset) * 255.0);

        int r;
        for (int l = 0; l < length; l++) {
            if (!hueValueOpened) {
                r = basePixels[l];
                redValue = Color.red(r);
                greenChannel = Color.green(r);
                blueChannel = Color.blue(r);
            }
            if (hueValueOpened && !hueValueApplied) {
                r = basePixels[l];
                redValue = Color.red(r);
                greenChannel = Color.green(r);
                blueChannel = Color.blue(r);
            }
            // Once applyHueValue has run (hueValueApplied), and only when hueValueOpened is also set, contrast works
            // on the hue-shifted hueValueResult instead of basePixels. So the two adjustments stack.
            if (hueValueOpened && hueValueApplied) {
                r = hueValueResult[l];
                redValue = Color.red(r);
                greenChannel = Color.green(r);
                blueChannel = Color.blue(r);
            }
            redValue += shift;
            greenChannel += shift;
            blueChannel += shift;

            if (redValue > 255) {
                redValue = 255;
            }
            if (greenChannel > 255) {
                greenChannel = 255;
            }
            if (blueChannel > 255) {
                blueChannel = 255;
            }
            if (redValue < 0) {
                redValue = 0;
            }
            if (greenChannel < 0) {
                greenChannel = 0;
            }
            if (blueChannel < 0) {
                blueChannel = 0;
            }

            redValue = (int) (contrastFactor * (redValue - 128) + 128.0);
            greenChannel = (int) (contrastFactor * (greenChannel - 128) + 128.0);
            blueChannel = (int) (contrastFactor * (blueChannel - 128) + 128.0);

            if (redValue > 255) {
                redValue = 255;
            }
            if (greenChannel > 255) {
                greenChannel = 255;
            }
            if (blueChannel > 255) {
                blueChannel = 255;
            }
            if (redValue < 0) {
                redValue = 0;
            }
            if (greenChannel < 0) {
                greenChannel = 0;
            }
            if (blueChannel < 0) {
                blueChannel = 0;
            }
            // The result always goes to alternatePixels, whatever useAlternate says.
            alternatePixels[l] = Color.argb(255, redValue, greenChannel, blueChannel);
        }
        if (useAlternate) {
            dirty = true;
        }
        refreshBitmaps();
    }

    private void applyHueValue(int hueSetting, float valueSetting) {
        hsvBuffer = new float[3];
        int qual = imageWidth * imageHeight;
        // A hue setting of 180 is neutral. The difference is added to the hue in degrees.
        int val = hueSetting - 180;
        // Value shift: 50 is neutral, and every 65 steps move HSV value by 1.0. For example, 115
        // gives +1.0 and 0 gives about -0.77.
        float valueShift = (valueSetting - 50.0F) / 65.0F;
        hsvIndex = 0;
        while (hsvIndex < qual) {
            // split the current pixel into hue, saturation and value
            redValue = Color.red(hueValueSource[hsvIndex]) + 10;
            greenChannel = Color.green(hueValueSource[hsvIndex]) + 10;
            blueChannel = Color.blue(hueValueSource[hsvIndex]) + 10;
            if (redValue > 255) {
                redValue = 255;
            }
            if (greenChannel > 255) {
                greenChannel = 255;
            }
            if (blueChannel > 255) {
                blueChannel = 255;
            }
            if ((redValue + greenChannel + blueChannel) < 50) {
                blueChannel = blueChannel + 10;
                if (blueChannel > 255) {
                    blueChannel = 255;
                }
            }
            Color.RGBToHSV(redValue, greenChannel, blueChannel, hsvBuffer);

            // shift the hue, wrapped into 0..360, and the value
            hsvBuffer[0] = (hsvBuffer[0] + val + 360) % 360;
            hsvBuffer[1] = hsvBuffer[1];
            hsvBuffer[2] = hsvBuffer[2] + valueShift;

            // convert back to an int
            redValue = Color.red(Color.HSVToColor(hsvBuffer));
            greenChannel = Color.green(Color.HSVToColor(hsvBuffer));
            blueChannel = Color.blue(Color.HSVToColor(hsvBuffer));
            // The result is kept in hueValueResult as well, so a later applyContrast can start from it
            // once hueValueApplied is set.
            hueValueResult[hsvIndex] = Color.argb(255, redValue, greenChannel, blueChannel);
            alternatePixels[hsvIndex] = Color.argb(255, redValue, greenChannel, blueChannel);
            hsvIndex++;
        }

        dirty = true;
        hueValueApplied = true;
        refreshBitmaps();
        // The sliders are reset to 200 and 128, the neutral brightness and contrast of
        // applyContrast. Any follow-up contrast change then starts from the unmodified duo result.
        lowerBrightnessSeekBar.setProgress(200);
        lowerContrastSeekBar.setProgress(128);
    }

    public static void enableUpperButtonsOnUiThread(loadedimage activity) {
        activity.runOnUiThread(new Runnable() { public void run() {
        activity.enableUpperEffectButtons();
        } });
    }

    public static void runConvolution(loadedimage activity, float amount) {
        activity.applyConvolution(amount);
    }

    public static void applyBlackAndWhiteStatic(loadedimage activity, int level) {
        activity.applyBlackAndWhite(level);
    }

    public static void setContrast(loadedimage activity, int q, double p) {
        activity.applyContrast(q, p);
    }

    public static void setHueValue(loadedimage activity, int hueSetting, float valuePosition) {
        activity.applyHueValue(hueSetting, valuePosition);
    }

    public static void setCanProcess(loadedimage activity, boolean pending) {
        activity.canProcess = pending;
    }

    public static void setSourceHsl(loadedimage activity, float[] hsl) {
        activity.sourceHsl = hsl;
    }

    public static void setBasePixels(loadedimage activity, int[] pixels) {
        activity.basePixels = pixels;
    }

    public static void blendLayers(loadedimage activity, int[] first, int[] second) {
        activity.blendLayerPixels(first, second);
    }

    // The texture blends read originalPixels and basePixels
    private void blendLayerPixels(int[] first, int[] second) {
        originalPixels = first;
        basePixels = second;
    }

    private void saveDataFile(String data) {
        try {
            // Creates the folder chain under external storage if needed. The mkdirs result is not
            // checked, so a failure shows up only as an IOException from the stream below.
            File dataF = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/data");
            if (!dataF.exists()) {
                dataF.mkdirs();
            }
            File dataFile = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/data", "Photo.dat");
            // Each call overwrites Photo.dat completely, written with the platform default
            // charset. Write errors are only logged, so the caller is not told the save failed.
            FileOutputStream fout1 = new FileOutputStream(dataFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fout1);
            myOutWriter.write(data);
            myOutWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }



    /**
     * These statics are shared by every instance of the activity, so a new instance sees the pixel
     * buffers and flags left by an earlier one.
     */
    static int redChannel;
    static Bitmap bmp;
    /**
     * This selects whether the filters write alternatePixels or outputPixels; adjustContrast and
     * adjustHueValue ignore it for their writes.
     */

    // Colour samples of the convolution window, numbered by the kernel coefficient they are multiplied with
    private int tap0Red, tap0Green, tap0Blue;
    private int tap1Red, tap1Green, tap1Blue;
    private int tap2Red, tap2Green, tap2Blue;
    private int tap3Red, tap3Green, tap3Blue;
    private int tap4Red, tap4Green, tap4Blue;
    private int tap5Red, tap5Green, tap5Blue;
    private int tap6Red, tap6Green, tap6Blue;
    private int tap7Red, tap7Green, tap7Blue;
    private int tap8Red, tap8Green, tap8Blue;
    private int tap9Red, tap9Green, tap9Blue;
    private int tap10Red, tap10Green, tap10Blue;
    private int tap11Red, tap11Green, tap11Blue;
    private int centerRed, centerGreen, centerBlue;
    private int tap13Red, tap13Green, tap13Blue;
    private int tap14Red, tap14Green, tap14Blue;
    private int tap15Red, tap15Green, tap15Blue;
    private int tap16Red, tap16Green, tap16Blue;
    private int tap17Red, tap17Green, tap17Blue;
    private int tap18Red, tap18Green, tap18Blue;
    private int tap19Red, tap19Green, tap19Blue;
    private int tap20Red, tap20Green, tap20Blue;
    private int tap21Red, tap21Green, tap21Blue;
    private int tap22Red, tap22Green, tap22Blue;
    private int tap23Red, tap23Green, tap23Blue;
    private int tap24Red, tap24Green, tap24Blue;

    private int hueIndex;
    private int bestRed, bestGreen, bestBlue;
    private int[] snapshotPixels;
    private int[] tintPixels;
    private int[] lastPixels;
    private boolean upperHueValueOpened;
    private boolean upperHueValueApplied;
    int[] upperHueValueResult;
    int[] upperHueValueSource;

    /**
     * Runs a 5x5 convolution over pixelArray, which is laid out row by row with imageWidth pixels
     * per row. kernelCoeffs needs at least 27 entries: 0..24 are the weights in row order with 12
     * on the centre pixel, 25 is an offset added after the division, and 26 is the divisor. A
     * divisor of 0 throws ArithmeticException. Integer division truncates toward zero, so the
     * offset is added to an already rounded value.
     */
    private void applyKernel5x5(int[] pixelArray, int[] kernelCoeffs) {
        int pixelCount = pixelArray.length;
        // pixelIndex and the tap fields are shared across the filter methods, so two filters
        // running on different threads at once would overwrite each other's samples.
        pixelIndex = 0;
        for (; pixelIndex < pixelCount; pixelIndex++) {
            centerRed = Color.red(pixelArray[pixelIndex]);
            centerGreen = Color.green(pixelArray[pixelIndex]);
            centerBlue = Color.blue(pixelArray[pixelIndex]);
            // only pixels at least two rows and columns away from the border read their neighbours
            if ((pixelIndex % imageWidth != 0)
                    && ((pixelIndex + 1) % imageWidth != 0)
                    && (pixelIndex >= imageWidth)
                    && (pixelIndex <= (imageWidth * imageHeight - imageWidth))
                    && (pixelIndex - 1) % imageWidth != 0
                    && (pixelIndex + 2) % imageWidth != 0
                    && (pixelIndex >= imageWidth * 2)
                    && (pixelIndex <= (imageWidth * imageHeight - imageWidth * 2))) {

                neighborColor = pixelArray[pixelIndex - imageWidth * 2 - 2];
                tap0Red = Color.red(neighborColor);
                tap0Green = Color.green(neighborColor);
                tap0Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth * 2 - 1];
                tap1Red = Color.red(neighborColor);
                tap1Green = Color.green(neighborColor);
                tap1Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth * 2];
                tap2Red = Color.red(neighborColor);
                tap2Green = Color.green(neighborColor);
                tap2Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth * 2 + 1];
                tap3Red = Color.red(neighborColor);
                tap3Green = Color.green(neighborColor);
                tap3Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth * 2 + 2];
                tap4Red = Color.red(neighborColor);
                tap4Green = Color.green(neighborColor);
                tap4Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth - 2];
                tap5Red = Color.red(neighborColor);
                tap5Green = Color.green(neighborColor);
                tap5Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth - 1];
                tap6Red = Color.red(neighborColor);
                tap6Green = Color.green(neighborColor);
                tap6Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth];
                tap7Red = Color.red(neighborColor);
                tap7Green = Color.green(neighborColor);
                tap7Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth + 1];
                tap8Red = Color.red(neighborColor);
                tap8Green = Color.green(neighborColor);
                tap8Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth + 2];
                tap9Red = Color.red(neighborColor);
                tap9Green = Color.green(neighborColor);
                tap9Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - 2];
                tap10Red = Color.red(neighborColor);
                tap10Green = Color.green(neighborColor);
                tap10Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - 1];
                tap11Red = Color.red(neighborColor);
                tap11Green = Color.green(neighborColor);
                tap11Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + 1];
                tap13Red = Color.red(neighborColor);
                tap13Green = Color.green(neighborColor);
                tap13Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + 2];
                tap14Red = Color.red(neighborColor);
                tap14Green = Color.green(neighborColor);
                tap14Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth - 2];
                tap15Red = Color.red(neighborColor);
                tap15Green = Color.green(neighborColor);
                tap15Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth - 1];
                tap16Red = Color.red(neighborColor);
                tap16Green = Color.green(neighborColor);
                tap16Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth];
                tap17Red = Color.red(neighborColor);
                tap17Green = Color.green(neighborColor);
                tap17Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth + 1];
                tap18Red = Color.red(neighborColor);
                tap18Green = Color.green(neighborColor);
                tap18Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth + 2];
                tap19Red = Color.red(neighborColor);
                tap19Green = Color.green(neighborColor);
                tap19Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth * 2 - 2];
                tap20Red = Color.red(neighborColor);
                tap20Green = Color.green(neighborColor);
                tap20Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth * 2 - 1];
                tap21Red = Color.red(neighborColor);
                tap21Green = Color.green(neighborColor);
                tap21Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth * 2];
                tap22Red = Color.red(neighborColor);
                tap22Green = Color.green(neighborColor);
                tap22Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth * 2 + 1];
                tap23Red = Color.red(neighborColor);
                tap23Green = Color.green(neighborColor);
                tap23Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth * 2 + 2];
                tap24Red = Color.red(neighborColor);
                tap24Green = Color.green(neighborColor);
                tap24Blue = Color.blue(neighborColor);
            }

            else {
                // near the border every tap takes the center pixel's colour
                tap0Red = centerRed;
                tap1Red = centerRed;
                tap2Red = centerRed;
                tap3Red = centerRed;
                tap4Red = centerRed;
                tap5Red = centerRed;
                tap6Red = centerRed;
                tap7Red = centerRed;
                tap8Red = centerRed;
                tap9Red = centerRed;
                tap10Red = centerRed;
                tap11Red = centerRed;
                tap13Red = centerRed;
                tap14Red = centerRed;
                tap15Red = centerRed;
                tap16Red = centerRed;
                tap17Red = centerRed;
                tap18Red = centerRed;
                tap19Red = centerRed;
                tap20Red = centerRed;
                tap21Red = centerRed;
                tap22Red = centerRed;
                tap23Red = centerRed;
                tap24Red = centerRed;

                tap0Green = centerGreen;
                tap1Green = centerGreen;
                tap2Green = centerGreen;
                tap3Green = centerGreen;
                tap4Green = centerGreen;
                tap5Green = centerGreen;
                tap6Green = centerGreen;
                tap7Green = centerGreen;
                tap8Green = centerGreen;
                tap9Green = centerGreen;
                tap10Green = centerGreen;
                tap11Green = centerGreen;
                tap13Green = centerGreen;
                tap14Green = centerGreen;
                tap15Green = centerGreen;
                tap16Green = centerGreen;
                tap17Green = centerGreen;
                tap18Green = centerGreen;
                tap19Green = centerGreen;
                tap20Green = centerGreen;
                tap21Green = centerGreen;
                tap22Green = centerGreen;
                tap23Green = centerGreen;
                tap24Green = centerGreen;

                tap0Blue = centerBlue;
                tap1Blue = centerBlue;
                tap2Blue = centerBlue;
                tap3Blue = centerBlue;
                tap4Blue = centerBlue;
                tap5Blue = centerBlue;
                tap6Blue = centerBlue;
                tap7Blue = centerBlue;
                tap8Blue = centerBlue;
                tap9Blue = centerBlue;
                tap10Blue = centerBlue;
                tap11Blue = centerBlue;
                tap13Blue = centerBlue;
                tap14Blue = centerBlue;
                tap15Blue = centerBlue;
                tap16Blue = centerBlue;
                tap17Blue = centerBlue;
                tap18Blue = centerBlue;
                tap19Blue = centerBlue;
                tap20Blue = centerBlue;
                tap21Blue = centerBlue;
                tap22Blue = centerBlue;
                tap23Blue = centerBlue;
                tap24Blue = centerBlue;
            }

            // With weights summing to S over a flat area of value v, the result is S*v/divisor +
            // offset. It is clamped to 0..255 below.
            bestRed = (kernelCoeffs[0] * tap0Red + kernelCoeffs[1] * tap1Red
                    + kernelCoeffs[2] * tap2Red + kernelCoeffs[3] * tap3Red
                    + kernelCoeffs[4] * tap4Red + kernelCoeffs[5] * tap5Red
                    + kernelCoeffs[6] * tap6Red + kernelCoeffs[7] * tap7Red
                    + kernelCoeffs[8] * tap8Red + kernelCoeffs[9] * tap9Red
                    + kernelCoeffs[10] * tap10Red + kernelCoeffs[11] * tap11Red
                    + kernelCoeffs[12] * centerRed + kernelCoeffs[13] * tap13Red
                    + kernelCoeffs[14] * tap14Red + kernelCoeffs[15] * tap15Red
                    + kernelCoeffs[16] * tap16Red + kernelCoeffs[17] * tap17Red
                    + kernelCoeffs[18] * tap18Red + kernelCoeffs[19] * tap19Red
                    + kernelCoeffs[20] * tap20Red + kernelCoeffs[21] * tap21Red
                    + kernelCoeffs[22] * tap22Red + kernelCoeffs[23] * tap23Red
                    + kernelCoeffs[24] * tap24Red)
                    / kernelCoeffs[26] + kernelCoeffs[25];

            bestGreen = (kernelCoeffs[0] * tap0Green + kernelCoeffs[1] * tap1Green
                    + kernelCoeffs[2] * tap2Green + kernelCoeffs[3] * tap3Green
                    + kernelCoeffs[4] * tap4Green + kernelCoeffs[5] * tap5Green
                    + kernelCoeffs[6] * tap6Green + kernelCoeffs[7] * tap7Green
                    + kernelCoeffs[8] * tap8Green + kernelCoeffs[9] * tap9Green
                    + kernelCoeffs[10] * tap10Green + kernelCoeffs[11] * tap11Green
                    + kernelCoeffs[12] * centerGreen + kernelCoeffs[13] * tap13Green
                    + kernelCoeffs[14] * tap14Green + kernelCoeffs[15] * tap15Green
                    + kernelCoeffs[16] * tap16Green + kernelCoeffs[17] * tap17Green
                    + kernelCoeffs[18] * tap18Green + kernelCoeffs[19] * tap19Green
                    + kernelCoeffs[20] * tap20Green + kernelCoeffs[21] * tap21Green
                    + kernelCoeffs[22] * tap22Green + kernelCoeffs[23] * tap23Green
                    + kernelCoeffs[24] * tap24Green)
                    / kernelCoeffs[26] + kernelCoeffs[25];

            bestBlue = (kernelCoeffs[0] * tap0Blue + kernelCoeffs[1] * tap1Blue
                    + kernelCoeffs[2] * tap2Blue + kernelCoeffs[3] * tap3Blue
                    + kernelCoeffs[4] * tap4Blue + kernelCoeffs[5] * tap5Blue
                    + kernelCoeffs[6] * tap6Blue + kernelCoeffs[7] * tap7Blue
                    + kernelCoeffs[8] * tap8Blue + kernelCoeffs[9] * tap9Blue
                    + kernelCoeffs[10] * tap10Blue + kernelCoeffs[11] * tap11Blue
                    + kernelCoeffs[12] * centerBlue + kernelCoeffs[13] * tap13Blue
                    + kernelCoeffs[14] * tap14Blue + kernelCoeffs[15] * tap15Blue
                    + kernelCoeffs[16] * tap16Blue + kernelCoeffs[17] * tap17Blue
                    + kernelCoeffs[18] * tap18Blue + kernelCoeffs[19] * tap19Blue
                    + kernelCoeffs[20] * tap20Blue + kernelCoeffs[21] * tap21Blue
                    + kernelCoeffs[22] * tap22Blue + kernelCoeffs[23] * tap23Blue
                    + kernelCoeffs[24] * tap24Blue)
                    / kernelCoeffs[26] + kernelCoeffs[25];

            // Clamping happens only after the offset has been added, so a large offset saturates
            // instead of wrapping into another colour.
            if (bestRed > 255)
                bestRed = 255;
            if (bestGreen > 255)
                bestGreen = 255;
            if (bestBlue > 255)
                bestBlue = 255;

            if (bestRed < 0)
                bestRed = 0;
            if (bestGreen < 0)
                bestGreen = 0;
            if (bestBlue < 0)
                bestBlue = 0;

            // The result goes to exactly one of alternatePixels or outputPixels, never both, and
            // the input alpha is dropped in favour of 255. The chosen array must be at least as
            // long as pixelArray.
            if (useAlternate) {
                alternatePixels[pixelIndex] = Color
                        .argb(255, bestRed, bestGreen, bestBlue);
            } else {
                outputPixels[pixelIndex] = Color.argb(255,
                        bestRed, bestGreen, bestBlue);
            }
        }
    }

    /**
     * These static accessors give outside callers access to private state and private filters of
     * an instance.
     */
    public static ProgressBar getProgressBar(loadedimage l){
        return l.loadingIndicator;
    }



    /**
     * Each call starts a new unjoined thread, so overlapping calls share the static pixel arrays.
     */
    private void runInBackground() {
        Runnable r = new DelayedEnableLowerButtonsRunnable(this);
        new Thread(r).start();


    }


    /**
     * The result mixes contrastPixels linearly with a hard threshold of contrastPixels plus
     * originalPixels. A channel thresholds to 255 when the two values add to more than 255 and to
     * 0 otherwise. Example: red 200 over original red 100 gives 300, so the threshold is 255; at
     * intensity 0.5 that is (int)(0.5*200 + 0.5*255) = 227. Intensity 0 copies contrastPixels and
     * 1 gives the pure threshold. Values outside 0..1 are not clamped.
     */
    private void blendWithOverlay(double intensity) {

        // The loop length comes from originalPixels, so contrastPixels and the target array must
        // be at least that long.
        for (int index = 0, arraySize = originalPixels.length; index < arraySize; index++) {
            int currentPixel = contrastPixels[index];
            redChannel = Color.red(currentPixel);
            greenChannel = Color.green(currentPixel);
            blueChannel = Color.blue(currentPixel);
            currentPixel = originalPixels[index];

            int bufRed = Color.red(currentPixel);
            int bufGreen = Color.green(currentPixel);
            int bufBlue = Color.blue(currentPixel);

            // These compare against 255 minus the value so that the sum is never formed.
            bufRed = (redChannel > (255 - bufRed)) ? 255 : 0;
            bufGreen = (greenChannel > (255 - bufGreen)) ? 255 : 0;
            bufBlue = (blueChannel > (255 - bufBlue)) ? 255 : 0;

            int blendedRed = (int) ((1.0 - intensity) * redChannel + bufRed * intensity);
            int blendedGreen = (int) ((1.0 - intensity) * greenChannel + bufGreen * intensity);
            int blendedBlue = (int) ((1.0 - intensity) * blueChannel + bufBlue * intensity);
            if (useAlternate) {
                alternatePixels[index] = Color.argb(255, blendedRed,
                        blendedGreen, blendedBlue);
            } else {
                outputPixels[index] = Color.argb(255, blendedRed,
                        blendedGreen, blendedBlue);
            }
        }

    }

    /**
     * Reads the current loader bitmap into a fresh buffer, filters it and refreshes. The two
     * buffers are then released, so their contents are valid only during this call.
     */
    private void applyEdgeFilter(float intensity) {

        // originalPixels is replaced by an empty full-frame array and nulled after the refresh.
        // Any other reader of this static sees a zeroed array while this runs, and null
        // afterwards.
        originalPixels = new int[imageWidth * imageHeight];

        differencePixels = new int[imageWidth * imageHeight];
        loader.currentBitmap.getPixels(differencePixels, 0, imageWidth,
                0, 0, imageWidth, imageHeight);
        int[] params =  new int[11];


        // The nine weights are 1 0 -1 / 2 0 -2 / 1 0 -1 and sum to zero, so a flat area maps to 0
        // before entries 9 and 10 are applied.
        params[0] = 1;
        params[1] = 0;
        params[2] = -1;
        params[3] = 2;
        params[4] = 0;
        params[5] = -2;
        params[6] = 1;
        params[7] = 0;
        params[8] = -1;
        params[9] = 0;
        params[10] = 1;

        applyKernel11(differencePixels, params);
        blendWithSource(intensity);

        refreshBitmaps();
        if (useAlternate) {
            // dirty is raised only when the result went to alternatePixels.
            dirty = true;

        }

        originalPixels = null;


        differencePixels = null;
        maybeShowInterstitial();
    }

    /**
     * Sharpens with a 3x3 kernel whose weights sum to 2, followed by contrastValue as the offset
     * and a divisor of 1. A flat area of value 100 with contrastValue 10 becomes 2*100 + 10 = 210.
     */
    private void applySharpenFilter(int contrastValue) {

        contrastPixels = new int[imageWidth * imageHeight];
        loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth,
                0, 0, imageWidth, imageHeight);
        int[] factors ={-6,-2,-6,-1,32,-1,-6,-2,-6};
        int[] newFactors = new int[11];
        // The factors fill entries 0..8. Entry 9 is the offset and entry 10 the divisor, matching
        // the layout applyKernel3x3 reads.
        for (int i =0; i<factors.length;i++){
            newFactors[i] = factors[i];

        }
        newFactors[9] = contrastValue;
        newFactors[10] = 1;
        applyKernel3x3(contrastPixels,newFactors);
        refreshBitmaps();

        if (useAlternate) {
            dirty = true;
        }

        contrastPixels = null;
        maybeShowInterstitial();
    }


    /**
     * brightness is centred on 200 and contrast on 128, so (200, 128) leaves the image unchanged:
     * the shift is 0 and the factor is 259*255/(255*259) = 1. Contrast input 256 gives c = 128 and
     * a factor of 259*383/(255*131), about 2.97. The divisor reaches 0 at input 387; in double
     * arithmetic that yields infinity, not an exception.
     */
    private void adjustContrast(int brightness, double contrast) {
        int arraySize = basePixels.length;
        int brightnessShift = brightness - 200;
        contrast = contrast - 128;
        contrastFactor = (259 * (255 + contrast))
                / (255 * (259 - contrast));

        for (int index = 0; index < arraySize; index++) {
            // The hue result is the source only when both upperHueValueOpened and upperHueValueApplied are set;
            // every other combination reads basePixels.
            if (!(upperHueValueOpened)) {
                redChannel = Color.red(basePixels[index]);
                greenChannel = Color.green(basePixels[index]);
                blueChannel = Color.blue(basePixels[index]);
            }

            if (upperHueValueOpened && !(upperHueValueApplied)) {
                redChannel = Color.red(basePixels[index]);
                greenChannel = Color.green(basePixels[index]);
                blueChannel = Color.blue(basePixels[index]);

            }

            if (upperHueValueOpened && upperHueValueApplied) {
                redChannel = Color.red(upperHueValueResult[index]);
                greenChannel = Color.green(upperHueValueResult[index]);
                blueChannel = Color.blue(upperHueValueResult[index]);
            }

            // The brightness shift is clamped before contrast is applied, so the contrast stretch
            // starts from a value already limited to 0..255.
            redChannel += brightnessShift;
            greenChannel += brightnessShift;
            blueChannel += brightnessShift;

            if (redChannel > 255)
                redChannel = 255;
            if (greenChannel > 255)
                greenChannel = 255;
            if (blueChannel > 255)
                blueChannel = 255;

            if (redChannel < 0)
                redChannel = 0;
            if (greenChannel < 0)
                greenChannel = 0;
            if (blueChannel < 0)
                blueChannel = 0;

            // The values are stretched around mid-grey 128 and truncated toward zero by the cast.
            redChannel = (int) (((redChannel - 128) * contrastFactor) + 128);
            greenChannel = (int) (((greenChannel - 128) * contrastFactor) + 128);
            blueChannel = (int) (((blueChannel - 128) * contrastFactor) + 128);

            if (redChannel > 255) {
                redChannel = 255;
            }

            if (greenChannel > 255) {
                greenChannel = 255;
            }
            if (blueChannel > 255) {
                blueChannel = 255;
            }

            if (redChannel < 0) {
                redChannel = 0;
            }

            if (greenChannel < 0) {
                greenChannel = 0;
            }
            if (blueChannel < 0) {
                blueChannel = 0;
            }

            // This always writes outputPixels, even when useAlternate is set; dirty is raised
            // below in that case.
            outputPixels[index] = Color.argb(255, redChannel,
                    greenChannel, blueChannel);


        }

        if (useAlternate) {
            dirty = true;

        }

        refreshBitmaps();


    }




    /**
     * Rotates the hue and shifts the HSV value of upperHueValueSource. The result goes to both
     * upperHueValueResult and outputPixels, and both must hold imageWidth*imageHeight entries. hueDegrees is
     * centred on 180, and valueLevel is mapped by (v-50)/65, so 50 adds nothing and 115 adds 1.0.
     */
    private void adjustHueValue(int hueDegrees, float valueLevel) {
        hsvBuffer = new float[3];

        int allPixels = imageWidth * imageHeight;
        hueDegrees -= 180;
        valueLevel = (valueLevel - 50) / (60 + 5);

        for (hueIndex =0;hueIndex<allPixels;hueIndex++){
            // Each channel is lifted by 10 before conversion, so pure black still has a value
            // component and can take on a hue.
            redChannel = Color.red(upperHueValueSource[hueIndex]) + 10;
            greenChannel = Color.green(upperHueValueSource[hueIndex]) + 10;
            blueChannel = Color.blue(upperHueValueSource[hueIndex]) + 10;

            if (redChannel >255){
                redChannel = 255;
            }
            if (greenChannel >255){
                greenChannel = 255;
            }
            if (blueChannel >255){
                blueChannel = 255;
            }


            // This applies only to pixels whose channels summed to under 20 before the lift. The
            // extra blue gives them a nonzero saturation so the rotation has an effect on them.
            if (redChannel + greenChannel +blueChannel <50){

                blueChannel += 10;
                if (blueChannel >255){
                    blueChannel = 255;
                }
            }

            Color.RGBToHSV(redChannel,greenChannel,blueChannel,hsvBuffer);

            float hue = hsvBuffer[0];
            float sat = hsvBuffer[1];
            float val = hsvBuffer[2];
            // The hue is wrapped into 0..360; the value is not limited here, so its range handling
            // is left to HSVToColor.
            hsvBuffer[0] = (hue + hueDegrees + 360) % 360;
            hsvBuffer[1] = sat;
            hsvBuffer[2] = val + valueLevel;

            redChannel = Color.red(Color.HSVToColor(hsvBuffer));
            greenChannel =Color.green(Color.HSVToColor(hsvBuffer));
            blueChannel = Color.blue(Color.HSVToColor(hsvBuffer));
            upperHueValueResult[hueIndex] = Color.argb(255,redChannel,greenChannel,blueChannel);
            outputPixels[hueIndex] = Color.argb(255,redChannel,greenChannel,blueChannel);
        }

        // Once set, adjustContrast reads upperHueValueResult instead of basePixels when upperHueValueOpened is
        // also set.
        upperHueValueApplied = true;


        refreshBitmaps();



        // The neutral positions 200 and 128 match the centres used in adjustContrast, because the
        // hue result now carries the earlier adjustment. setProgress notifies the change listener
        // when the value differs.
        upperBrightnessSeekBar.setProgress(200);
        upperContrastSeekBar.setProgress(128);

    }

    public static void applyEdgeFilter(loadedimage l, float intensity){
        l.applyEdgeFilter(intensity);

    }
    public static void applySharpenFilter(loadedimage l, int contrastValue){
        l.applySharpenFilter(contrastValue);
    }

    public static void applySolarize(loadedimage l, int amount){
        l.applySolarize(amount);

    }

    public static void adjustContrast(loadedimage l, int brightness, double contrast){
        l.adjustContrast(brightness,contrast);

    }

    public static void adjustHueValue(loadedimage l,int hueDegrees, float valueLevel){
        l.adjustHueValue(hueDegrees,valueLevel);

    }

    public static void setFloatBuffer(loadedimage l, float[] buffer){
        l.floatBuffer = buffer;
    }

    public static void setMapPixels(loadedimage l, int[] mapPixels){
        l.mapPixels = mapPixels;
    }

    public static void applyKernel11(loadedimage l, int[] pixelArray, int[] kernelCoeffs){
        l.applyKernel11(pixelArray,kernelCoeffs);
    }



    /**
     * Runs a 3x3 convolution. kernelCoeffs entries 0..8 are the weights in row order with 4 on the
     * centre pixel, entry 9 is the offset and entry 10 the divisor; a divisor of 0 throws
     * ArithmeticException.
     */
    private void applyKernel3x3(int[] pixelArray, int[] kernelCoeffs) {
        final int pixelCount = pixelArray.length;

        for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) {
            tap4Red = Color.red(pixelArray[pixelIndex]);
            tap4Green = Color.green(pixelArray[pixelIndex]);
            tap4Blue = Color.blue(pixelArray[pixelIndex]);
            // border pixels use their own colour for every tap

            if ((pixelIndex % imageWidth != 0)
                    && ((pixelIndex + 1) % imageWidth != 0)
                    && (pixelIndex >= imageWidth)
                    && (pixelIndex <= (imageWidth * imageHeight - imageWidth))) {

                neighborColor = pixelArray[pixelIndex - imageWidth - 1];
                tap0Red = Color.red(neighborColor);
                tap0Green = Color.green(neighborColor);
                tap0Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth];
                tap1Red = Color.red(neighborColor);
                tap1Green = Color.green(neighborColor);
                tap1Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - imageWidth + 1];
                tap2Red = Color.red(neighborColor);
                tap2Green = Color.green(neighborColor);
                tap2Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex - 1];
                tap3Red = Color.red(neighborColor);
                tap3Green = Color.green(neighborColor);
                tap3Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + 1];
                tap5Red = Color.red(neighborColor);
                tap5Green = Color.green(neighborColor);
                tap5Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth - 1];
                tap6Red = Color.red(neighborColor);
                tap6Green = Color.green(neighborColor);
                tap6Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth];
                tap7Red = Color.red(neighborColor);
                tap7Green = Color.green(neighborColor);
                tap7Blue = Color.blue(neighborColor);

                neighborColor = pixelArray[pixelIndex + imageWidth + 1];
                tap8Red = Color.red(neighborColor);
                tap8Green = Color.green(neighborColor);
                tap8Blue = Color.blue(neighborColor);

            } else {
                tap0Red = tap4Red;
                tap1Red = tap4Red;
                tap2Red = tap4Red;
                tap3Red = tap4Red;
                tap5Red = tap4Red;
                tap6Red = tap4Red;
                tap7Red = tap4Red;
                tap8Red = tap4Red;

                tap0Green = tap4Green;
                tap1Green = tap4Green;
                tap2Green = tap4Green;
                tap3Green = tap4Green;
                tap5Green = tap4Green;
                tap6Green = tap4Green;
                tap7Green = tap4Green;
                tap8Green = tap4Green;

                tap0Blue = tap4Blue;
                tap1Blue = tap4Blue;
                tap2Blue = tap4Blue;
                tap3Blue = tap4Blue;
                tap5Blue = tap4Blue;
                tap6Blue = tap4Blue;
                tap7Blue = tap4Blue;
                tap8Blue = tap4Blue;
            }

            // Over a flat area the result is sum(weights)*v/divisor + offset, truncated toward
            // zero before the offset is added.
            bestRed = (kernelCoeffs[0] * tap0Red
                    + kernelCoeffs[1] * tap1Red
                    + kernelCoeffs[2] * tap2Red
                    + kernelCoeffs[3] * tap3Red
                    + kernelCoeffs[4] * tap4Red
                    + kernelCoeffs[5] * tap5Red
                    + kernelCoeffs[6] * tap6Red
                    +  kernelCoeffs[7] * tap7Red
                    + kernelCoeffs[8] * tap8Red)
                    / kernelCoeffs[10] + kernelCoeffs[9];

            bestGreen = (kernelCoeffs[0] * tap0Green
                    + kernelCoeffs[1] * tap1Green
                    + kernelCoeffs[2] * tap2Green
                    + kernelCoeffs[3] * tap3Green
                    + kernelCoeffs[4] * tap4Green
                    + kernelCoeffs[5] * tap5Green
                    + kernelCoeffs[6] * tap6Green
                    +  kernelCoeffs[7] * tap7Green
                    + kernelCoeffs[8] * tap8Green)
                    / kernelCoeffs[10] + kernelCoeffs[9];


            bestBlue = (kernelCoeffs[0] * tap0Blue
                    + kernelCoeffs[1] * tap1Blue
                    + kernelCoeffs[2] * tap2Blue
                    + kernelCoeffs[3] * tap3Blue
                    + kernelCoeffs[4] * tap4Blue
                    + kernelCoeffs[5] * tap5Blue
                    + kernelCoeffs[6] * tap6Blue
                    +  kernelCoeffs[7] * tap7Blue
                    + kernelCoeffs[8] * tap8Blue)
                    / kernelCoeffs[10] + kernelCoeffs[9] ;

            if (bestRed > 255)
                bestRed = 255;
            if (bestGreen > 255)
                bestGreen = 255;
            if (bestBlue > 255)
                bestBlue = 255;

            if (bestRed < 0)
                bestRed = 0;
            if (bestGreen < 0)
                bestGreen = 0;
            if (bestBlue < 0)
                bestBlue = 0;


            // As in the 5x5 version, exactly one target array is written and alpha is forced to
            // 255.
            if (useAlternate)
                alternatePixels[pixelIndex] = Color.argb(255, bestRed,
                        bestGreen, bestBlue);
            else
                outputPixels[pixelIndex] = Color.argb(255, bestRed,
                        bestGreen, bestBlue);


        }
    }

    /**
     * Each call starts a new thread and keeps no handle to it, so repeated calls can overlap.
     */
    private void startSecondaryThread(){
        Runnable r = new ShortDelayedEnableLowerButtonsRunnable(this);
        new Thread(r).start();
    }


    /**
     * Works on a full-frame copy of the loader's current bitmap, which is released after the
     * refresh.
     */
    private void applyTintFilter(float intensity){

        tintPixels = new int[imageWidth*imageHeight];
        loader.currentBitmap.getPixels(tintPixels,0, imageWidth, 0,0,imageWidth,imageHeight);
        applyTintArray(tintPixels,intensity);
        refreshBitmaps();


        if (useAlternate) {
            dirty = true;

        }


        tintPixels = null;
        maybeShowInterstitial();
    }

    /**
     * Works on a snapshot of the current bitmap, which is nulled after the refresh, so
     * applyInversion can rely on it only during this call.
     */
    private void applySolarize(int amount){
        snapshotPixels = new int[imageWidth*imageHeight];
        loader.currentBitmap.getPixels(snapshotPixels,0, imageWidth, 0,0,imageWidth,imageHeight);
        applyInversion(amount);

        refreshBitmaps();



        if (useAlternate) {
            dirty = true;

        }


        snapshotPixels = null;
        maybeShowInterstitial();
    }

    public static void applyTintFilter(loadedimage l, float amount){
        l.applyTintFilter(amount);
    }

    public static void applyLevelFilter(loadedimage l, int amount){
        l.applyLevelFilter(amount);
    }

    public static void setLastPixels(loadedimage l, int[] pixels){
        l.lastPixels = pixels;
    }

    public static void applyDualKernel(loadedimage l, int[] pixelArray, int[] kernelCoeffs){

        l.applyDualKernel(pixelArray,kernelCoeffs);
    }


  static int [] frame1;
  static int red, green, blue;
  static Bitmap src;

  // 3x3 neighbourhood of the current pixel, 5 is the centre
  private int red1, red2, red3, red4, red5, red6, red7, red8, red9;
  private int green1, green2, green3, green4, green5, green6, green7, green8, green9;
  private int blue1, blue2, blue3, blue4, blue5, blue6, blue7, blue8, blue9;
  private int result1, result2, result3;
  private int gray;
  private int average;
  int color1;
  int color2;
  int color3;
  double shadow;
  double highlight;
  double power;

  // kernel[0..8] are the 3x3 weights, kernel[9] the offset, kernel[10] the divisor
  private void applyKernelFilter(int []inputpix, int [] kernel) {
    // pixelIndex is a static field, so every instance and every kernel pass shares the same loop
    // counter.
    for(pixelIndex=0; pixelIndex<inputpix.length; pixelIndex++){
      red5 = Color.red(inputpix[pixelIndex]);
      green5 = Color.green(inputpix[pixelIndex]);
      blue5 = Color.blue(inputpix[pixelIndex]);
      
      
      // Excludes the left column (index%width==0), the right column ((index+1)%width==0), the top
      // row and the bottom row, so the eight neighbour reads below stay inside the array.
      if(pixelIndex%imageWidth!=0&&(pixelIndex+1)%imageWidth!=0&&pixelIndex>=imageWidth&&pixelIndex<=(imageWidth*imageHeight-imageWidth)) {

        
      neighborColor = inputpix[pixelIndex-imageWidth-1];
      red1 = Color.red(neighborColor);
      green1 = Color.green(neighborColor);
      blue1 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-imageWidth];
      red2 = Color.red(neighborColor);
      green2 = Color.green(neighborColor);
      blue2 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-imageWidth+1];
      red3 = Color.red(neighborColor);
      green3 = Color.green(neighborColor);
      blue3 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-1];
      red4 = Color.red(neighborColor);
      green4 = Color.green(neighborColor);
      blue4 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+1];
      red6 = Color.red(neighborColor);
      green6 = Color.green(neighborColor);
      blue6 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+imageWidth-1];
      red7 = Color.red(neighborColor);
      green7 = Color.green(neighborColor);
      blue7 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+imageWidth];
      red8 = Color.red(neighborColor);
      green8 = Color.green(neighborColor);
      blue8 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+imageWidth+1];
      red9 = Color.red(neighborColor);
      green9 = Color.green(neighborColor);
      blue9 = Color.blue(neighborColor);

      }
      
      else {
          // Border pixels use their own colour for all nine taps. The result is then centre*(sum
          // of weights)/divisor+offset, so a kernel whose weights sum to the divisor leaves the
          // border unchanged.
          red9=red8=red7=red6=red4=red3=red2=red1=red5;
          green9=green8=green7=green6=green4=green3=green2=green1=green5;
          blue9=blue8=blue7=blue6=blue4=blue3=blue2=blue1=blue5;
      }
      
      result1 = kernel[0]*red1+kernel[1]*red2+kernel[2]*red3+
          kernel[3]*red4+kernel[4]*red5+kernel[5]*red6+
          kernel[6]*red7+kernel[7]*red8+kernel[8]*red9;
      // Integer division truncates toward zero before the offset is added. Example: sum 1000,
      // divisor 9, offset 0 gives 111.
      result1 = result1/kernel[10]+kernel[9];
      
      
      result2 = kernel[0]*green1+kernel[1]*green2+kernel[2]*green3+
          kernel[3]*green4+kernel[4]*green5+kernel[5]*green6+
          kernel[6]*green7+kernel[7]*green8+kernel[8]*green9;
      result2 = result2/kernel[10]+kernel[9];
      
      result3 = kernel[0]*blue1+kernel[1]*blue2+kernel[2]*blue3+
          kernel[3]*blue4+kernel[4]*blue5+kernel[5]*blue6+
          kernel[6]*blue7+kernel[7]*blue8+kernel[8]*blue9;
      result3 = result3/kernel[10]+kernel[9];
      
      // Clamps to 0..255, because negative weights or an offset can push the value outside a
      // channel's range before Color.argb packs it.
      if (result1>255) result1 = 255;
      if (result2>255) result2 = 255;
      if (result3>255) result3 = 255;
      if (result1<0) result1 = 0;
      if (result2<0) result2 = 0;
      if (result3<0) result3 = 0;
      
      originalPixels[pixelIndex] = Color.argb(255, result1, result2, result3);
    }
  }
  
  public static int[] getMapPixels(loadedimage e) {
    return e.mapPixels;
  }

  /**
   * Starts a new thread for each call. Repeated calls run their runnables concurrently.
   */
  private void runInBackgroundUpper() {
    new Thread(new DelayedEnableUpperButtonsRunnable(this))
        .start();
    
  }
  
  /**
   * Reads the whole loaded bitmap into a fresh width*height array. width and height must match
   * loader.currentBitmap, or getPixels throws. The array is released again once the level has been
   * applied.
   */
  private void applyLevelFilter(int level) {
    sourcePixels = new int[imageWidth*imageHeight];
    loader.currentBitmap.getPixels(sourcePixels,0,imageWidth, 0, 0, imageWidth, imageHeight);
    posterizeChannels(level);
    refreshBitmaps();
    // Only marks the result dirty when useAlternate is set.
    if (useAlternate) dirty = true;
    sourcePixels = null;
    maybeShowInterstitial();
  }
  
  public static void divideByLuma(loadedimage e) {
    e.divideByLuma();
  }
  
  public static void thresholdToBlackWhiteStatic(loadedimage e, int l) {
    e.thresholdToBlackWhite(l);
  }
  
  public static void setDifferencePixels(loadedimage e, int[] diff) {
    e.differencePixels = diff;
  }
  
  public static void applyKernel5x5Static(loadedimage e, int[] inputpix, int[] kernel) {
    e.applyKernel5x5(inputpix, kernel);
  }

  /**
   * Same 3x3 convolution as applyKernelFilter, with the same rules: width*height pixels in, a non-zero
   * kernel[10], and output into originalPixels.
   */
  private void applyKernel11(int []inputpix, int [] kernel) {
 
    for(pixelIndex=0; pixelIndex<inputpix.length; pixelIndex++){
      red5 = Color.red(inputpix[pixelIndex]);
      green5 = Color.green(inputpix[pixelIndex]);
      blue5 = Color.blue(inputpix[pixelIndex]);
      
      
      // Leaves out the image's outer ring of pixels so that index plus or minus width plus or
      // minus 1 stays in range.
      if(pixelIndex%imageWidth!=0&&(pixelIndex+1)%imageWidth!=0&&pixelIndex>=imageWidth&&pixelIndex<=(imageWidth*imageHeight-imageWidth)) {

        
      neighborColor = inputpix[pixelIndex-imageWidth-1];
      red1 = Color.red(neighborColor);
      green1 = Color.green(neighborColor);
      blue1 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-imageWidth];
      red2 = Color.red(neighborColor);
      green2 = Color.green(neighborColor);
      blue2 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-imageWidth+1];
      red3 = Color.red(neighborColor);
      green3 = Color.green(neighborColor);
      blue3 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-1];
      red4 = Color.red(neighborColor);
      green4 = Color.green(neighborColor);
      blue4 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+1];
      red6 = Color.red(neighborColor);
      green6 = Color.green(neighborColor);
      blue6 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+imageWidth-1];
      red7 = Color.red(neighborColor);
      green7 = Color.green(neighborColor);
      blue7 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+imageWidth];
      red8 = Color.red(neighborColor);
      green8 = Color.green(neighborColor);
      blue8 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+imageWidth+1];
      red9 = Color.red(neighborColor);
      green9 = Color.green(neighborColor);
      blue9 = Color.blue(neighborColor);

      }
      
      else {
          // The border rule is the same as in applyKernelFilter: all taps take the centre colour.
          red9=red8=red7=red6=red4=red3=red2=red1=red5;
          green9=green8=green7=green6=green4=green3=green2=green1=green5;
          blue9=blue8=blue7=blue6=blue4=blue3=blue2=blue1=blue5;
      }
      
      result1 = kernel[0]*red1+kernel[1]*red2+kernel[2]*red3+
          kernel[3]*red4+kernel[4]*red5+kernel[5]*red6+
          kernel[6]*red7+kernel[7]*red8+kernel[8]*red9;
      result1 = result1/kernel[10]+kernel[9];
      
      
      result2 = kernel[0]*green1+kernel[1]*green2+kernel[2]*green3+
          kernel[3]*green4+kernel[4]*green5+kernel[5]*green6+
          kernel[6]*green7+kernel[7]*green8+kernel[8]*green9;
      result2 = result2/kernel[10]+kernel[9];
      
      result3 = kernel[0]*blue1+kernel[1]*blue2+kernel[2]*blue3+
          kernel[3]*blue4+kernel[4]*blue5+kernel[5]*blue6+
          kernel[6]*blue7+kernel[7]*blue8+kernel[8]*blue9;
      result3 = result3/kernel[10]+kernel[9];
      
      if (result1>255) result1 = 255;
      if (result2>255) result2 = 255;
      if (result3>255) result3 = 255;
      if (result1<0) result1 = 0;
      if (result2<0) result2 = 0;
      if (result3<0) result3 = 0;
      
      originalPixels[pixelIndex] = Color.argb(255, result1, result2, result3);
    }    
  }
  public static float getCartoon3Amount(loadedimage e) {
    return e.cartoon3Amount;
  }
  private void startSecondaryThreadUpper() {
    new Thread(new ShortDelayedEnableUpperButtonsRunnable(this))
        .start();
  }
  
  /**
   * Inverts each channel of snapshotPixels whose value is below level and leaves the others unchanged.
   * level 0 changes nothing, and level 256 inverts every channel. useAlternate chooses the target
   * buffer: alternatePixels if set, outputPixels otherwise.
   */
  private void applyInversion(int level) {
    for(int n2=0; n2<snapshotPixels.length; n2++) {
      int color = snapshotPixels[n2];
      red = Color.red(color);
      green = Color.green(color);
      blue = Color.blue(color); 
      
      if (red<(level)) red = 255-red;
      if (green<(level)) green = 255-green;
      if (blue<(level)) blue = 255-blue;
      if (useAlternate) alternatePixels[n2] = Color.argb(255, red, green, blue);
      else outputPixels[n2] = Color.argb(255, red, green, blue);
    }
  }

public static void desaturateAndInvertStatic(loadedimage e, int[] pixels) {
  e.desaturateAndInvert(pixels);
}
public static void applyKernel3x3Static(loadedimage e, int[] inputpix, int[] kernel) {
  e.applyKernel3x3(inputpix, kernel);
}
public static void applySobelAverage(loadedimage e, int[] inputpix, int[] kernel) {
  e.applySobelAverage(inputpix, kernel);
}
/**
 * Combines the supplied kernel with a fixed vertical-difference kernel and writes the gradient
 * magnitude sqrt(a^2+b^2) per channel into originalPixels.
 */
private void applyDualKernel(int []inputpix, int [] kernel) {
  // The layout is the same as a caller's kernel: weights 1,2,1 / 0,0,0 / -1,-2,-1, offset 0,
  // divisor 1.
  int[] kernel2 = new int[]{1,2,1,0,0,0,-1,-2,-1,0,1};
  
  for(pixelIndex=0; pixelIndex<inputpix.length; pixelIndex++){
    red5 = Color.red(inputpix[pixelIndex]);
    green5 = Color.green(inputpix[pixelIndex]);
    blue5 = Color.blue(inputpix[pixelIndex]);
    
    
    if(pixelIndex%imageWidth!=0&&(pixelIndex+1)%imageWidth!=0&&pixelIndex>=imageWidth&&pixelIndex<=(imageWidth*imageHeight-imageWidth)) {

      
    neighborColor = inputpix[pixelIndex-imageWidth-1];
    red1 = Color.red(neighborColor);
    green1 = Color.green(neighborColor);
    blue1 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-imageWidth];
    red2 = Color.red(neighborColor);
    green2 = Color.green(neighborColor);
    blue2 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-imageWidth+1];
    red3 = Color.red(neighborColor);
    green3 = Color.green(neighborColor);
    blue3 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-1];
    red4 = Color.red(neighborColor);
    green4 = Color.green(neighborColor);
    blue4 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+1];
    red6 = Color.red(neighborColor);
    green6 = Color.green(neighborColor);
    blue6 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+imageWidth-1];
    red7 = Color.red(neighborColor);
    green7 = Color.green(neighborColor);
    blue7 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+imageWidth];
    red8 = Color.red(neighborColor);
    green8 = Color.green(neighborColor);
    blue8 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+imageWidth+1];
    red9 = Color.red(neighborColor);
    green9 = Color.green(neighborColor);
    blue9 = Color.blue(neighborColor);

    }
    
    else {
        // On border pixels kernel2's weights sum to zero, so its term is 0 there and only the
        // caller's kernel contributes.
        red9=red8=red7=red6=red4=red3=red2=red1=red5;
        green9=green8=green7=green6=green4=green3=green2=green1=green5;
        blue9=blue8=blue7=blue6=blue4=blue3=blue2=blue1=blue5;
    }
    
    
    result1 = kernel[0]*red1+kernel[1]*red2+kernel[2]*red3+
        kernel[3]*red4+kernel[4]*red5+kernel[5]*red6+
        kernel[6]*red7+kernel[7]*red8+kernel[8]*red9;
    result1 = result1/kernel[10]+kernel[9];
    
    result2 = kernel[0]*green1+kernel[1]*green2+kernel[2]*green3+
        kernel[3]*green4+kernel[4]*green5+kernel[5]*green6+
        kernel[6]*green7+kernel[7]*green8+kernel[8]*green9;
    result2 = result2/kernel[10]+kernel[9];
    
    result3 = kernel[0]*blue1+kernel[1]*blue2+kernel[2]*blue3+
        kernel[3]*blue4+kernel[4]*blue5+kernel[5]*blue6+
        kernel[6]*blue7+kernel[7]*blue8+kernel[8]*blue9;
    result3 = result3/kernel[10]+kernel[9];
    
    int hred = kernel2[0]*red1+kernel2[1]*red2+kernel2[2]*red3+
        kernel2[3]*red4+kernel2[4]*red5+kernel2[5]*red6+
        kernel2[6]*red7+kernel2[7]*red8+kernel2[8]*red9;
    hred = hred/kernel2[10]+kernel2[9];
    
    int hgreen = kernel2[0]*green1+kernel2[1]*green2+kernel2[2]*green3+
        kernel2[3]*green4+kernel2[4]*green5+kernel2[5]*green6+
        kernel2[6]*green7+kernel2[7]*green8+kernel2[8]*green9;
    hgreen = hgreen/kernel2[10]+kernel2[9];
    
    int hblue = kernel2[0]*blue1+kernel2[1]*blue2+kernel2[2]*blue3+
        kernel2[3]*blue4+kernel2[4]*blue5+kernel2[5]*blue6+
        kernel2[6]*blue7+kernel2[7]*blue8+kernel2[8]*blue9;
    hblue = hblue/kernel2[10]+kernel2[9];
    
    // The magnitude is never negative, but it can exceed 255. Example: 200 and 200 give 282, which
    // the clamp reduces to 255.
    result1 = (int)Math.sqrt(Math.pow(result1, 2)+Math.pow(hred, 2));
    result2 = (int)Math.sqrt(Math.pow(hgreen, 2)+Math.pow(result2, 2));
    result3 = (int)Math.sqrt(Math.pow(result3, 2)+Math.pow(hblue, 2));
    
    
    if (result1>255) result1 = 255;
    if (result2>255) result2 = 255;
    if (result3>255) result3 = 255;
    if (result1<0) result1 = 0;
    if (result2<0) result2 = 0;
    if (result3<0) result3 = 0;
    
    originalPixels[pixelIndex] = Color.argb(255, result1, result2, result3);
  }
  
  
}private void onEffectTaskStarted() {
  new Thread(new DelayedFlagRunnable(this))
      .start();
}
/**
 * Turns tempPixels into pure black or white from its luma. A larger threshold turns more pixels white.
 * Example: threshold 100 makes gray above 155 white, so gray 155 itself stays black.
 */
private void thresholdToBlackWhite(int threshold) {
  for (int j=0; j< tempPixels.length; j++){
    int clor = tempPixels[j];
    red = Color.red(clor);
    green = Color.green(clor);
    blue = Color.blue(clor);
    
    // The weights 0.299, 0.587 and 0.114 sum to 1, so gray stays within 0..255. The cast truncates
    // the fraction.
    gray = (int)(red*0.299+green*0.587+blue*0.114);
    if (gray>255-threshold) gray = 255;
    else gray = 0;
    
    
    // The target buffer is chosen by the same useAlternate flag as in applyInversion.
    if (useAlternate) {
      alternatePixels[j] =
      Color.argb(255,gray,gray,gray);
    }
    else {
      outputPixels[j] =
      Color.argb(255,gray,gray,gray);
    }
}
}

public static void applyNeighborhoodStatic(loadedimage e, int[] inputpix) {
  e.applyNeighborhoodFilter(inputpix);
}

/**
 * Computes the same two-kernel gradient as applyDualKernel, then writes the mean of the three
 * channel magnitudes as a gray pixel into alternatePixels or outputPixels.
 */
private void applySobelAverage(int []inputpix, int [] kernel) {
  int[] kernel2 = new int[]{1,2,1,0,0,0,-1,-2,-1,0,1};
  
  for(pixelIndex=0; pixelIndex<inputpix.length; pixelIndex++){
    red5 = Color.red(inputpix[pixelIndex]);
    green5 = Color.green(inputpix[pixelIndex]);
    blue5 = Color.blue(inputpix[pixelIndex]);
    
    
    if(pixelIndex%imageWidth!=0&&(pixelIndex+1)%imageWidth!=0&&pixelIndex>=imageWidth&&pixelIndex<=(imageWidth*imageHeight-imageWidth)) {

      
    neighborColor = inputpix[pixelIndex-imageWidth-1];
    red1 = Color.red(neighborColor);
    green1 = Color.green(neighborColor);
    blue1 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-imageWidth];
    red2 = Color.red(neighborColor);
    green2 = Color.green(neighborColor);
    blue2 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-imageWidth+1];
    red3 = Color.red(neighborColor);
    green3 = Color.green(neighborColor);
    blue3 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-1];
    red4 = Color.red(neighborColor);
    green4 = Color.green(neighborColor);
    blue4 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+1];
    red6 = Color.red(neighborColor);
    green6 = Color.green(neighborColor);
    blue6 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+imageWidth-1];
    red7 = Color.red(neighborColor);
    green7 = Color.green(neighborColor);
    blue7 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+imageWidth];
    red8 = Color.red(neighborColor);
    green8 = Color.green(neighborColor);
    blue8 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+imageWidth+1];
    red9 = Color.red(neighborColor);
    green9 = Color.green(neighborColor);
    blue9 = Color.blue(neighborColor);

    }
    
    else {
        red9=red8=red7=red6=red4=red3=red2=red1=red5;
        green9=green8=green7=green6=green4=green3=green2=green1=green5;
        blue9=blue8=blue7=blue6=blue4=blue3=blue2=blue1=blue5;
    }
    
    
    result1 = kernel[0]*red1+kernel[1]*red2+kernel[2]*red3+
        kernel[3]*red4+kernel[4]*red5+kernel[5]*red6+
        kernel[6]*red7+kernel[7]*red8+kernel[8]*red9;
    result1 = result1/kernel[10]+kernel[9];
    
    result2 = kernel[0]*green1+kernel[1]*green2+kernel[2]*green3+
        kernel[3]*green4+kernel[4]*green5+kernel[5]*green6+
        kernel[6]*green7+kernel[7]*green8+kernel[8]*green9;
    result2 = result2/kernel[10]+kernel[9];
    
    result3 = kernel[0]*blue1+kernel[1]*blue2+kernel[2]*blue3+
        kernel[3]*blue4+kernel[4]*blue5+kernel[5]*blue6+
        kernel[6]*blue7+kernel[7]*blue8+kernel[8]*blue9;
    result3 = result3/kernel[10]+kernel[9];
    
    int hred = kernel2[0]*red1+kernel2[1]*red2+kernel2[2]*red3+
        kernel2[3]*red4+kernel2[4]*red5+kernel2[5]*red6+
        kernel2[6]*red7+kernel2[7]*red8+kernel2[8]*red9;
    hred = hred/kernel2[10]+kernel2[9];
    
    int hgreen = kernel2[0]*green1+kernel2[1]*green2+kernel2[2]*green3+
        kernel2[3]*green4+kernel2[4]*green5+kernel2[5]*green6+
        kernel2[6]*green7+kernel2[7]*green8+kernel2[8]*green9;
    hgreen = hgreen/kernel2[10]+kernel2[9];
    
    int hblue = kernel2[0]*blue1+kernel2[1]*blue2+kernel2[2]*blue3+
        kernel2[3]*blue4+kernel2[4]*blue5+kernel2[5]*blue6+
        kernel2[6]*blue7+kernel2[7]*blue8+kernel2[8]*blue9;
    hblue = hblue/kernel2[10]+kernel2[9];
    
    result1 = (int)Math.sqrt(Math.pow(result1, 2)+Math.pow(hred, 2));
    result2 = (int)Math.sqrt(Math.pow(hgreen, 2)+Math.pow(result2, 2));
    result3 = (int)Math.sqrt(Math.pow(result3, 2)+Math.pow(hblue, 2));
    
    // The average is taken before clamping, so it can exceed 255. Example: 300, 300 and 300 give
    // 300, which is clamped to 255.
    average = (result1+result2+result3)/3;
    
    if (average>255) average = 255;
    if (average<0) average = 0;
    
    if (useAlternate) alternatePixels[pixelIndex] = Color.argb(255, average, average, average);
    else outputPixels[pixelIndex] = Color.argb(255, average, average, average);
  }
  
  
}

public static int[] getLastPixels(loadedimage e) {
  return e.lastPixels;
}
public static float getSoColorAmount(loadedimage e) {
  return e.soColorAmount;
}
/**
 * Makes every palette and effect button clickable again. All of these buttons must already be
 * assigned, or the first null one throws NullPointerException.
 */
private void enableLowerEffectButtons() {
  Cartoon.setClickable(true);
  Cartoon2.setClickable(true);
  Cartoon3.setClickable(true);
  SoBlack.setClickable(true);
  SoColor.setClickable(true);
  SoColor2.setClickable(true);
  VividLight.setClickable(true);
  BlackBoard.setClickable(true);
  Pencil.setClickable(true);
  ColorPencil.setClickable(true);
  Contour.setClickable(true);
  Sobel.setClickable(true);
  SobelInvert.setClickable(true);
  
  HiPass.setClickable(true);
  OilPaint.setClickable(true);
  OilPaint2.setClickable(true);
  Luminosity.setClickable(true);
  Vintage.setClickable(true);
  WarmColor.setClickable(true);
  DarkColor.setClickable(true);
  Shine.setClickable(true);
  Blur.setClickable(true);
  MotionBlur.setClickable(true);
  Sharpen.setClickable(true);
  Minimalize.setClickable(true);
  Maximalize.setClickable(true);
  BandW.setClickable(true);
  Hardmix.setClickable(true);
  Solarize.setClickable(true);
  Greyscale.setClickable(true);
  Posterize.setClickable(true);
  Invert.setClickable(true);
  Invert2.setClickable(true);
  Emboss.setClickable(true);
}



    // ==================== STATIC FIELDS ====================
    static boolean cornerHandlesHidden;
    static int r, g, b;
    /**
     * These buttons are static so that other classes can reach them. They point at the views of the
     * most recently created instance.
     */
    static Button blackButton;
    static Button whiteButton;

    // ==================== COLOR CHANNEL VARIABLES ====================
    // Right neighbor RGB
    private int rightGreen;
    private int rightBlue;
    // Down-Left neighbor RGB
    private int downLeftRed;
    private int downLeftGreen;
    private int downLeftBlue;
    // Down neighbor RGB
    private int downRed;
    private int downGreen;
    private int downBlue;
    // Down-Right neighbor RGB
    private int downRightRed;
    private int downRightGreen;
    private int downRightBlue;

    // ==================== ADJACENT PIXEL VALUES ====================
    // Up-Left
    private int upLeftRed;
    private int upLeftGreen;
    private int upLeftBlue;
    // Up (top center)
    private int upRed;
    private int upGreen;
    private int upBlue;
    // Up-Right
    private int upRightRed;
    private int upRightGreen;
    private int upRightBlue;
    // Left
    private int leftRed;
    private int leftGreen;
    private int leftBlue;
    // Center (current pixel)
    private int centerRed2;
    private int centerGreen2;
    private int centerBlue2;
    // Right
    private int rightRed;

    private SeekBar strokeSeekBar;
    private Button paletteButton1;
    private Button paletteButton2;
    private Button paletteButton3;
    private Button paletteButton4;
    private Button paletteButton5;
    private Button paletteButton6;
    private Button paletteButton7;
    private Button paletteButton8;
    private Button paletteButton9;
    private Button paletteButton10;
    private Button paletteButton11;
    private Button paletteButton12;
    private Button paletteButton13;
    private int[] pixelsVividLight;
    private Button rotateButton;
    private Button saveImageButton;
    private Button resetButton;
    private Button adjustButton1;
    private Button colorPickerButton;
    private Button shadow1Button;
    private Button shadow2Button;
    private Button shadow3Button;
    private Button noFrameButton;
    private boolean shadow1Applied;
    private boolean initialized;
    private Button menuToggleButton;
    private Button frameModeButton;
    private Button adjustButton14;
    private Button adjustButton15;
    private Button adjustButton16;
    private Button adjustButton17;
    private Button adjustButton18;
    private Button adjustButton19;
    private Button adjustButton20;
    private Button adjustButton21;
    private Button adjustButton22;
    private Button adjustButton23;
    private Button adjustButton24;
    private Button adjustButton25;
    private Button adjustButton26;
    private Button adjustButton27;
    private Button adjustButton28;
    private Button adjustButton29;
    private Button adjustButton30;
    private Button adjustButton31;
    private Button shareImageButton;
    private Button adjustButton2;
    private Button adjustButton3;
    private Button adjustButton4;
    private Button adjustButton5;
    private Button adjustButton6;
    private Button adjustButton7;
    private Button adjustButton8;
    private Button adjustButton9;
    private Button adjustButton10;
    private Button adjustButton11;
    private Button adjustButton12;
    private Button adjustButton13;
    double greenValue;
    double blueValue;
    float[] hsvValues;


    // Posterize (reduce to 2 levels per channel)
    private void posterizeChannels(int threshold) {
        int totalPixels = sourcePixels.length;
        for (int index = 0; index < totalPixels; index++) {
            int pixelValue = sourcePixels[index];
            r = Color.red(pixelValue);
            g = Color.green(pixelValue);
            b = Color.blue(pixelValue);
            // Posterize each channel
            if (r > 255 - threshold) {
                r = 255;
            } else {
                r = 0;
            }

            if (g > 255 - threshold) {
                g = 255;
            } else {
                g = 0;
            }

            if (b > 255 - threshold) {
                b = 255;
            } else {
                b = 0;
            }

            // The result goes to alternatePixels or outputPixels depending on useAlternate, and
            // the chosen array must be at least as long as sourcePixels.
            if (useAlternate) {
                alternatePixels[index] = Color.argb(255, r, g, b);
            } else {
                outputPixels[index] = Color.argb(255, r, g, b);
            }
        }
    }

    // Set tint colors from pixels
    public static void setVividLightPixels(loadedimage context, int[] colorData) {

        context.pixelsVividLight = colorData;

    }

    // Disable all palette button clicks
    private void disablePaletteButtons() {
        paletteButton1.setClickable(false);
        paletteButton2.setClickable(false);
        paletteButton3.setClickable(false);
        paletteButton4.setClickable(false);
        paletteButton5.setClickable(false);
        paletteButton6.setClickable(false);
        paletteButton7.setClickable(false);
        paletteButton8.setClickable(false);
        paletteButton9.setClickable(false);
        paletteButton10.setClickable(false);
        paletteButton11.setClickable(false);
        paletteButton12.setClickable(false);
        paletteButton13.setClickable(false);
        effectButton1.setClickable(false);
        effectButton2.setClickable(false);
        effectButton3.setClickable(false);
        effectButton4.setClickable(false);
        effectButton5.setClickable(false);
        effectButton6.setClickable(false);
        effectButton7.setClickable(false);
        effectButton8.setClickable(false);
        effectButton9.setClickable(false);
        effectButton10.setClickable(false);
        effectButton11.setClickable(false);
        effectButton12.setClickable(false);
        effectButton13.setClickable(false);
        effectButton14.setClickable(false);
        effectButton15.setClickable(false);
        effectButton16.setClickable(false);
        effectButton17.setClickable(false);
        effectButton18.setClickable(false);
        effectButton19.setClickable(false);
        effectButton20.setClickable(false);
        effectButton21.setClickable(false);
    }

    /**
     * Forwards to applyColorBurn on the given instance.
     */
    public static void applyColorBurnStatic(loadedimage context, int[] maskData) {

        context.applyColorBurn(maskData);

    }

    // Get difference/threshold pixels
    public static int[] getDifferencePixels(loadedimage context) {

        return context.differencePixels;

    }

    // Enable adjust buttons
    private void enableUpperEffectButtons() {
        Cartoon_UPPER.setClickable(true);
        Cartoon2_UPPER.setClickable(true);
        Cartoon3_UPPER.setClickable(true);
        SoBlack_UPPER.setClickable(true);
        SoColor_UPPER.setClickable(true);
        SoColor2_UPPER.setClickable(true);
        VividLight_UPPER.setClickable(true);
        BlackBoard_UPPER.setClickable(true);
        Pencil_UPPER.setClickable(true);
        ColorPencil_UPPER.setClickable(true);
        Contour_UPPER.setClickable(true);
        Sobel_UPPER.setClickable(true);
        SobelInvert_UPPER.setClickable(true);
        HiPass_UPPER.setClickable(true);
        OilPaint_UPPER.setClickable(true);
        OilPaint2_UPPER.setClickable(true);
        Luminosity_UPPER.setClickable(true);
        Shine_UPPER.setClickable(true);
        Blur_UPPER.setClickable(true);
        MotionBlur_UPPER.setClickable(true);
        Sharpen_UPPER.setClickable(true);
        Minimalize_UPPER.setClickable(true);
        Maximalize_UPPER.setClickable(true);
        BandW_UPPER.setClickable(true);
        Hardmix_UPPER.setClickable(true);
        Solarize_UPPER.setClickable(true);
        Greyscale_UPPER.setClickable(true);
        Posterize_UPPER.setClickable(true);
        Invert_UPPER.setClickable(true);
        Invert2_UPPER.setClickable(true);
        Emboss_UPPER.setClickable(true);
    }

    // Inverts originalPixels on the given instance
    public static void invertOriginalStatic(loadedimage context) {
        context.invertOriginal();
    }

    // Create contrast pixels buffer
    public static void setContrastPixels(loadedimage context, int[] contrastData) {

        context.contrastPixels = contrastData;

    }

    // Disable adjust buttons
    private void disableAdjustButtons() {
        adjustButton1.setClickable(false);
        adjustButton2.setClickable(false);
        adjustButton3.setClickable(false);
        adjustButton4.setClickable(false);
        adjustButton5.setClickable(false);
        adjustButton6.setClickable(false);
        adjustButton7.setClickable(false);
        adjustButton8.setClickable(false);
        adjustButton9.setClickable(false);
        adjustButton10.setClickable(false);
        adjustButton11.setClickable(false);
        adjustButton12.setClickable(false);
        adjustButton13.setClickable(false);
        adjustButton14.setClickable(false);
        adjustButton15.setClickable(false);
        adjustButton16.setClickable(false);
        adjustButton17.setClickable(false);
        adjustButton18.setClickable(false);
        adjustButton19.setClickable(false);
        adjustButton20.setClickable(false);
        adjustButton21.setClickable(false);
        adjustButton22.setClickable(false);
        adjustButton23.setClickable(false);
        adjustButton24.setClickable(false);
        adjustButton25.setClickable(false);
        adjustButton26.setClickable(false);
        adjustButton27.setClickable(false);
        adjustButton28.setClickable(false);
        adjustButton29.setClickable(false);
        adjustButton30.setClickable(false);
        adjustButton31.setClickable(false);
    }

    /**
     * Forwards to applyBoxBlur5x5 on the given instance.
     */
    public static void applyBoxBlur5x5Static(loadedimage context, int[] sourceData) {

        context.applyBoxBlur5x5(sourceData);

    }

    // Get inverted pixels
    public static int[] getBasePixels(loadedimage context) {

        return context.basePixels;

    }

    // Show edit panel buttons
    private void showEditPanel() {
        menuToggleButton.setVisibility(View.GONE);
        toolScrollView.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);
        frameModeButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        saveImageButton.setVisibility(View.VISIBLE);
        shareImageButton.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.VISIBLE);

        // The frame controls are configured only while shadow1Button is GONE, which is the state
        // hideEditButtons leaves them in.
        if(shadow1Button.getVisibility() == View.GONE) {


            shadow1Button.setVisibility(View.VISIBLE);
            shadow2Button.setVisibility(View.VISIBLE);
            shadow3Button.setVisibility(View.VISIBLE);
            noFrameButton.setVisibility(View.VISIBLE);

            // whiteButton shows only when the frame paint is exactly black; white and every other
            // color show blackButton.
            if(MCV_loaded.outlineShadowPaint.getColor() == Color.BLACK) {
                blackButton.setVisibility(View.GONE);
                whiteButton.setVisibility(View.VISIBLE);
            }
            if(MCV_loaded.outlineShadowPaint.getColor() == Color.WHITE) {
                whiteButton.setVisibility(View.GONE);
                blackButton.setVisibility(View.VISIBLE);
            }
            if(MCV_loaded.outlineShadowPaint.getColor() != Color.WHITE && MCV_loaded.outlineShadowPaint.getColor() != Color.BLACK) {
                whiteButton.setVisibility(View.GONE);
                blackButton.setVisibility(View.VISIBLE);
            }

            colorPickerButton.setVisibility(View.VISIBLE);
            outlineSeekBar.setVisibility(View.GONE);
            rectOutlineSeekBar.setVisibility(View.GONE);
            sideOutlineSeekBar.setVisibility(View.GONE);
            strokeSeekBar.setVisibility(View.GONE);
            // A stroke width of 0 counts as unset, so it is defaulted to 1.5% of the image width.
            // Example: width 1000 gives a width of 15 and a slider position of 15.
            if(MCV_loaded.guidePaint.getStrokeWidth() == 0){
                MCV_loaded.guidePaint.setStrokeWidth((imageWidth)*0.015f);
                strokeSeekBar.setProgress((int)MCV_loaded.guidePaint.getStrokeWidth());
            }
        }
        // backButton is already set visible above; showing it here again leaves the result
        // unchanged.
        backButton.setVisibility(View.VISIBLE);
    }

    // Runs the Pencil pass on the given instance
    public static void applyPencilStatic(loadedimage context) {
        context.applyPencil();
    }

    /**
     * Forwards to blurPixels on the given instance.
     */
    public static void applyBlurPass(loadedimage context, int[] sourceData) {

        context.blurPixels(sourceData);

    }

    // Picks the darkest neighbor, then blends it with the tint pixels (vivid-light style)
    private void applyNeighborhoodFilter(int[] pixels) {
        int totalPixels = pixels.length;
        // The loop writes the static pixelIndex and shared instance fields rather than locals, so
        // two concurrent calls on this class would corrupt each other's state.
        for (pixelIndex = 0; pixelIndex < totalPixels; pixelIndex++) {
            centerRed2 = Color.red(pixels[pixelIndex]);
            centerGreen2 = Color.green(pixels[pixelIndex]);
            centerBlue2 = Color.blue(pixels[pixelIndex]);

            // Border test. A pixel in the first or last column, or in the first or last row, uses
            // its own color for all eight neighbors, so that no index below 0 or past the array
            // end is read. The last-row test uses '>' against width*(height-1), so the first pixel
            // of the last row counts as interior; it is still caught by the left-column test. All
            // of this assumes pixels.length == imageWidth * imageHeight.
            if (pixelIndex % imageWidth == 0 || (pixelIndex + 1) % imageWidth == 0
                    || pixelIndex < imageWidth || pixelIndex > imageWidth*(imageHeight) - imageWidth) {
                upRightRed = centerRed2;
                upRed = centerRed2;
                upLeftRed = centerRed2;
                leftRed = centerRed2;
                rightRed = centerRed2;
                downRightRed = centerRed2;
                downRed = centerRed2;
                downLeftRed = centerRed2;
                upRightGreen = centerGreen2;
                upGreen = centerGreen2;
                upLeftGreen = centerGreen2;
                leftGreen = centerGreen2;
                rightGreen = centerGreen2;
                downRightGreen = centerGreen2;
                downGreen = centerGreen2;
                downLeftGreen = centerGreen2;
                upRightBlue = centerBlue2;
                upBlue = centerBlue2;
                upLeftBlue = centerBlue2;
                leftBlue = centerBlue2;
                rightBlue = centerBlue2;
                downRightBlue = centerBlue2;
                downBlue = centerBlue2;
                downLeftBlue = centerBlue2;
            } else {
                neighborColor = pixels[pixelIndex - imageWidth - 1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);

                neighborColor = pixels[pixelIndex - imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);

                neighborColor = pixels[pixelIndex - imageWidth + 1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);

                neighborColor = pixels[pixelIndex - 1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);

                neighborColor = pixels[pixelIndex + 1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);

                neighborColor = pixels[pixelIndex + imageWidth - 1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);

                neighborColor = pixels[pixelIndex + imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);

                neighborColor = pixels[pixelIndex + imageWidth + 1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);
            }

            // The center starts as the running minimum. Because every test below uses '<=', a
            // later neighbor with an equal brightness sum replaces an earlier one, so ties go to
            // the last candidate in scan order.
            bestSum = centerRed2 + centerGreen2 + centerBlue2;

            if (upLeftRed + upLeftGreen + upLeftBlue <= bestSum) {
                bestRed = upLeftRed;
                bestGreen = upLeftGreen;
                bestBlue = upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (upRed + upGreen + upBlue <= bestSum) {
                bestRed = upRed;
                bestGreen = upGreen;
                bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (upRightRed + upRightGreen + upRightBlue <= bestSum) {
                bestRed = upRightRed;
                bestGreen = upRightGreen;
                bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (leftRed + leftGreen + leftBlue <= bestSum) {
                bestRed = leftRed;
                bestGreen = leftGreen;
                bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (centerRed2 + centerGreen2 + centerBlue2 <= bestSum) {
                bestRed = centerRed2;
                bestGreen = centerGreen2;
                bestBlue = centerBlue2;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (rightRed + rightGreen + rightBlue <= bestSum) {
                bestRed = rightRed;
                bestGreen = rightGreen;
                bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (downLeftRed + downLeftGreen + downLeftBlue <= bestSum) {
                bestRed = downLeftRed;
                bestGreen = downLeftGreen;
                bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (downRed + downGreen + downBlue <= bestSum) {
                bestRed = downRed;
                bestGreen = downGreen;
                bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            // The last comparison does not update bestSum, because nothing is compared after it.
            if (downRightRed + downRightGreen + downRightBlue <= bestSum) {
                bestRed = downRightRed;
                bestGreen = downRightGreen;
                bestBlue = downRightBlue;
            }

            darkestRed = bestRed;
            darkestGreen = bestGreen;
            darkestBlue = bestBlue;

            // originalPixels must already hold the grayscale copy from desaturateAndInvert, and
            // pixelsVividLight must be set through setVividLightPixels, with both the same length as
            // pixels. Otherwise the indexing below throws.
            int originalColor = loadedimage.originalPixels[pixelIndex];
            hueAmount = (Color.red(originalColor));
            greenValue = (Color.green(originalColor));
            blueValue = (Color.blue(originalColor));

            // A channel value of 255 is pinned to 255 so the division by (255 - darkest) below is
            // skipped whenever the original channel is already at its maximum.
            if (hueAmount == 255) {
                bestRed = (255);
            } else {
                // Divides the grayscale original channel by the inverse of the darkest neighbor, a
                // color-dodge style step. Example: original 100, darkest 55 gives 100 / 200 * 255
                // = 127. When darkest is 255 and the original is below 255, the double division
                // yields Infinity, and the int cast then saturates.
                bestRed = (int) ((hueAmount / (255 - darkestRed)) * 255);
            }
            if (greenValue == 255) {
                bestGreen = (255);
            } else {
                bestGreen = (int) ((greenValue / (255 - darkestGreen)) * 255);
            }
            if (blueValue == 255) {
                bestBlue = (255);
            } else {
                bestBlue = (int) ((blueValue / (255 - darkestBlue)) * 255);
            }

            int tintColor = pixelsVividLight[pixelIndex];
            hueAmount = (Color.red(tintColor));
            greenValue = (Color.green(tintColor));
            blueValue = (Color.blue(tintColor));
            final double bR = (double) (bestRed);
            final double bG = (double) (bestGreen);
            final double bB = (double) (bestBlue);

            outRed = 0;
            outGreen = 0;
            outBlue = 0;

            // Vivid-light style blend of the tint channel against the dodged value: the lower half
            // burns and the upper half dodges, and each non-endpoint branch subtracts 200
            // afterwards, so most results land low and are clamped at 0 further down.
            if (bR < 128) {
                if (bR == 0) {
                    outRed = 0;
                } else {
                    // Burn half. Example: tint 255 with bR 100 gives 255 * (1 - 0 * ...) - 200 =
                    // 55. A tint of 0 with bR 100 gives 255 * (1 - 0.5 * 100 / 255) - 200 = 5.
                    outRed = 255 * (1 - ((1 - (hueAmount / 255)) / 2) * bR / 255) - 200;
                }
            }
            if (bR >= 128) {
                if (bR == 255) {
                    outRed = 255;
                } else {
                    // Dodge half. The divisor (1 - (bR/255 - 0.5) * 2) approaches 0 as bR nears
                    // 255, which is why 255 is handled separately above. Example: tint 128 with bR
                    // 192 gives roughly 0.502 / 0.494 * 255 - 200, about 59.
                    outRed = ((hueAmount / 255) / (1 - (((bR / 255) - 0.5) * 2))) * 255 - 200;
                }
            }
            if (bG < 128) {
                if (bG == 0) {
                    outGreen = 0;
                } else {
                    outGreen = 255 * (1 - ((1 - (greenValue / 255)) / 2) * bG / 255) - 200;
                }
            }
            if (bG >= 128) {
                if (bG == 255) {
                    outGreen = 255;
                } else {
                    outGreen = ((greenValue / 255) / (1 - (((bG / 255) - 0.5) * 2))) * 255 - 200;
                }
            }
            if (bB < 128) {
                if (bB == 0) {
                    outBlue = 0;
                } else {
                    outBlue = 255 * (1 - ((1 - (blueValue / 255)) / 2) * bB / 255) - 200;
                }
            }
            if (bB >= 128) {
                if (bB == 255) {
                    outBlue = 255;
                } else {
                    outBlue = ((blueValue / 255) / (1 - (((bB / 255) - 0.5) * 2))) * 255 - 200;
                }
            }


            // Near-black tint pixels, whose channel sum is below 30, bypass the blend and are
            // copied straight through.
            if ((hueAmount + greenValue + blueValue) < 30) {
                outRed = (int) hueAmount;
                outGreen = (int) greenValue;
                outBlue = (int) blueValue;
            }

            // Every channel is clamped to 0..255 before Color.argb, because the blend can
            // overshoot in both directions. The clamping must come after the near-black override
            // so that path is clamped as well.
            if (outRed > 255) {
                outRed = 255;
            }
            if (outGreen > 255) {
                outGreen = 255;
            }
            if (outBlue > 255) {
                outBlue = 255;
            }
            if (outRed < 0) {
                outRed = 0;
            }
            if (outGreen < 0) {
                outGreen = 0;
            }
            if (outBlue < 0) {
                outBlue = 0;
            }

            // useAlternate selects which shared buffer receives the result. That buffer must be
            // allocated at full image size before this is called.
            if (useAlternate) {
                alternatePixels[pixelIndex] = Color.argb(255, (int) outRed, (int) outGreen, (int) outBlue);
            } else {
                outputPixels[pixelIndex] = Color.argb(255, (int) outRed, (int) outGreen, (int) outBlue);
            }

        }
    }

    /**
     * Initialize the editor canvas.
     */
    private void initializeEditor() {
        hideSeekBars();
        backButton.setVisibility(View.VISIBLE);

        // shadow1Applied and initialized together select which defaults are applied; initialized
        // is set true at the end, so both default branches run at most once per instance.
        if (!shadow1Applied && !initialized) {
            MCV_loaded.corner1X = MCV_loaded.offsetX + (imageWidth * 0.12f);
            MCV_loaded.corner1Y = MCV_loaded.offsetY + (imageHeight * 0.145f);
            MCV_loaded.corner2X = MCV_loaded.offsetX + imageWidth - (imageWidth * 0.12f);
            MCV_loaded.corner2Y = MCV_loaded.corner1Y;

            MCV_loaded.corner3X = MCV_loaded.corner2X;
            MCV_loaded.corner3Y = MCV_loaded.corner1Y;
            MCV_loaded.corner4X = MCV_loaded.corner2X;
            MCV_loaded.corner4Y = MCV_loaded.offsetY + (imageHeight) - (imageHeight * 0.145f);

            MCV_loaded.corner5X = MCV_loaded.corner2X;
            MCV_loaded.corner5Y = MCV_loaded.corner4Y;
            MCV_loaded.corner6X = MCV_loaded.corner1X;
            MCV_loaded.corner6Y = MCV_loaded.corner4Y;

            MCV_loaded.corner7X = MCV_loaded.corner1X;
            MCV_loaded.corner7Y = MCV_loaded.corner4Y;
            MCV_loaded.corner8X = MCV_loaded.corner1X;
            MCV_loaded.corner8Y = MCV_loaded.corner1Y;

            MCV_loaded.tiltAngle = 0;
            // With tiltAngle 0, baseHeight equals the vertical edge height and
            // widthExtent/heightExtent give back the sides from the rectangle's diagonal. The atan divides by
            // the top edge width, which is non-zero only while imageWidth > 0.
            MCV_loaded.baseAngle = Math.atan((MCV_loaded.corner4Y - MCV_loaded.corner3Y) / (MCV_loaded.corner2X - MCV_loaded.corner1X));
            MCV_loaded.baseHeight = (float) ((MCV_loaded.corner4Y - MCV_loaded.corner2Y) / Math.sin((Math.PI / 2) - MCV_loaded.tiltAngle));
            MCV_loaded.radius = (float) (MCV_loaded.baseHeight / Math.cos((Math.PI / 2) - MCV_loaded.baseAngle) / 2);
            MCV_loaded.widthExtent = (float) (MCV_loaded.radius * 2 * Math.cos(MCV_loaded.baseAngle));
            MCV_loaded.heightExtent = (float) (MCV_loaded.radius * 2 * Math.sin(MCV_loaded.baseAngle));

            float maxVal1 = imageWidth * 0.06f;
            // The stroke slider maximum is 6% of the image width. Example: width 1000 gives 60.
            strokeSeekBar.setMax((int) (maxVal1));
            // Line
            MCV_loaded.rectShadowPaint.setStrokeWidth(imageWidth * 0.045f);
            // Blur
            MCV_loaded.rectBlur = new BlurMaskFilter(MCV_loaded.rectShadowPaint.getStrokeWidth() / 2,
                    BlurMaskFilter.Blur.NORMAL);
            float maxVal2 = imageWidth * 0.24f;
            rectOutlineSeekBar.setProgress((int) (MCV_loaded.rectShadowPaint.getStrokeWidth()));
            rectOutlineSeekBar.setMax((int) (maxVal2));
        }
        if(shadow1Applied && !initialized) {
            // Line
            MCV_loaded.rectShadowPaint.setStrokeWidth((imageWidth) * 0.045f);
            // Blur
            MCV_loaded.rectBlur = new BlurMaskFilter(MCV_loaded.rectShadowPaint.getStrokeWidth() / 2,
                    BlurMaskFilter.Blur.NORMAL);
            float maxVal = (imageWidth) * 0.24f;
            rectOutlineSeekBar.setProgress((int) (MCV_loaded.rectShadowPaint.getStrokeWidth()));
            rectOutlineSeekBar.setMax((int) maxVal);
        }
        // This runs on every entry, including after initialization, so the blur slider always
        // reflects the current rectShadowPaint width with a maximum of 24% of the width.
        float maxVal = (imageWidth) * 0.24f;
        rectOutlineSeekBar.setProgress((int) (MCV_loaded.rectShadowPaint.getStrokeWidth()));
        rectOutlineSeekBar.setMax((int) maxVal);
        initialized = true;

        // The two handle icons are decoded only while cornerHandlesHidden is false and are scaled to 7%
        // of loader.screenWidth. This method itself never sets the flag.
        if(!loadedimage.cornerHandlesHidden){
            rotateHandleBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),hu.velderio.photo_in_photo_studio.R.drawable.rotate_keret);
            rotateHandleBitmap = Bitmap.createScaledBitmap(rotateHandleBitmap,(int)(loader.screenWidth*0.07f),(int)(loader.screenWidth*0.07f),true);
            stretchHandleBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),hu.velderio.photo_in_photo_studio.R.drawable.nyujt_keret);
            stretchHandleBitmap = Bitmap.createScaledBitmap(stretchHandleBitmap,(int)(loader.screenWidth*0.07f),(int)(loader.screenWidth*0.07f),true);
        }
        MCV_loaded.circleMode = false;
        MCV_loaded.sideMode = false;
        MCV_loaded.frameMode = false;

        // The pixel buffers are set up only once per rectMode cycle. When outputPixels is null,
        // it is filled from loader.currentBitmap, whose size must match imageWidth x imageHeight.
        if(!MCV_loaded.rectMode){
            useAlternate = false;
            MCV_loaded.rectMode = true;

            if(loadedimage.outputPixels != null) {
                refreshBitmaps();
            }

            if (loadedimage.outputPixels == null) {
                loadedimage.outputPixels = new int[imageWidth * (imageHeight)];
                loadedimage.workPixels = new int[imageWidth * (imageHeight)];
                loader.currentBitmap.getPixels(loadedimage.outputPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                refreshBitmaps();
            }
        }
    }

    // Runs the Color Pencil pass on the given instance
    public static void applyColorPencilStatic(loadedimage context) {
        context.applyColorPencil();
    }

    // Create difference/threshold pixels
    public static void setBlendPixels(loadedimage context, int[] edgeData) {

        context.blendPixels = edgeData;

    }

    // Grayscale copy into originalPixels, inverted grayscale into basePixels
    private void desaturateAndInvert(int[] pixels) {
        hsvValues = new float[3];
        // basePixels is reallocated on every call at imageWidth*imageHeight, while originalPixels
        // must already exist with at least pixels.length entries.
        basePixels = new int[imageWidth * imageHeight];
        int totalPixels = pixels.length;
        for (hsvIndex = 0; hsvIndex < totalPixels; hsvIndex++) {
            bestRed = Color.red(pixels[hsvIndex]);
            bestGreen = Color.green(pixels[hsvIndex]);
            bestBlue = Color.blue(pixels[hsvIndex]);
            Color.RGBToHSV(bestRed, bestGreen, bestBlue, hsvValues);
            hsvValues[1] = 0.0f;
            // HSVToColor is called three times with the same input, and each call gives the same
            // color.
            bestRed = Color.red(Color.HSVToColor(hsvValues));
            bestGreen = Color.green(Color.HSVToColor(hsvValues));
            bestBlue = Color.blue(Color.HSVToColor(hsvValues));
            darkestRed = 255 - bestRed;
            darkestGreen = 255 - bestGreen;
            darkestBlue = 255 - bestBlue;
            basePixels[hsvIndex] = Color.argb(255, darkestRed, darkestGreen, darkestBlue);
            originalPixels[hsvIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
        }
    }

    public static int getContourAmount(loadedimage context) {

        return context.contourAmount;

    }

    // Hide frame panel buttons
    private void hideEditButtons() {
        shadow1Button.setVisibility(View.GONE);
        shadow2Button.setVisibility(View.GONE);
        shadow3Button.setVisibility(View.GONE);
        noFrameButton.setVisibility(View.GONE);
        whiteButton.setVisibility(View.GONE);
        blackButton.setVisibility(View.GONE);
        colorPickerButton.setVisibility(View.GONE);
    }

    // Initialize mask buffer
    public static void setMaskPixels(loadedimage context, int[] maskData) {

        context.maskPixels = maskData;

    }


    static boolean sharedFlag;
    private boolean brightnessInitialized;
    private boolean flagThree;
    private boolean brightnessPrepared;
    private boolean flagSix;
    SeekBar upperBrightnessSeekBar;
    private boolean ready;
    SeekBar upperContrastSeekBar;
    private SeekBar upperHueSeekBar;

    // Picks the brightest pixel of each 3x3 neighbourhood and color-burns the original image with it;
    // border pixels use their own color for all neighbours.
    private void applyColorBurn(int[] pixels) {
        int size = pixels.length;
        // pixelIndex is a static field, not a local, so it is shared by every instance and by the
        // box blur below. It is left equal to pixels.length when the loop ends. imageWidth must be
        // nonzero, or the modulo throws ArithmeticException. pixels must hold imageWidth *
        // imageHeight entries, or the neighbour reads run past the end.
        for (pixelIndex = 0; pixelIndex < size; pixelIndex++) {
            centerRed2 = Color.red(pixels[pixelIndex]);
            centerGreen2 = Color.green(pixels[pixelIndex]);
            centerBlue2 = Color.blue(pixels[pixelIndex]);
            // This catches the first and last column and the first and last row. Any pixel that
            // passes has all eight neighbours inside the array. The last-row check is a strict
            // ">". Index W*H-W still falls out, because it is also caught by the first-column
            // test.
            if (pixelIndex % imageWidth == 0 || (pixelIndex + 1) % imageWidth == 0 || pixelIndex < imageWidth ||
                    pixelIndex > (imageWidth * imageHeight) - imageWidth) {
                downRightRed = centerRed2;
                downRed = centerRed2;
                downLeftRed = centerRed2;
                rightRed = centerRed2;
                leftRed = centerRed2;
                upRightRed = centerRed2;
                upRed = centerRed2;
                upLeftRed = centerRed2;
                downRightGreen = centerGreen2;
                downGreen = centerGreen2;
                downLeftGreen = centerGreen2;
                rightGreen = centerGreen2;
                leftGreen = centerGreen2;
                upRightGreen = centerGreen2;
                upGreen = centerGreen2;
                upLeftGreen = centerGreen2;
                downRightBlue = centerBlue2;
                downBlue = centerBlue2;
                downLeftBlue = centerBlue2;
                rightBlue = centerBlue2;
                leftBlue = centerBlue2;
                upRightBlue = centerBlue2;
                upBlue = centerBlue2;
                upLeftBlue = centerBlue2;
            } else {
                neighborColor = pixels[pixelIndex - imageWidth - 1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth + 1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - 1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + 1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth - 1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth + 1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);
            }
            // The running best starts as the centre's own sum, so some pixel is always chosen. The
            // centre test further down is the one that hits whenever no earlier neighbour beat it.
            bestSum = centerRed2 + centerGreen2 + centerBlue2;
            // Every test uses ">=", so among equal brightness sums the later one in this order
            // wins. An equal neighbour after the centre replaces it.
            if (upLeftRed + upLeftGreen + upLeftBlue >= bestSum) {
                bestRed = upLeftRed;
                bestGreen = upLeftGreen;
                bestBlue = upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (upRed + upGreen + upBlue >= bestSum) {
                bestRed = upRed;
                bestGreen = upGreen;
                bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (upRightRed + upRightGreen + upRightBlue >= bestSum) {
                bestRed = upRightRed;
                bestGreen = upRightGreen;
                bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (leftRed + leftGreen + leftBlue >= bestSum) {
                bestRed = leftRed;
                bestGreen = leftGreen;
                bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (centerRed2 + centerGreen2 + centerBlue2 >= bestSum) {
                bestRed = centerRed2;
                bestGreen = centerGreen2;
                bestBlue = centerBlue2;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (rightRed + rightGreen + rightBlue >= bestSum) {
                bestRed = rightRed;
                bestGreen = rightGreen;
                bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (downLeftRed + downLeftGreen + downLeftBlue >= bestSum) {
                bestRed = downLeftRed;
                bestGreen = downLeftGreen;
                bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            if (downRed + downGreen + downBlue >= bestSum) {
                bestRed = downRed;
                bestGreen = downGreen;
                bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            // bestSum is not updated here because no comparison follows this one.
            if (downRightRed + downRightGreen + downRightBlue >= bestSum) {
                bestRed = downRightRed;
                bestGreen = downRightGreen;
                bestBlue = downRightBlue;
            }
            // The +1 keeps the divisor above zero when the brightest neighbour has a black
            // channel.
            double baseRed = bestRed + 1;
            double baseGreen = bestGreen + 1;
            double baseBlue = bestBlue + 1;
            // The burn reads originalPixels, not the pixels argument. originalPixels must be
            // filled and at least as long as pixels.
            int originalColor = originalPixels[pixelIndex];
            // Each original channel is shifted up by 5 before burning. Example: original red 100
            // becomes 105, and a best red of 200 becomes 201. Then 255 * (1 - (150/255) /
            // (201/255)) = 255 * (1 - 150/201) ≈ 64.7, which becomes 64 after the int cast.
            hueAmount = Color.red(originalColor) + 5;
            greenValue = Color.green(originalColor) + 5;
            blueValue = Color.blue(originalColor) + 5;
            // Any original channel of 250 or more gives 1 - x/255 <= 0, so the result reaches 255
            // or more. Dark bases give large negative values. Both ends are clamped below.
            double checkRed = 255.0 * (1.0 - (1.0 - hueAmount / 255.0) / (baseRed / 255.0));
            double checkGreen = (1.0 - (1.0 - greenValue / 255.0) / (baseGreen / 255.0)) * 255.0;
            double checkBlue = 255.0 * (1.0 - (1.0 - blueValue / 255.0) / (baseBlue / 255.0));
            if (checkRed > 255) {
                checkRed = 255;
            }
            if (checkGreen > 255) {
                checkGreen = 255;
            }
            if (checkBlue > 255) {
                checkBlue = 255;
            }
            if (checkRed < 0) {
                checkRed = 0;
            }
            if (checkGreen < 0) {
                checkGreen = 0;
            }
            if (checkBlue < 0) {
                checkBlue = 0;
            }
            // useAlternate picks the target buffer. The matching array must already be allocated
            // with at least pixels.length entries. The other buffer is not touched.
            if (useAlternate) {
                // The (int) casts truncate toward zero after clamping, so every channel stays in
                // 0..255. Alpha is forced opaque.
                alternatePixels[pixelIndex] = Color.argb(255, (int) checkRed, (int) checkGreen, (int) checkBlue);
            } else {
                outputPixels[pixelIndex] = Color.argb(255, (int) checkRed, (int) checkGreen, (int) checkBlue);
            }
        }
    }

    private void resetSettings() {
        brightnessInitialized = false;
        hueValueApplied = false;
        upperHueValueApplied = false;
        hueValueOpened = false;
        flagThree = false;
        brightnessPrepared = false;
        upperHueValueOpened = false;
        flagSix = false;
        // ready stays true only while the seek bars are reset. Any progress-change handling that
        // runs during these setProgress calls sees it as true; afterwards it is false.
        ready = true;
        // These are the default slider positions restored on every reset.
        lowerBrightnessSeekBar.setProgress(200);
        lowerContrastSeekBar.setProgress(128);
        hueSeekBar.setProgress(180);
        valueSeekBar.setProgress(50);
        upperBrightnessSeekBar.setProgress(200);
        upperContrastSeekBar.setProgress(128);
        upperHueSeekBar.setProgress(180);
        upperValueSeekBar.setProgress(50);

        // Dropping these buffers means the next use of each must allocate it again.
        if (basePixels != null) {
            basePixels = null;
        }
        if (hueValueSource != null) {
            hueValueSource = null;
        }
        if (hueValueResult != null) {
            hueValueResult = null;
        }
        if (upperHueValueSource != null) {
            upperHueValueSource = null;
        }
        if (upperHueValueResult != null) {
            upperHueValueResult = null;
        }
        ready = false;
    }

    /**
     * Static entry points that reach private members of a given instance. Each one assumes
     * instance is non-null.
     */
    public static void invertColors2Static(loadedimage instance) {
        instance.invertColors2();
    }

    public static void setFilteredPixels(loadedimage instance, int[] buffer) {
        instance.filteredPixels = buffer;
    }

    // 5x5 box blur; pixels within two of the border keep their own color.
    private void applyBoxBlur5x5(int[] pixels) {
        int size = pixels.length;
        for (pixelIndex = 0; pixelIndex < size; pixelIndex++) {
            centerRed = Color.red(pixels[pixelIndex]);
            centerGreen = Color.green(pixels[pixelIndex]);
            centerBlue = Color.blue(pixels[pixelIndex]);
            // This excludes a two-pixel frame on every side: columns 0, 1, W-2 and W-1, and rows
            // 0, 1, H-2 and H-1. Only pixels inside that frame have the whole 5x5 window within
            // the array. imageWidth must be nonzero here as well.
            if (pixelIndex % imageWidth == 0 || ((pixelIndex + 1) % imageWidth == 0) || pixelIndex < imageWidth ||
                    pixelIndex > imageWidth * imageHeight - imageWidth ||
                    (pixelIndex - 1) % imageWidth == 0 || ((pixelIndex + 2) % imageWidth == 0) ||
                    pixelIndex < imageWidth * 2 || pixelIndex > (imageWidth * imageHeight) - (imageWidth * 2)) {
                // Inside the frame, all 24 neighbours are set to the centre's own color. The
                // average below then returns that color unchanged.
                winRedP2P2 = centerRed;
                winRedP2P1 = centerRed;
                winRedP2Z = centerRed;
                winRedP2M1 = centerRed;
                winRedP2M2 = centerRed;
                winRedP1P2 = centerRed;
                winRedP1P1 = centerRed;
                winRedP1Z = centerRed;
                winRedP1M1 = centerRed;
                winRedP1M2 = centerRed;
                winRedZP2 = centerRed;
                winRedZP1 = centerRed;
                winRedZM1 = centerRed;
                winRedZM2 = centerRed;
                winRedM1P2 = centerRed;
                downRightRed = centerRed;
                downRed = centerRed;
                downLeftRed = centerRed;
                rightRed = centerRed;
                centerRed2 = centerRed;
                leftRed = centerRed;
                upRightRed = centerRed;
                upRed = centerRed;
                upLeftRed = centerRed;
                winGreenP2P2 = centerGreen;
                winGreenP2P1 = centerGreen;
                winGreenP2Z = centerGreen;
                winGreenP2M1 = centerGreen;
                winGreenP2M2 = centerGreen;
                winGreenP1P2 = centerGreen;
                winGreenP1P1 = centerGreen;
                winGreenP1Z = centerGreen;
                winGreenP1M1 = centerGreen;
                winGreenP1M2 = centerGreen;
                winGreenZP2 = centerGreen;
                winGreenZP1 = centerGreen;
                winGreenZM1 = centerGreen;
                winGreenZM2 = centerGreen;
                winGreenM1P2 = centerGreen;
                downRightGreen = centerGreen;
                downGreen = centerGreen;
                downLeftGreen = centerGreen;
                rightGreen = centerGreen;
                centerGreen2 = centerGreen;
                leftGreen = centerGreen;
                upRightGreen = centerGreen;
                upGreen = centerGreen;
                upLeftGreen = centerGreen;
                winBlueP2P2 = centerBlue;
                winBlueP2P1 = centerBlue;
                winBlueP2Z = centerBlue;
                winBlueP2M1 = centerBlue;
                winBlueP2M2 = centerBlue;
                winBlueP1P2 = centerBlue;
                winBlueP1P1 = centerBlue;
                winBlueP1Z = centerBlue;
                winBlueP1M1 = centerBlue;
                winBlueP1M2 = centerBlue;
                winBlueZP2 = centerBlue;
                winBlueZP1 = centerBlue;
                winBlueZM1 = centerBlue;
                winBlueZM2 = centerBlue;
                winBlueM1P2 = centerBlue;
                downRightBlue = centerBlue;
                downBlue = centerBlue;
                downLeftBlue = centerBlue;
                rightBlue = centerBlue;
                centerBlue2 = centerBlue;
                leftBlue = centerBlue;
                upRightBlue = centerBlue;
                upBlue = centerBlue;
                upLeftBlue = centerBlue;
            } else {
                // In this method the neighbour fields are reused by offset, not by their names.
                // The nine fields from upLeft to downRight hold row -2, columns -2..+2, then row
                // -1, columns -2..+1. winRedM1P2 holds row -1, column +2. The ZM/ZP fields hold
                // the same row, M1/M2 and P1/P2 the rows below. centerRed itself is the centre
                // pixel.
                neighborColor = pixels[pixelIndex - imageWidth * 2 - 2];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth * 2 - 1];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth * 2];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth * 2 + 1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth * 2 + 2];
                centerRed2 = Color.red(neighborColor);
                centerGreen2 = Color.green(neighborColor);
                centerBlue2 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth - 2];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth - 1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth + 1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth + 2];
                winRedM1P2 = Color.red(neighborColor);
                winGreenM1P2 = Color.green(neighborColor);
                winBlueM1P2 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - 2];
                winRedZM2 = Color.red(neighborColor);
                winGreenZM2 = Color.green(neighborColor);
                winBlueZM2 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - 1];
                winRedZM1 = Color.red(neighborColor);
                winGreenZM1 = Color.green(neighborColor);
                winBlueZM1 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + 1];
                winRedZP1 = Color.red(neighborColor);
                winGreenZP1 = Color.green(neighborColor);
                winBlueZP1 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + 2];
                winRedZP2 = Color.red(neighborColor);
                winGreenZP2 = Color.green(neighborColor);
                winBlueZP2 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth - 2];
                winRedP1M2 = Color.red(neighborColor);
                winGreenP1M2 = Color.green(neighborColor);
                winBlueP1M2 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth - 1];
                winRedP1M1 = Color.red(neighborColor);
                winGreenP1M1 = Color.green(neighborColor);
                winBlueP1M1 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth];
                winRedP1Z = Color.red(neighborColor);
                winGreenP1Z = Color.green(neighborColor);
                winBlueP1Z = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth + 1];
                winRedP1P1 = Color.red(neighborColor);
                winGreenP1P1 = Color.green(neighborColor);
                winBlueP1P1 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth + 2];
                winRedP1P2 = Color.red(neighborColor);
                winGreenP1P2 = Color.green(neighborColor);
                winBlueP1P2 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth * 2 - 2];
                winRedP2M2 = Color.red(neighborColor);
                winGreenP2M2 = Color.green(neighborColor);
                winBlueP2M2 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth * 2 - 1];
                winRedP2M1 = Color.red(neighborColor);
                winGreenP2M1 = Color.green(neighborColor);
                winBlueP2M1 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth * 2];
                winRedP2Z = Color.red(neighborColor);
                winGreenP2Z = Color.green(neighborColor);
                winBlueP2Z = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth * 2 + 1];
                winRedP2P1 = Color.red(neighborColor);
                winGreenP2P1 = Color.green(neighborColor);
                winBlueP2P1 = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth * 2 + 2];
                winRedP2P2 = Color.red(neighborColor);
                winGreenP2P2 = Color.green(neighborColor);
                winBlueP2P2 = Color.blue(neighborColor);
            }

            // The sum of 25 channels is at most 25 * 255 = 6375, which fits easily in an int.
            // Integer division truncates, so 6374 / 25 = 254.
            bestRed = (upLeftRed + upRed + upRightRed + leftRed + centerRed2 + rightRed + downLeftRed + downRed +
                    downRightRed + winRedM1P2 + winRedZM2 + winRedZM1 + centerRed + winRedZP1 + winRedZP2 +
                    winRedP1M2 + winRedP1M1 + winRedP1Z + winRedP1P1 + winRedP1P2 + winRedP2M2 + winRedP2M1 +
                    winRedP2Z + winRedP2P1 + winRedP2P2) / 25;
            bestGreen = (upLeftGreen + upGreen + upRightGreen + leftGreen + centerGreen2 + rightGreen + downLeftGreen +
                    downGreen + downRightGreen + winGreenM1P2 + winGreenZM2 + winGreenZM1 + centerGreen + winGreenZP1 +
                    winGreenZP2 + winGreenP1M2 + winGreenP1M1 + winGreenP1Z + winGreenP1P1 + winGreenP1P2 +
                    winGreenP2M2 + winGreenP2M1 + winGreenP2Z + winGreenP2P1 + winGreenP2P2) / 25;
            bestBlue = (upLeftBlue + upBlue + upRightBlue + leftBlue + centerBlue2 + rightBlue + downLeftBlue +
                    downBlue + downRightBlue + winBlueM1P2 + winBlueZM2 + winBlueZM1 + centerBlue + winBlueZP1 +
                    winBlueZP2 + winBlueP1M2 + winBlueP1M1 + winBlueP1Z + winBlueP1P1 + winBlueP1P2 + winBlueP2M2 +
                    winBlueP2M1 + winBlueP2Z + winBlueP2P1 + winBlueP2P2) / 25;
            // The average of 0..255 values already lies in 0..255, so these clamps leave it
            // unchanged.
            if (bestRed > 255) {
                bestRed = 255;
            }
            if (bestGreen > 255) {
                bestGreen = 255;
            }
            if (bestBlue > 255) {
                bestBlue = 255;
            }
            if (bestRed < 0) {
                bestRed = 0;
            }
            if (bestGreen < 0) {
                bestGreen = 0;
            }
            if (bestBlue < 0) {
                bestBlue = 0;
            }
            // As in the burn, useAlternate picks the output array. The input pixels array is never
            // written, so reads of later neighbours always see unblurred values.
            if (useAlternate) {
                alternatePixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            } else {
                outputPixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            }

        }
    }

    public static float getHiPassAmount(loadedimage instance) {
        return instance.hiPassAmount;
    }

    // Loads an interstitial ad on every 25th call.
    private void maybeShowInterstitial() {
        // The counter is a static in PIP_studio_main, so calls from anywhere in the app advance
        // it. A load happens only when the count is a multiple of 25, i.e. on the 25th, 50th and
        // later calls counted from its starting value.
        PIP_studio_main.effectAdCount++;
        if (PIP_studio_main.effectAdCount % 25 == 0) {
            // The listener is attached right after loadAd is issued. interstitialAd and adRequest
            // must already be set, or this throws.
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new EffectInterstitialListener(this));
        }
    }


    public static void setPosterizePixels(loadedimage instance, int[] buffer) {
        instance.pixelsPosterize = buffer;
    }


    static int pixelRed;
    static int pixelGreen;
    static int pixelBlue;
    static int blurIndex;
    static Bitmap workBitmap;
    private int averageRed;
    private int averageGreen;
    private int averageBlue;
    private int left12Red;
    private int left12Green;
    private int left12Blue;
    private int left11Red;
    private int left11Green;
    private int left11Blue;
    private int left10Red;
    private int left10Green;
    private int left10Blue;
    private int left9Red;
    private int left9Green;
    private int left9Blue;
    private int left8Red;
    private int left8Green;
    private int left8Blue;
    private int left7Red;
    private int left7Green;
    private int left7Blue;
    private int left6Red;
    private int left6Green;
    private int left6Blue;
    private int left5Red;
    private int left5Green;
    private int left5Blue;
    private int left4Red;
    private int left4Green;
    private int left4Blue;
    private int left3Red;
    private int left3Green;
    private int left3Blue;
    private int left2Red;
    private int left2Green;
    private int left2Blue;
    private int left1Red;
    private int left1Green;
    private int left1Blue;
    private int right1Red;
    private int right1Green;
    private int right1Blue;
    private int right2Red;
    private int right2Green;
    private int right2Blue;
    private int right3Red;
    private int right3Green;
    private int right3Blue;
    private int right4Red;
    private int right4Green;
    private int right4Blue;
    private int right5Red;
    private int right5Green;
    private int right5Blue;
    private int right6Red;
    private int right6Green;
    private int right6Blue;
    private int right7Red;
    private int right7Green;
    private int right7Blue;
    private int right8Red;
    private int right8Green;
    private int right8Blue;
    private int right9Red;
    private int right9Green;
    private int right9Blue;
    private int right10Red;
    private int right10Green;
    private int right10Blue;
    private int right11Red;
    private int right11Green;
    private int right11Blue;
    private int right12Red;
    private int right12Green;
    private int right12Blue;
    private SeekBar cartoon3SeekBar;
    private SeekBar bwSeekBar;
    private SeekBar solarizeSeekBar;
    private float boundaryLeft;
    private float boundaryRight;
    private int neighborPixel;
    private int[] invertSourcePixels;
    private SeekBar hardmixSeekBar;
    float[] hsv;

    // Horizontal 25-tap box blur; neighbours outside the current row reuse the centre pixel
    private void blurPixels(int[] pixels) {
        int size = pixels.length;
        // blurIndex is a static field, so two blurs running at once would share and corrupt the
        // loop counter.
        blurIndex = 0;
        while (blurIndex < size) {
            // Integer division happens before the float store, which yields the start index of the
            // current row. For example, width 100 and index 250 give 2, then 200, with
            // boundaryRight 300.
            boundaryLeft = blurIndex / imageWidth;
            boundaryLeft *= (float) imageWidth;
            boundaryRight = boundaryLeft + imageWidth;
            boundaryLeft -= 1;
            centerRed = Color.red(pixels[blurIndex]);
            centerGreen = Color.green(pixels[blurIndex]);
            centerBlue = Color.blue(pixels[blurIndex]);
            // boundaryLeft now lies one below the row start, so the strict comparison keeps a
            // neighbour lying exactly at the row start index inside the row.
            if (blurIndex - 12 >= 0 && blurIndex - 12 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 12];
                left12Red = Color.red(neighborPixel);
                left12Green = Color.green(neighborPixel);
                left12Blue = Color.blue(neighborPixel);
            } else {
                left12Red = centerRed;
                left12Green = centerGreen;
                left12Blue = centerBlue;
            }
            if (blurIndex - 11 >= 0 && blurIndex - 11 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 11];
                left11Red = Color.red(neighborPixel);
                left11Green = Color.green(neighborPixel);
                left11Blue = Color.blue(neighborPixel);
            } else {
                left11Red = centerRed;
                left11Green = centerGreen;
                left11Blue = centerBlue;
            }
            if (blurIndex - 10 >= 0 && blurIndex - 10 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 10];
                left10Red = Color.red(neighborPixel);
                left10Green = Color.green(neighborPixel);
                left10Blue = Color.blue(neighborPixel);
            } else {
                left10Red = centerRed;
                left10Green = centerGreen;
                left10Blue = centerBlue;
            }
            if (blurIndex - 9 >= 0 && blurIndex - 9 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 9];
                left9Red = Color.red(neighborPixel);
                left9Green = Color.green(neighborPixel);
                left9Blue = Color.blue(neighborPixel);
            } else {
                left9Red = centerRed;
                left9Green = centerGreen;
                left9Blue = centerBlue;
            }
            if (blurIndex - 8 >= 0 && blurIndex - 8 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 8];
                left8Red = Color.red(neighborPixel);
                left8Green = Color.green(neighborPixel);
                left8Blue = Color.blue(neighborPixel);
            } else {
                left8Red = centerRed;
                left8Green = centerGreen;
                left8Blue = centerBlue;
            }
            if (blurIndex - 7 >= 0 && blurIndex - 7 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 7];
                left7Red = Color.red(neighborPixel);
                left7Green = Color.green(neighborPixel);
                left7Blue = Color.blue(neighborPixel);
            } else {
                left7Red = centerRed;
                left7Green = centerGreen;
                left7Blue = centerBlue;
            }
            if (blurIndex - 6 >= 0 && blurIndex - 6 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 6];
                left6Red = Color.red(neighborPixel);
                left6Green = Color.green(neighborPixel);
                left6Blue = Color.blue(neighborPixel);
            } else {
                left6Red = centerRed;
                left6Green = centerGreen;
                left6Blue = centerBlue;
            }
            if (blurIndex - 5 >= 0 && blurIndex - 5 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 5];
                left5Red = Color.red(neighborPixel);
                left5Green = Color.green(neighborPixel);
                left5Blue = Color.blue(neighborPixel);
            } else {
                left5Red = centerRed;
                left5Green = centerGreen;
                left5Blue = centerBlue;
            }
            if (blurIndex - 4 >= 0 && blurIndex - 4 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 4];
                left4Red = Color.red(neighborPixel);
                left4Green = Color.green(neighborPixel);
                left4Blue = Color.blue(neighborPixel);
            } else {
                left4Red = centerRed;
                left4Green = centerGreen;
                left4Blue = centerBlue;
            }
            if (blurIndex - 3 >= 0 && blurIndex - 3 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 3];
                left3Red = Color.red(neighborPixel);
                left3Green = Color.green(neighborPixel);
                left3Blue = Color.blue(neighborPixel);
            } else {
                left3Red = centerRed;
                left3Green = centerGreen;
                left3Blue = centerBlue;
            }
            if (blurIndex - 2 >= 0 && blurIndex - 2 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 2];
                left2Red = Color.red(neighborPixel);
                left2Green = Color.green(neighborPixel);
                left2Blue = Color.blue(neighborPixel);
            } else {
                left2Red = centerRed;
                left2Green = centerGreen;
                left2Blue = centerBlue;
            }
            if (blurIndex - 1 >= 0 && blurIndex - 1 > boundaryLeft) {
                neighborPixel = pixels[blurIndex - 1];
                left1Red = Color.red(neighborPixel);
                left1Green = Color.green(neighborPixel);
                left1Blue = Color.blue(neighborPixel);
            } else {
                left1Red = centerRed;
                left1Green = centerGreen;
                left1Blue = centerBlue;
            }
            // Right-hand taps stop before boundaryRight, the first index of the next row, and
            // before the array end.
            if (blurIndex + 1 < size && blurIndex + 1 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 1];
                right1Red = Color.red(neighborPixel);
                right1Green = Color.green(neighborPixel);
                right1Blue = Color.blue(neighborPixel);
            } else {
                right1Red = centerRed;
                right1Green = centerGreen;
                right1Blue = centerBlue;
            }
            if (blurIndex + 2 < size && blurIndex + 2 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 2];
                right2Red = Color.red(neighborPixel);
                right2Green = Color.green(neighborPixel);
                right2Blue = Color.blue(neighborPixel);
            } else {
                right2Red = centerRed;
                right2Green = centerGreen;
                right2Blue = centerBlue;
            }
            if (blurIndex + 3 < size && blurIndex + 3 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 3];
                right3Red = Color.red(neighborPixel);
                right3Green = Color.green(neighborPixel);
                right3Blue = Color.blue(neighborPixel);
            } else {
                right3Red = centerRed;
                right3Green = centerGreen;
                right3Blue = centerBlue;
            }
            if (blurIndex + 4 < size && blurIndex + 4 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 4];
                right4Red = Color.red(neighborPixel);
                right4Green = Color.green(neighborPixel);
                right4Blue = Color.blue(neighborPixel);
            } else {
                right4Red = centerRed;
                right4Green = centerGreen;
                right4Blue = centerBlue;
            }
            if (blurIndex + 5 < size && blurIndex + 5 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 5];
                right5Red = Color.red(neighborPixel);
                right5Green = Color.green(neighborPixel);
                right5Blue = Color.blue(neighborPixel);
            } else {
                right5Red = centerRed;
                right5Green = centerGreen;
                right5Blue = centerBlue;
            }
            if (blurIndex + 6 < size && blurIndex + 6 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 6];
                right6Red = Color.red(neighborPixel);
                right6Green = Color.green(neighborPixel);
                right6Blue = Color.blue(neighborPixel);
            } else {
                right6Red = centerRed;
                right6Green = centerGreen;
                right6Blue = centerBlue;
            }
            if (blurIndex + 7 < size && blurIndex + 7 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 7];
                right7Red = Color.red(neighborPixel);
                right7Green = Color.green(neighborPixel);
                right7Blue = Color.blue(neighborPixel);
            } else {
                right7Red = centerRed;
                right7Green = centerGreen;
                right7Blue = centerBlue;
            }
            if (blurIndex + 8 < size && blurIndex + 8 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 8];
                right8Red = Color.red(neighborPixel);
                right8Green = Color.green(neighborPixel);
                right8Blue = Color.blue(neighborPixel);
            } else {
                right8Red = centerRed;
                right8Green = centerGreen;
                right8Blue = centerBlue;
            }
            if (blurIndex + 9 < size && blurIndex + 9 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 9];
                right9Red = Color.red(neighborPixel);
                right9Green = Color.green(neighborPixel);
                right9Blue = Color.blue(neighborPixel);
            } else {
                right9Red = centerRed;
                right9Green = centerGreen;
                right9Blue = centerBlue;
            }
            if (blurIndex + 10 < size && blurIndex + 10 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 10];
                right10Red = Color.red(neighborPixel);
                right10Green = Color.green(neighborPixel);
                right10Blue = Color.blue(neighborPixel);
            } else {
                right10Red = centerRed;
                right10Green = centerGreen;
                right10Blue = centerBlue;
            }
            if (blurIndex + 11 < size && blurIndex + 11 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 11];
                right11Red = Color.red(neighborPixel);
                right11Green = Color.green(neighborPixel);
                right11Blue = Color.blue(neighborPixel);
            } else {
                right11Red = centerRed;
                right11Green = centerGreen;
                right11Blue = centerBlue;
            }
            if (blurIndex + 12 < size && blurIndex + 12 < boundaryRight) {
                neighborPixel = pixels[blurIndex + 12];
                right12Red = Color.red(neighborPixel);
                right12Green = Color.green(neighborPixel);
                right12Blue = Color.blue(neighborPixel);
            } else {
                right12Red = centerRed;
                right12Green = centerGreen;
                right12Blue = centerBlue;
            }
            // Now just get the average of the 25 samples
            averageRed = (left12Red + left11Red + left10Red + left9Red + left8Red + left7Red + left6Red + left5Red
                    + left4Red + left3Red + left2Red + left1Red + centerRed + right1Red + right2Red + right3Red
                    + right4Red + right5Red + right6Red + right7Red + right8Red + right9Red + right10Red
                    + right11Red + right12Red) / 25;
            averageGreen = (left12Green + left11Green + left10Green + left9Green + left8Green + left7Green
                    + left6Green + left5Green + left4Green + left3Green + left2Green + left1Green + centerGreen
                    + right1Green + right2Green + right3Green + right4Green + right5Green + right6Green
                    + right7Green + right8Green + right9Green + right10Green + right11Green + right12Green) / 25;
            averageBlue = (left12Blue + left11Blue + left10Blue + left9Blue + left8Blue + left7Blue + left6Blue
                    + left5Blue + left4Blue + left3Blue + left2Blue + left1Blue + centerBlue + right1Blue
                    + right2Blue + right3Blue + right4Blue + right5Blue + right6Blue + right7Blue + right8Blue
                    + right9Blue + right10Blue + right11Blue + right12Blue) / 25;
            // The clamps cannot change a mean of values in 0..255; they only guard the range
            // Color.argb expects.
            if (averageRed > 255) {
                averageRed = 255;
            }
            if (averageGreen > 255) {
                averageGreen = 255;
            }
            if (averageBlue > 255) {
                averageBlue = 255;
            }
            if (averageRed < 0) {
                averageRed = 0;
            }
            if (averageGreen < 0) {
                averageGreen = 0;
            }
            if (averageBlue < 0) {
                averageBlue = 0;
            }
            // If pixels is the very array being written, later left taps read values that were
            // already averaged rather than the originals.
            if (useAlternate) {
                alternatePixels[blurIndex] = Color.argb(255, averageRed, averageGreen, averageBlue);
            } else {
                outputPixels[blurIndex] = Color.argb(255, averageRed, averageGreen, averageBlue);
            }
            blurIndex++;
        }
    }

    // Loads an interstitial ad on every third call
    private void showInterstitialEveryThird() {
        PIP_studio_main.saveExitAdCount = PIP_studio_main.saveExitAdCount + 1;
        if (PIP_studio_main.saveExitAdCount % 3 == 0) {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new SaveInterstitialListener(this));
        }
    }

    /**
     * Static entry points let other classes trigger the private filters on a given instance.
     */
    public static void applyDifferenceFilter(loadedimage ic) {
        ic.applyDifferenceBlend();
    }

    /**
     * The array is stored, not copied, so later changes by the caller show up in invertColors.
     */
    public static void setInvertSourcePixels(loadedimage ic, int[] secondBitmap) {
        ic.invertSourcePixels = secondBitmap;
    }

    /**
     * INVISIBLE keeps each bar's layout space, so the screen does not reflow when a bar is shown
     * again.
     */
    private void hideSeekBars() {
        rectOutlineSeekBar.setVisibility(View.INVISIBLE);
        upperValueSeekBar.setVisibility(View.INVISIBLE);
        hueSeekBar.setVisibility(View.INVISIBLE);
        lowerBrightnessSeekBar.setVisibility(View.INVISIBLE);
        solarizeSeekBar.setVisibility(View.INVISIBLE);
        bwSeekBar.setVisibility(View.INVISIBLE);
        lowerContrastSeekBar.setVisibility(View.INVISIBLE);
        valueSeekBar.setVisibility(View.INVISIBLE);
        soColorSeekBar.setVisibility(View.INVISIBLE);
        cartoon3SeekBar.setVisibility(View.INVISIBLE);
        contourSeek.setVisibility(View.INVISIBLE);
        upperBrightnessSeekBar.setVisibility(View.INVISIBLE);
        upperContrastSeekBar.setVisibility(View.INVISIBLE);
        hardmixSeekBar.setVisibility(View.INVISIBLE);
        hiPassSeek.setVisibility(View.INVISIBLE);
        upperHueSeekBar.setVisibility(View.INVISIBLE);
    }

    public static void liftHsvValue(loadedimage ic) {
        ic.liftHsvValue();
    }

    /**
     * Reads invertSourcePixels, which must be set through setInvertSourcePixels first and must not be
     * longer than the target array. Alpha is forced to 255, so transparency in the source is
     * dropped.
     */
    private void invertColors() {
        int L = invertSourcePixels.length;
        for (int i = 0; i < L; i++) {
            int pixel = invertSourcePixels[i];
            pixelRed = Color.red(pixel);
            pixelGreen = Color.green(pixel);
            pixelBlue = Color.blue(pixel);
            // invert every pixel value by subtracting them from 255
            pixelRed = 255 - pixelRed;
            pixelGreen = 255 - pixelGreen;
            pixelBlue = 255 - pixelBlue;
            if (useAlternate)
                alternatePixels[i] = Color.argb(255, pixelRed, pixelGreen, pixelBlue);
            else
                outputPixels[i] = Color.argb(255, pixelRed, pixelGreen, pixelBlue);
        }
    }

    public static int[] getContrastPixels(loadedimage ic) {
        return ic.contrastPixels;
    }

    // Reduces every channel to four levels
    private void posterizeColors() {
        int L = pixelsPosterize.length;
        for (int i = 0; i < L; i++) {
            int pixel = pixelsPosterize[i];
            pixelRed = Color.red(pixel);
            pixelGreen = Color.green(pixel);
            pixelBlue = Color.blue(pixel);
            // The ranges are checked in ascending order and each result is below the next lower
            // bound. For example, 100 becomes 64, which then fails the 128..191 test, so a value
            // is never moved twice.
            if (pixelRed < 64) {
                pixelRed = 0;
            }

            if (pixelRed >= 64 && pixelRed < 128) {
                pixelRed = 64;
            }

            if (pixelRed >= 128 && pixelRed < 192) {
                pixelRed = 128;
            }

            if (pixelRed >= 192 && pixelRed <= 255) {
                pixelRed = 192;
            }

            if (pixelGreen < 64) {
                pixelGreen = 0;
            }

            if (pixelGreen >= 64 && pixelGreen < 128) {
                pixelGreen = 64;
            }

            if (pixelGreen >= 128 && pixelGreen < 192) {
                pixelGreen = 128;
            }

            if (pixelGreen >= 192 && pixelGreen <= 255) {
                pixelGreen = 192;
            }

            if (pixelBlue < 64) {
                pixelBlue = 0;
            }

            if (pixelBlue >= 64 && pixelBlue < 128) {
                pixelBlue = 64;
            }

            if (pixelBlue >= 128 && pixelBlue < 192) {
                pixelBlue = 128;
            }

            if (pixelBlue >= 192 && pixelBlue <= 255) {
                pixelBlue = 192;
            }

            if (useAlternate)
                alternatePixels[i] = Color.argb(255, pixelRed, pixelGreen, pixelBlue);
            else
                outputPixels[i] = Color.argb(255, pixelRed, pixelGreen, pixelBlue);
        }
    }

    public static void applyContrastBlendFilter(loadedimage ic) {
        ic.applyContrastBlendFilter();
    }

    /**
     * The weights add up to 1.0, so gray never exceeds 255. Truncation to int rounds down; for
     * example, (200, 100, 50) gives 59.8 + 58.7 + 5.7 = 124.2, stored as 124.
     */
    private void toGrayscale() {
        // loop through each pixel in the image and take its luminance
        int L = originalPixels.length;
        for (int i = 0; i < L; i++) {
            int pixel = originalPixels[i];
            pixelRed = Color.red(pixel);
            pixelGreen = Color.green(pixel);
            pixelBlue = Color.blue(pixel);
            int gray = (int) (pixelRed * 0.299 + pixelGreen * 0.587 + pixelBlue * 0.114);
            if (useAlternate)
                alternatePixels[i] = Color.argb(255, gray, gray, gray);
            else
                outputPixels[i] = Color.argb(255, gray, gray, gray);
        }
    }

    public static void applyWarmFilter(loadedimage ic) {
        ic.applyWarmFilter();
    }

    // Multiply blend with the layer, followed by an orange tint
    private void applyMultiplyFilter() {
        int L = originalPixels.length;
        for (int i = 0; i < L; i++) {
            int pixel = originalPixels[i];
            pixelRed = Color.red(pixel);
            pixelGreen = Color.green(pixel);
            pixelBlue = Color.blue(pixel);
            int layerPixel = basePixels[i];
            blendRed = Color.red(layerPixel);
            blendGreen = Color.green(layerPixel);
            blendBlue = Color.blue(layerPixel);

            float r1 = pixelRed / 255.0f;
            float g1 = pixelGreen / 255.0f;
            float b1 = pixelBlue / 255.0f;
            float r3 = blendRed / 255.0f;
            float g3 = blendGreen / 255.0f;
            float b3 = blendBlue / 255.0f;
            // The product lies in 0..1, so the mix lies in 0.1..1.3. Only the upper end needs
            // clamping; for example, a product of 1 gives 1.3, clamped to 1, which yields red 224.
            float mixRed = (r1 * r3 - 0.5f) * 1.2f + 0.7f;
            float mixGreen = (g1 * g3 - 0.5f) * 1.2f + 0.7f;
            float mixBlue = (b1 * b3 - 0.5f) * 1.2f + 0.7f;

            if (mixRed > 1f) mixRed = 1f;
            if (mixGreen > 1f) mixGreen = 1f;
            if (mixBlue > 1f) mixBlue = 1f;
            // Fixed channel scales give the tint. Red reaches at most 224 and green at most 135,
            // while blue reaches only 7.65 before the lift.
            float outRed = mixRed * 0.88f * 255.0f;
            float outGreen = mixGreen * 0.53f * 255.0f;
            float outBlue = mixBlue * 0.03f * 255.0f;
            // lift the blue channel towards gray
            float liftedBlue = outBlue + (80.0f - 0.32f * outBlue);
            if (useAlternate)
                alternatePixels[i] = Color.argb(255, (int) outRed, (int) outGreen, (int) liftedBlue);
            else
                outputPixels[i] = Color.argb(255, (int) outRed, (int) outGreen, (int) liftedBlue);
        }
    }

    public static void applyScreenFilter(loadedimage ic) {
        ic.applyScreenFilter();
    }

    // Screen blend with the layer, followed by an orange tint
    private void applyScreenFilter() {
        int L = originalPixels.length;
        for (int i = 0; i < L; i++) {
            int pixel = originalPixels[i];
            pixelRed = Color.red(pixel);
            pixelGreen = Color.green(pixel);
            pixelBlue = Color.blue(pixel);
            int layerPixel = basePixels[i];
            blendRed = Color.red(layerPixel);
            blendGreen = Color.green(layerPixel);
            blendBlue = Color.blue(layerPixel);

            float r1 = pixelRed / 255.0f;
            float g1 = pixelGreen / 255.0f;
            float b1 = pixelBlue / 255.0f;
            float r3 = blendRed / 255.0f;
            float g3 = blendGreen / 255.0f;
            float b3 = blendBlue / 255.0f;
            // The screen result lies in 0..1, so, as in the multiply filter, the mix lies in
            // 0.1..1.3 and only the top needs clamping.
            float mixRed = (1f - (1f - r1) * (1f - r3) - 0.5f) * 1.2f + 0.7f;
            float mixGreen = (1f - (1f - g1) * (1f - g3) - 0.5f) * 1.2f + 0.7f;
            float mixBlue = (1f - (1f - b1) * (1f - b3) - 0.5f) * 1.2f + 0.7f;

            if (mixRed > 1f) mixRed = 1f;
            if (mixGreen > 1f) mixGreen = 1f;
            if (mixBlue > 1f) mixBlue = 1f;
            float outRed = mixRed * 0.88f * 255.0f;
            float outGreen = mixGreen * 0.53f * 255.0f;
            float outBlue = mixBlue * 0.03f * 255.0f;
            // lift the blue channel towards gray
            float liftedBlue = outBlue + (80.0f - 0.32f * outBlue);
            if (useAlternate)
                alternatePixels[i] = Color.argb(255, (int) outRed, (int) outGreen, (int) liftedBlue);
            else
                outputPixels[i] = Color.argb(255, (int) outRed, (int) outGreen, (int) liftedBlue);
        }
    }

    public static void applyMultiplyFilter(loadedimage ic) {
        ic.applyMultiplyFilter();
    }

    // Brightens and lowers the contrast of the photo, then screens it with the layer in warm tones
    private void applyWarmFilter() {
        int L = originalPixels.length;
        for (int i = 0; i < L; i++) {
            int pixel = originalPixels[i];
            pixelRed = Color.red(pixel);
            pixelGreen = Color.green(pixel);
            pixelBlue = Color.blue(pixel);
            int layerPixel = basePixels[i];
            blendRed = Color.red(layerPixel);
            blendGreen = Color.green(layerPixel);
            blendBlue = Color.blue(layerPixel);

            // Lifts dark blues and barely changes bright ones: 0 becomes 50, 100 becomes 130, and
            // 255 becomes 254.
            pixelBlue = pixelBlue + (50 - pixelBlue / 5);
            // Contrast is scaled by 0.8 around 128 and the result is moved up to centre on 200.
            // The lowest result is 97 (from 0), so no lower clamp is needed; 255 gives 301, which
            // is clamped.
            pixelRed = (int) (0.8 * (pixelRed - 128) + 200.0);
            pixelGreen = (int) (0.8 * (pixelGreen - 128) + 200.0);
            pixelBlue = (int) (0.8 * (pixelBlue - 128) + 200.0);

            if (pixelRed > 255) {
                pixelRed = 255;
            }
            if (pixelGreen > 255) {
                pixelGreen = 255;
            }
            if (pixelBlue > 255) {
                pixelBlue = 255;
            }
            float r1 = pixelRed / 255.0f;
            float g1 = pixelGreen / 255.0f;
            float b1 = pixelBlue / 255.0f;
            float r3 = blendRed / 255.0f;
            float g3 = blendGreen / 255.0f;
            float b3 = blendBlue / 255.0f;
            // The screen output is scaled by 0.92, 0.8 and 0.5, so the channels peak at about 234,
            // 204 and 127.
            alternatePixels[i] = Color.argb(255, (int) ((1f - (1f - r1) * (1f - r3)) * 0.92f * 255.0f),
                    (int) ((1f - (1f - g1) * (1f - g3)) * 0.8f * 255.0f),
                    (int) ((1f - (1f - b1) * (1f - b3)) * 0.5f * 255.0f));
        }
    }

    public static int[] getMaskPixels(loadedimage ic) {
        return ic.maskPixels;
    }

    /**
     * Needs contrastPixels and originalPixels of equal length. The loop runs over
     * originalPixels.length.
     */
    private void applyContrastBlendFilter() {
        int L = originalPixels.length;
        for (int i = 0; i < L; i++) {
            int pixel = contrastPixels[i];
            pixelRed = Color.red(pixel);
            pixelGreen = Color.green(pixel);
            pixelBlue = Color.blue(pixel);
            int originalPixel = originalPixels[i];
            blendRed = Color.red(originalPixel);
            blendGreen = Color.green(originalPixel);
            blendBlue = Color.blue(originalPixel);

            // If pixel dark, become lighter
            if (pixelRed + pixelGreen + pixelBlue < 30) {
                pixelRed += 20;
                if (pixelRed > 255) pixelRed = 255;
                pixelGreen += 20;
                if (pixelGreen > 255) pixelGreen = 255;
                pixelBlue += 20;
                if (pixelBlue > 255) pixelBlue = 255;
            }

            // If pixel light, become darker
            if (pixelRed + pixelGreen + pixelBlue > 600) {
                pixelRed -= 20;
                if (pixelRed < 0) pixelRed = 0;
                pixelGreen -= 20;
                if (pixelGreen < 0) pixelGreen = 0;
                pixelBlue -= 20;
                if (pixelBlue < 0) pixelBlue = 0;
            }
            // The written colour comes from tintRed, tintGreen and tintBlue as they stand after
            // this call, not from the adjusted pixel channels.
            blendChannels(pixelRed, pixelGreen, pixelBlue, blendRed, blendGreen, blendBlue);

            if (useAlternate)
                alternatePixels[i] = Color.argb(255, tintRed, tintGreen, tintBlue);
            else
                outputPixels[i] = Color.argb(255, tintRed, tintGreen, tintBlue);
        }
    }

    public static int[] getBlendPixels(loadedimage ic) {
        return ic.blendPixels;
    }

    /**
     * Needs differencePixels to be at least as long as originalPixels.
     */
    private void applyDifferenceBlend() {
        int L = originalPixels.length;
        for (int i = 0; i < L; i++) {
            int pixel = differencePixels[i];
            pixelRed = Color.red(pixel);
            pixelGreen = Color.green(pixel);
            pixelBlue = Color.blue(pixel);
            int originalPixel = originalPixels[i];
            int red = Color.red(originalPixel);
            int green = Color.green(originalPixel);
            int blue = Color.blue(originalPixel);
            // Signed difference plus an offset of 10, not an absolute difference. For example, 100
            // - 150 + 10 = -40 clamps to 0, while 150 - 100 + 10 gives 60, so only the parts where
            // differencePixels is brighter show through.
            int diffRed = pixelRed - red + 10;
            int diffGreen = pixelGreen - green + 10;
            int diffBlue = pixelBlue - blue + 10;
            if (diffRed > 255) {
                diffRed = 255;
            }
            if (diffGreen > 255) {
                diffGreen = 255;
            }
            if (diffBlue > 255) {
                diffBlue = 255;
            }
            if (diffRed < 0) {
                diffRed = 0;
            }
            if (diffGreen < 0) {
                diffGreen = 0;
            }
            if (diffBlue < 0) {
                diffBlue = 0;
            }
            if (useAlternate)
                alternatePixels[i] = Color.argb(255, diffRed, diffGreen, diffBlue);
            else
                outputPixels[i] = Color.argb(255, diffRed, diffGreen, diffBlue);
        }
    }



    static boolean stateFlag;
    int cnt;
    /**
     * The pixel arrays and image size are static, so all instances of this activity share one
     * image state.
     */

    /**
     * Inverts every channel of originalPixels, so 200 becomes 55. Source alpha is dropped and
     * output alpha is always 255. The result goes to alternatePixels or outputPixels, which must
     * be at least as long as originalPixels.
     */
    private void invertColors2() {
        int pixelCount = originalPixels.length;

        for (int i = 0; i < pixelCount; i++)
        {
            int pixel = originalPixels[i];

            // Extract RGB components, invert them, and construct a new pixel:
            redChannel = Color.red(pixel);
            greenChannel = Color.green(pixel);
            blueChannel = Color.blue(pixel);
            redChannel = 255 - redChannel;
            greenChannel = 255 - greenChannel;
            blueChannel = 255 - blueChannel;

            if (useAlternate) {
                alternatePixels[i] = Color.argb(255, redChannel, greenChannel, blueChannel);
            }
            else {
                outputPixels[i] = Color.argb(255, redChannel, greenChannel, blueChannel);
            }

        }
    }

	/**
	 * Returns the instance's filteredPixels array itself, not a copy.
	 */
	public static int[] getFilteredPixels(loadedimage boarderpattern) {
        return boarderpattern.filteredPixels;
    }

	/**
	 * Returns bwThreshold as stored on the given instance.
	 */
	public static int getBwThreshold(loadedimage boarderpattern) {
        return boarderpattern.bwThreshold;
    }
    private int bwThreshold;

    // Rebuilds the colour bitmap and, in the active mask mode, the masked bitmap.
    public void refreshBitmaps() {

        // invalidate only schedules a redraw. That draw runs after this method returns, so it sees
        // the bitmaps rebuilt below.
        canvasView.invalidate();
        int pixelCount = imageWidth*imageHeight;
        int x;
        int y;

        // colorBitmap is rebuilt only from alternatePixels. When alternatePixels is null, the
        // previous colorBitmap is kept.
        if (alternatePixels != null) {
            colorBitmap = Bitmap.createBitmap(
                    alternatePixels,
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888);
        }

        if (MCV_loaded.circleMode) {
            for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) { // maszk másolat a workPixels-be
                // x is the 1-based row and y the 0-based column. With imageWidth 4 and pixelIndex
                // 9, x = 3 and y = 1.
                x = 1+pixelIndex/imageWidth; // sor
                y = pixelIndex-((x-1)*imageWidth); // oszlop
                // The point is tested in view coordinates by adding the current MCV_loaded offsets
                // to the pixel's column and row.
                if (canvasView.isInsideRotatedRect(y + MCV_loaded.offsetX, x + MCV_loaded.offsetY)){
                    // Masked pixels are copied from outputPixels, never from alternatePixels.
                    // workPixels must hold at least imageWidth*imageHeight entries.
                    workPixels[pixelIndex] = outputPixels[pixelIndex];
                }
                else {
                    // Pixels outside the mask become fully transparent, so the layer below shows
                    // through in maskBitmap.
                    workPixels[pixelIndex] = Color.argb(0,0,0,0);
                }
            }

            maskBitmap = Bitmap.createBitmap(
                    workPixels,
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888);
            MCV_loaded.hasPreview = true;
        }

        if (MCV_loaded.rectMode) {
            for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) { // maszk másolat a workPixels-be
                x = 1+pixelIndex/imageWidth; // sor
                y = pixelIndex-((x-1)*imageWidth); // oszlop
                if (canvasView.isInsideRotatedRect(y + MCV_loaded.offsetX, x + MCV_loaded.offsetY)){
                    workPixels[pixelIndex] = outputPixels[pixelIndex];
                }
                else {
                    workPixels[pixelIndex] = Color.argb(0,0,0,0);
                }
            }

            maskBitmap = Bitmap.createBitmap(
                    workPixels,
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888);
            MCV_loaded.hasPreview = true;
        }
        if (MCV_loaded.sideMode) {
            for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) { // maszk másolat a workPixels-be
                x = 1+pixelIndex/imageWidth; // sor
                y = pixelIndex-((x-1)*imageWidth); // oszlop
                // Row modes test only the row, so a whole image row is either kept or cleared.
                if (canvasView.isInCropRange(x + MCV_loaded.offsetY)){
                    workPixels[pixelIndex] = outputPixels[pixelIndex];
                }
                else {
                    workPixels[pixelIndex] = Color.argb(0,0,0,0);
                }
            }

            maskBitmap = Bitmap.createBitmap(
                    workPixels,
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888);
            MCV_loaded.hasPreview = true;
        }
        if (MCV_loaded.frameMode) {
            for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) { // maszk másolat a workPixels-be
                x = 1+pixelIndex/imageWidth; // sor
                y = pixelIndex-((x-1)*imageWidth); // oszlop
                if (canvasView.isInCropRange(x + MCV_loaded.offsetY)){
                    workPixels[pixelIndex] = outputPixels[pixelIndex];
                }
                else {
                    workPixels[pixelIndex] = Color.argb(0,0,0,0);
                }
            }

            maskBitmap = Bitmap.createBitmap(
                    workPixels,
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888);
            MCV_loaded.hasPreview = true;
            // Only this mode calls buildBitmaps, and it does so after hasPreview is set, so
            // buildBitmaps can rely on the new maskBitmap.
            buildBitmaps();
        }
        // The pending flag is cleared even when no mask mode was active, so the colour bitmap
        // alone also counts as a finished refresh.
        MCV_loaded.touchActive = false;
    }

    /**
     * Fills filteredPixels with the darkest pixel (lowest R+G+B) of each 3x3 neighbourhood in src.
     * It then copies the result into alternatePixels or outputPixels, depending on useAlternate.
     * filteredPixels, and the chosen target array, must already hold at least src.length entries,
     * and imageWidth and imageHeight must describe src.
     */
    public void buildFilteredPixels(int[] src)
    {
        // This method builds a filtered array of pixels based on the source image.

        int i;
        int sum;

               /*
                   The algorithm takes each pixel in the image and looks at it's 8 neighboring pixels.
                   It then replaces the current pixel with the pixel (of the 8 neighbors and the pixel
                   itself) that has the lowest sum of Red, Green and Blue values.  This has the effect
                   of knocking back the brighter areas and creating a darker image.

                                   1--2--3
                                   |     |
                                   4  5  6
                                   |     |
                                   7--8--9
                   */

        // Loop thru all pixels in the source image
        int pixelCount = src.length;
        for (pixelIndex=0; pixelIndex<pixelCount; pixelIndex++) {
            // Get this (center) pixel's RGB values
            centerRed2 = Color.red(src[pixelIndex]);
            centerGreen2 = Color.green(src[pixelIndex]);
            centerBlue2 = Color.blue(src[pixelIndex]);

            // A pixel counts as an edge pixel when it is in the first or last column or the first
            // or last row. The bottom-row test uses ">", so index
            // imageWidth*imageHeight-imageWidth itself is not caught by it, but that pixel is in
            // column 0 and is caught by the first test. For a 4x3 image the edge indices are 0-4,
            // 7, 8 and 11, leaving 5 and 6 as interior pixels.
            if (pixelIndex%imageWidth == 0 || (pixelIndex+1)%imageWidth == 0 || pixelIndex < imageWidth || pixelIndex > imageWidth*(imageHeight)-imageWidth) {
                // Edge pixel, fake missing pixels by using the center pixel
                upLeftRed = downRightRed = downRed = downLeftRed = rightRed = leftRed = upRightRed = upRed = centerRed2;
                upLeftGreen = downRightGreen = downGreen = downLeftGreen = rightGreen = leftGreen = upRightGreen = upGreen = centerGreen2;
                upLeftBlue = downRightBlue = downBlue = downLeftBlue = rightBlue = leftBlue = upRightBlue = upBlue = centerBlue2;
            }
            else {
                // Get the RGB of the neighboring pixels

                //  1--2--3
                //  |     |
                //  4     6
                //  |     |
                //  7--8--9


                neighborColor = src[pixelIndex-imageWidth-1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);

                neighborColor = src[pixelIndex-imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);

                neighborColor = src[pixelIndex-imageWidth+1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);

                neighborColor = src[pixelIndex-1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);

                neighborColor = src[pixelIndex+1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);

                neighborColor = src[pixelIndex+imageWidth-1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);


                neighborColor = src[pixelIndex+imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);

                neighborColor = src[pixelIndex+imageWidth+1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);

            }

            // See which pixel (including our own) has the lowest RGB sum.

            // Start with our own sum
            bestSum = centerRed2 + centerGreen2 + centerBlue2;
            // Now compare against the neighboring pixels


            sum = upLeftRed + upLeftGreen + upLeftBlue;
            // The test is "<=", so on a tie the neighbour checked later in the order 1..9 replaces
            // the earlier choice. Changing the order or using "<" changes which colour wins among
            // pixels with equal sums.
            if (sum <= bestSum) {
                bestRed = upLeftRed;
                bestGreen = upLeftGreen;
                bestBlue= upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            sum = upRed + upGreen + upBlue;
            if (sum <= bestSum) {
                bestRed = upRed;
                bestGreen = upGreen;
                bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            sum = upRightRed + upRightGreen + upRightBlue;
            if (sum <= bestSum) {
                bestRed = upRightRed;
                bestGreen = upRightGreen;
                bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            sum = leftRed + leftGreen + leftBlue;
            if (sum <= bestSum) {
                bestRed = leftRed;
                bestGreen = leftGreen;
                bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            sum = centerRed2 + centerGreen2 + centerBlue2;
            if (sum <= bestSum) {
                bestRed = centerRed2;
                bestGreen = centerGreen2;
                bestBlue = centerBlue2;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            sum = rightRed + rightGreen + rightBlue;
            if (sum <= bestSum) {
                bestRed = rightRed;
                bestGreen = rightGreen;
                bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            sum = downLeftRed + downLeftGreen + downLeftBlue;
            if (sum <= bestSum) {
                bestRed = downLeftRed;
                bestGreen = downLeftGreen;
                bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            sum = downRed + downGreen + downBlue;
            if (sum <= bestSum) {
                bestRed = downRed;
                bestGreen = downGreen;
                bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            // This is the last candidate, so bestSum is not updated here because nothing reads it
            // after this point.
            sum = downRightRed + downRightGreen + downRightBlue;
            if (sum <= bestSum) {
                bestRed = downRightRed;
                bestGreen = downRightGreen;
                bestBlue = downRightBlue;
            }

            // This stores the colour of the chosen pixel, not a per-channel minimum. Alpha is
            // always set to 255, whatever the source alpha was.
            filteredPixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
        }

        // Convert filteredPixels back into an RGB image.
        pixelCount = filteredPixels.length;
        // Second pass: it rebuilds each pixel from its channels with alpha 255 and writes it to
        // whichever array useAlternate selects.
        for (i = 0; i < pixelCount; i++)
        {
            int pixel = filteredPixels[i];

            // Extract RGB components and construct a new pixel:
            redChannel = Color.red(pixel);
            greenChannel = Color.green(pixel);
            blueChannel = Color.blue(pixel);

            if (useAlternate) {
                alternatePixels[i] = Color.argb(255, redChannel, greenChannel, blueChannel);
            }
            else {
                outputPixels[i] = Color.argb(255, redChannel, greenChannel, blueChannel);
            }

        }


    }

    /**
     * Same darkest-neighbour filter as buildFilteredPixels, but it writes straight into
     * alternatePixels or outputPixels without the filteredPixels step. The target array must be at
     * least pSrc.length long. If the target is the same array as pSrc, pixels already written are
     * read again as neighbours of later pixels.
     */
    public void applyMinFilter(int[] pSrc) {
        // This method builds a filtered array of pixels based on the source image.


        /*
            The algorithm takes each pixel in the image and looks at it's 8 neighboring pixels.
            It then replaces the current pixel with the pixel (of the 8 neighbors and the pixel
            itself) that has the lowest sum of Red, Green and Blue values.  This has the effect
            of knocking back the brighter areas and creating a darker image.

                            1--2--3
                            |     |
                            4  5  6
                            |     |
                            7--8--9
            */

        int pixelCount = pSrc.length;

        // Loop thru all pixels in the source image
        for (pixelIndex=0; pixelIndex<pixelCount; pixelIndex++) {
            // Get this (center) pixel's RGB values
            centerRed2 = Color.red(pSrc[pixelIndex]);
            centerGreen2 = Color.green(pSrc[pixelIndex]);
            centerBlue2 = Color.blue(pSrc[pixelIndex]);

            // Same edge rule as in buildFilteredPixels. Edge pixels compare only against copies of
            // themselves, so they come out unchanged.
            if (pixelIndex%imageWidth == 0 || (pixelIndex+1)%imageWidth == 0 || pixelIndex < imageWidth || pixelIndex > imageWidth*(imageHeight)- imageWidth) {
                // Edge pixel, fake missing pixels by using the center pixel
                upLeftRed = downRightRed = downRed = downLeftRed = rightRed = leftRed = upRightRed = upRed = centerRed2;
                upLeftGreen = downRightGreen = downGreen = downLeftGreen = rightGreen = leftGreen = upRightGreen = upGreen = centerGreen2;
                upLeftBlue = downRightBlue = downBlue = downLeftBlue = rightBlue = leftBlue = upRightBlue = upBlue = centerBlue2;
            }
            else {
                // Get the RGB of the neighboring pixels

//  1--2--3
//  |     |
//  4     6
//  |     |
//  7--8--9


                neighborColor = pSrc[pixelIndex -imageWidth -1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex -imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex -imageWidth +1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex -1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex +1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex + imageWidth -1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);


                neighborColor = pSrc[pixelIndex + imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex + imageWidth +1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);

            }

            // See which pixel (including our own) has the lowest RGB sum.

            // Start with our own sum
            bestSum = centerRed2 + centerGreen2 + centerBlue2;
            // Now compare against the neighboring pixels

            if(upLeftRed + upLeftGreen + upLeftBlue <= bestSum) {
                bestRed = upLeftRed; bestGreen = upLeftGreen; bestBlue= upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(upRed + upGreen + upBlue <= bestSum) {
                bestRed = upRed; bestGreen = upGreen; bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(upRightRed + upRightGreen + upRightBlue <= bestSum) {
                bestRed = upRightRed; bestGreen = upRightGreen; bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(leftRed + leftGreen + leftBlue <= bestSum) {
                bestRed = leftRed; bestGreen = leftGreen; bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(centerRed2 + centerGreen2 + centerBlue2 <= bestSum) {
                bestRed = centerRed2; bestGreen = centerGreen2; bestBlue = centerBlue2;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(rightRed + rightGreen + rightBlue <= bestSum) {
                bestRed = rightRed; bestGreen = rightGreen; bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(downLeftRed + downLeftGreen + downLeftBlue <= bestSum) {
                bestRed = downLeftRed; bestGreen = downLeftGreen; bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(downRed + downGreen + downBlue <= bestSum) {
                bestRed = downRed; bestGreen = downGreen; bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(downRightRed + downRightGreen + downRightBlue <= bestSum) {
                bestRed = downRightRed; bestGreen = downRightGreen; bestBlue= downRightBlue;
            }

            if (useAlternate) {
                alternatePixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            }
            else {
                outputPixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            }
        }


    }

    /**
     * Picks the brightest pixel (highest R+G+B) of each 3x3 neighbourhood. The result always goes
     * to originalPixels; useAlternate is ignored here. If pSrc is originalPixels, pixels already
     * replaced are read as neighbours of later ones, which spreads bright areas further right and
     * down.
     */
    public void applyMaxFilter(int[] pSrc) {
        // This method builds a filtered array of pixels based on the source image.


        /*
            The algorithm takes each pixel in the image and looks at it's 8 neighboring pixels.
            It then replaces the current pixel with the pixel (of the 8 neighbors and the pixel
            itself) that has the highest sum of Red, Green and Blue values.  This has the effect
            of spreading the brighter areas and creating a lighter image.

                            1--2--3
                            |     |
                            4  5  6
                            |     |
                            7--8--9
            */

        int pixelCount = pSrc.length;

        // Loop thru all pixels in the source image
        for (pixelIndex=0; pixelIndex<pixelCount; pixelIndex++) {
            // Get this (center) pixel's RGB values
            centerRed2 = Color.red(pSrc[pixelIndex]);
            centerGreen2 = Color.green(pSrc[pixelIndex]);
            centerBlue2 = Color.blue(pSrc[pixelIndex]);

            if (pixelIndex %imageWidth == 0 || (pixelIndex +1)%imageWidth == 0 || pixelIndex < imageWidth || pixelIndex > imageWidth *(imageHeight)- imageWidth) {
                // Edge pixel, fake missing pixels by using the center pixel
                upLeftRed = downRightRed = downRed = downLeftRed = rightRed = leftRed = upRightRed = upRed = centerRed2;
                upLeftGreen = downRightGreen = downGreen = downLeftGreen = rightGreen = leftGreen = upRightGreen = upGreen = centerGreen2;
                upLeftBlue = downRightBlue = downBlue = downLeftBlue = rightBlue = leftBlue = upRightBlue = upBlue = centerBlue2;
            }
            else {
                // Get the RGB of the neighboring pixels

//  1--2--3
//  |     |
//  4     6
//  |     |
//  7--8--9


                neighborColor = pSrc[pixelIndex -imageWidth -1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex -imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex -imageWidth +1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex -1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex +1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex + imageWidth -1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);


                neighborColor = pSrc[pixelIndex + imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex + imageWidth +1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);

            }

            // See which pixel (including our own) has the highest RGB sum.

            // Start with our own sum
            bestSum = centerRed2 + centerGreen2 + centerBlue2;
            // Now compare against the neighboring pixels

            if(upLeftRed + upLeftGreen + upLeftBlue >= bestSum) {
                bestRed = upLeftRed; bestGreen = upLeftGreen; bestBlue= upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(upRed + upGreen + upBlue >= bestSum) {
                bestRed = upRed; bestGreen = upGreen; bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(upRightRed + upRightGreen + upRightBlue >= bestSum) {
                bestRed = upRightRed; bestGreen = upRightGreen; bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(leftRed + leftGreen + leftBlue >= bestSum) {
                bestRed = leftRed; bestGreen = leftGreen; bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(centerRed2 + centerGreen2 + centerBlue2 >= bestSum) {
                bestRed = centerRed2; bestGreen = centerGreen2; bestBlue = centerBlue2;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(rightRed + rightGreen + rightBlue >= bestSum) {
                bestRed = rightRed; bestGreen = rightGreen; bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(downLeftRed + downLeftGreen + downLeftBlue >= bestSum) {
                bestRed = downLeftRed; bestGreen = downLeftGreen; bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(downRed + downGreen + downBlue >= bestSum) {
                bestRed = downRed; bestGreen = downGreen; bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(downRightRed + downRightGreen + downRightBlue >= bestSum) {
                bestRed = downRightRed; bestGreen = downRightGreen; bestBlue= downRightBlue;
            }

            // Alpha is forced to 255 here as well.
            originalPixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
        }

    }

    /**
     * For each pixel it finds the brightest and the darkest pixel of its 3x3 neighbourhood. It
     * then writes 178 (128+50) shifted by factor times the centre's difference from one of them,
     * clamped to 0..255 per channel.
     */
    void applyTintArray(int[] pSrc, double factor)
    {
        // This method builds a filtered array of pixels based on the source image.


        /*
            The algorithm takes each pixel in the image and looks at it's 8 neighboring pixels.
            It finds the pixel with the highest and the pixel with the lowest sum of Red, Green
            and Blue values (the pixel itself included), then sets the current pixel to 178 plus
            or minus the factor-scaled difference to one of them, chosen by comparing their sums.

                            1--2--3
                            |     |
                            4  5  6
                            |     |
                            7--8--9
            */

        int pixelCount = pSrc.length;

        // Loop thru all pixels in the source image
        for (pixelIndex=0; pixelIndex<pixelCount; pixelIndex++) {
            // Get this (center) pixel's RGB values
            centerRed2 = Color.red(pSrc[pixelIndex]);
            centerGreen2 = Color.green(pSrc[pixelIndex]);
            centerBlue2 = Color.blue(pSrc[pixelIndex]);

            if (pixelIndex %imageWidth == 0 || (pixelIndex +1)%imageWidth == 0 || pixelIndex < imageWidth || pixelIndex > imageWidth *(imageHeight)- imageWidth) {
                // Edge pixel, fake missing pixels by using the center pixel
                upLeftRed = downRightRed = downRed = downLeftRed = rightRed = leftRed = upRightRed = upRed = centerRed2;
                upLeftGreen = downRightGreen = downGreen = downLeftGreen = rightGreen = leftGreen = upRightGreen = upGreen = centerGreen2;
                upLeftBlue = downRightBlue = downBlue = downLeftBlue = rightBlue = leftBlue = upRightBlue = upBlue = centerBlue2;
            }
            else {
                // Get the RGB of the neighboring pixels

//  1--2--3
//  |     |
//  4     6
//  |     |
//  7--8--9


                neighborColor = pSrc[pixelIndex -imageWidth -1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex -imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex -imageWidth +1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex -1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex +1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex + imageWidth -1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);


                neighborColor = pSrc[pixelIndex + imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);

                neighborColor = pSrc[pixelIndex + imageWidth +1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);

            }

            // Start with our own sum
            bestSum = centerRed2 + centerGreen2 + centerBlue2;

            // The centre channels are copied here because bestRed/Green/Blue are overwritten by
            // the brightest-pixel search below. The final formula still needs the original centre
            // values.
            int centerRed = centerRed2;
            int centerGreen = centerGreen2;
            int centerBlue = centerBlue2;

            // Both searches start from the centre's sum. Because of that, bestSum can only grow
            // and altSum can only shrink from that starting value.
            altSum = bestSum;

            // Brightest pixel of the neighbourhood
            if(upLeftRed + upLeftGreen + upLeftBlue >= bestSum) {
                bestRed = upLeftRed; bestGreen = upLeftGreen; bestBlue= upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(upRed + upGreen + upBlue >= bestSum) {
                bestRed = upRed; bestGreen = upGreen; bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(upRightRed + upRightGreen + upRightBlue >= bestSum) {
                bestRed = upRightRed; bestGreen = upRightGreen; bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(leftRed + leftGreen + leftBlue >= bestSum) {
                bestRed = leftRed; bestGreen = leftGreen; bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(centerRed2 + centerGreen2 + centerBlue2 >= bestSum) {
                bestRed = centerRed2; bestGreen = centerGreen2; bestBlue = centerBlue2;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(rightRed + rightGreen + rightBlue >= bestSum) {
                bestRed = rightRed; bestGreen = rightGreen; bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(downLeftRed + downLeftGreen + downLeftBlue >= bestSum) {
                bestRed = downLeftRed; bestGreen = downLeftGreen; bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(downRed + downGreen + downBlue >= bestSum) {
                bestRed = downRed; bestGreen = downGreen; bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            if(downRightRed + downRightGreen + downRightBlue >= bestSum) {
                bestRed = downRightRed; bestGreen = downRightGreen; bestBlue= downRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }

            // Darkest pixel of the neighbourhood
            if(upLeftRed + upLeftGreen + upLeftBlue <= altSum) {
                altRed = upLeftRed; altGreen = upLeftGreen; altBlue = upLeftBlue;
                altSum = altRed + altGreen + altBlue;
            }

            if(upRed + upGreen + upBlue <= altSum) {
                altRed = upRed; altGreen = upGreen; altBlue = upBlue;
                altSum = altRed + altGreen + altBlue;
            }

            if(upRightRed + upRightGreen + upRightBlue <= altSum) {
                altRed = upRightRed; altGreen = upRightGreen; altBlue = upRightBlue;
                altSum = altRed + altGreen + altBlue;
            }

            if(leftRed + leftGreen + leftBlue <= altSum) {
                altRed = leftRed; altGreen = leftGreen; altBlue = leftBlue;
                altSum = altRed + altGreen + altBlue;
            }

            if(centerRed2 + centerGreen2 + centerBlue2 <= altSum) {
                altRed = centerRed2; altGreen = centerGreen2; altBlue = centerBlue2;
                altSum = altRed + altGreen + altBlue;
            }

            if(rightRed + rightGreen + rightBlue <= altSum) {
                altRed = rightRed; altGreen = rightGreen; altBlue = rightBlue;
                altSum = altRed + altGreen + altBlue;
            }

            if(downLeftRed + downLeftGreen + downLeftBlue <= altSum) {
                altRed = downLeftRed; altGreen = downLeftGreen; altBlue = downLeftBlue;
                altSum = altRed + altGreen + altBlue;
            }

            if(downRed + downGreen + downBlue <= altSum) {
                altRed = downRed; altGreen = downGreen; altBlue = downBlue;
                altSum = altRed + altGreen + altBlue;
            }

            if(downRightRed + downRightGreen + downRightBlue <= altSum) {
                altRed = downRightRed; altGreen = downRightGreen; altBlue = downRightBlue;
                altSum = altRed + altGreen + altBlue;
            }

           // Channel values are 0..255, so both sums lie in 0..765 and are never negative. bestSum
           // starts at the centre's sum and can only grow, while altSum can only shrink. This test
           // is therefore false only when both still equal the centre's sum, and then the else
           // branch runs. An edge pixel always takes the else branch, and its result is 178 in
           // every channel, because its difference from itself is 0.
           if (Math.abs(bestSum) > Math.abs(altSum)){
                // Example: centre red 100, darkest red 60, factor 0.5 gives 128 - 20 + 50 = 158. A
                // centre brighter than the darkest neighbour pushes the value below 178.
                bestRed = (int) (128.0 - ((centerRed-altRed)*factor)+50);
                bestGreen = (int) (128.0 - ((centerGreen-altGreen)*factor)+50);
                bestBlue = (int) (128.0 - ((centerBlue-altBlue)*factor)+50);

            }
            else {
                // Example: centre red 100, brightest red 140, factor 0.5 gives 128 + (-20) + 50 =
                // 158.
                bestRed = (int) (128.0 + ((centerRed-bestRed)*factor)+50);
                bestGreen = (int) (128.0 + ((centerGreen-bestGreen)*factor)+50);
                bestBlue = (int) (128.0 + ((centerBlue-bestBlue)*factor)+50);
            }
            // Large factors can push the values past 0..255, for example a difference of 200 with
            // factor 2 gives 578. The clamps keep each channel valid before Color.argb.
            if(bestRed > 255) bestRed = 255;
            if(bestGreen > 255) bestGreen = 255;
            if(bestBlue > 255) bestBlue = 255;

            if(bestRed < 0) bestRed = 0;
            if(bestGreen < 0) bestGreen = 0;
            if(bestBlue < 0) bestBlue = 0;

            // Unlike applyMaxFilter, this writes to alternatePixels or outputPixels, according to
            // useAlternate.
            if (useAlternate) {
                alternatePixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            }
            else {
                outputPixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            }

        }


    }




    //Image dimensions
    int effectLevel;


    /**
     * Writes the brightest pixel of each 3x3 block, by channel sum, into alternatePixels when
     * useAlternate is set and into outputPixels otherwise. pixels must be laid out row by row with
     * length imageWidth*imageHeight, and the target array must be at least that long. An
     * imageWidth of zero makes the % test throw ArithmeticException.
     */
    public void applyMaxFilter2(int[] pixels) {

        int N = pixels.length;


        // Neighbors are read from pixels only. If pixels is the same array as the target, values
        // written earlier in the loop feed the pixels after them.
        for (pixelIndex = 0; pixelIndex < N; pixelIndex++)  // find the local maximum
        {
            centerRed = Color.red(pixels[pixelIndex]);
            centerGreen = Color.green(pixels[pixelIndex]);
            centerBlue = Color.blue(pixels[pixelIndex]);

            // look at the 8 neighbors of the center pixel

            // work with linear address, watch for leftmost and rightmost columns,
            // and first and last rows

            if (pixelIndex % imageWidth == 0 || (pixelIndex + 1) % imageWidth == 0 || pixelIndex < imageWidth || pixelIndex > imageWidth * imageHeight - imageWidth) {
                upLeftRed = centerRed;
                upLeftGreen = centerGreen;
                upLeftBlue = centerBlue;
                // rightmost column or leftmost column or first row or last row
                upRed = centerRed;
                upGreen = centerGreen;
                upBlue = centerBlue;
                upRightRed = centerRed;
                upRightGreen = centerGreen;
                upRightBlue = centerBlue;
                leftRed = centerRed;
                leftGreen = centerGreen;
                leftBlue = centerBlue;
                rightRed = centerRed;
                rightGreen = centerGreen;
                rightBlue = centerBlue;
                downLeftRed = centerRed;
                downLeftGreen = centerGreen;
                downLeftBlue = centerBlue;
                downRed = centerRed;
                downGreen = centerGreen;
                downBlue = centerBlue;
                downRightRed = centerRed;
                downRightGreen = centerGreen;
                downRightBlue = centerBlue;

            } else {
                // not rightmost column or leftmost column or first row or last row

                // top row above current pixel
                neighborColor = pixels[pixelIndex - imageWidth - 1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth + 1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);

                // middle row

                neighborColor = pixels[pixelIndex - 1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + 1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);


                // bottom row

                neighborColor = pixels[pixelIndex + imageWidth - 1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth + 1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);


            }

            // found the neighbors
            // Scan through the neighbors and find the ones with the highest means
            // Assign those to the bests

            bestSum = centerRed + centerGreen + centerBlue;


            // UL
            if ((upLeftRed + upLeftGreen + upLeftBlue) >= bestSum) {
                bestRed = upLeftRed;
                bestGreen = upLeftGreen;
                bestBlue = upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //U
            if ((upRed + upGreen + upBlue) >= bestSum) {
                bestRed = upRed;
                bestGreen = upGreen;
                bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //UR
            if ((upRightRed + upRightGreen + upRightBlue) >= bestSum) {
                bestRed = upRightRed;
                bestGreen = upRightGreen;
                bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //L
            if ((leftRed + leftGreen + leftBlue) >= bestSum) {
                bestRed = leftRed;
                bestGreen = leftGreen;
                bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //C
            if ((centerRed + centerGreen + centerBlue) >= bestSum) {
                bestRed = centerRed;
                bestGreen = centerGreen;
                bestBlue = centerBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //R
            if ((rightRed + rightGreen + rightBlue) >= bestSum) {
                bestRed = rightRed;
                bestGreen = rightGreen;
                bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //DL
            if ((downLeftRed + downLeftGreen + downLeftBlue) >= bestSum) {
                bestRed = downLeftRed;
                bestGreen = downLeftGreen;
                bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //D
            if ((downRed + downGreen + downBlue) >= bestSum) {
                bestRed = downRed;
                bestGreen = downGreen;
                bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            // DR
            if ((downRightRed + downRightGreen + downRightBlue) >= bestSum) {
                bestRed = downRightRed;
                bestGreen = downRightGreen;
                bestBlue = downRightBlue;
            }


            // Alpha is always forced to 255, so any transparency in the input is dropped.
            if (useAlternate) {
                alternatePixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            } else {

                outputPixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            }
        }


    }  //end method applyMaxFilter2


    /**
     * Same maximum filter as applyMaxFilter2, but the whole result goes into mapPixels first and
     * is copied to the target afterwards. All neighbors are therefore read from unmodified input
     * even if pixels is the target array. mapPixels must be allocated with at least pixels.length
     * entries before the call.
     */
    public void applyMaxFilterBuffered(int[] pixels)

    {

        int N = pixels.length;
        int x;


        for (pixelIndex = 0; pixelIndex < N; pixelIndex++)  // find the local maximum

        {
            centerRed = Color.red(pixels[pixelIndex]);
            centerGreen = Color.green(pixels[pixelIndex]);
            centerBlue = Color.blue(pixels[pixelIndex]);

            // look at the 8 neighbors of the center pixel

            // work with linear address, watch for leftmost and rightmost columns,
            // and first and last rows

            if (pixelIndex % imageWidth == 0 || (pixelIndex + 1) % imageWidth == 0 || pixelIndex < imageWidth || pixelIndex > imageWidth * imageHeight - imageWidth) {
                upLeftRed = centerRed;
                upLeftGreen = centerGreen;
                upLeftBlue = centerBlue;
                // rightmost column or leftmost column or first row or last row
                upRed = centerRed;
                upGreen = centerGreen;
                upBlue = centerBlue;
                upRightRed = centerRed;
                upRightGreen = centerGreen;
                upRightBlue = centerBlue;
                leftRed = centerRed;
                leftGreen = centerGreen;
                leftBlue = centerBlue;
                rightRed = centerRed;
                rightGreen = centerGreen;
                rightBlue = centerBlue;
                downLeftRed = centerRed;
                downLeftGreen = centerGreen;
                downLeftBlue = centerBlue;
                downRed = centerRed;
                downGreen = centerGreen;
                downBlue = centerBlue;
                downRightRed = centerRed;
                downRightGreen = centerGreen;
                downRightBlue = centerBlue;

            } else {
                // not rightmost column or leftmost column or first row or last row

                // top row above current pixel
                neighborColor = pixels[pixelIndex - imageWidth - 1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth + 1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);

                // middle row

                neighborColor = pixels[pixelIndex - 1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + 1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);


                // bottom row

                neighborColor = pixels[pixelIndex + imageWidth - 1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth + 1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);


            }

            // found the neighbors
            // Scan through the neighbors and find the ones with the highest means
            // Assign those to the bests

            bestSum = centerRed + centerGreen + centerBlue;


            // UL
            if ((upLeftRed + upLeftGreen + upLeftBlue) >= bestSum) {
                bestRed = upLeftRed;
                bestGreen = upLeftGreen;
                bestBlue = upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //U
            if ((upRed + upGreen + upBlue) >= bestSum) {
                bestRed = upRed;
                bestGreen = upGreen;
                bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //UR
            if ((upRightRed + upRightGreen + upRightBlue) >= bestSum) {
                bestRed = upRightRed;
                bestGreen = upRightGreen;
                bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //L
            if ((leftRed + leftGreen + leftBlue) >= bestSum) {
                bestRed = leftRed;
                bestGreen = leftGreen;
                bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //C
            if ((centerRed + centerGreen + centerBlue) >= bestSum) {
                bestRed = centerRed;
                bestGreen = centerGreen;
                bestBlue = centerBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //R
            if ((rightRed + rightGreen + rightBlue) >= bestSum) {
                bestRed = rightRed;
                bestGreen = rightGreen;
                bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //DL
            if ((downLeftRed + downLeftGreen + downLeftBlue) >= bestSum) {
                bestRed = downLeftRed;
                bestGreen = downLeftGreen;
                bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //D
            if ((downRed + downGreen + downBlue) >= bestSum) {
                bestRed = downRed;
                bestGreen = downGreen;
                bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            // DR
            if ((downRightRed + downRightGreen + downRightBlue) >= bestSum) {
                bestRed = downRightRed;
                bestGreen = downRightGreen;
                bestBlue = downRightBlue;
            }

            mapPixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
        }

        // copy the filtered map into the active output buffer
        N = mapPixels.length;
        for (x = 0; x < N; x++)
        {

            int neighborColor = mapPixels[x];
            redChannel = Color.red(neighborColor);
            greenChannel = Color.green(neighborColor);
            blueChannel = Color.blue(neighborColor);


            if (useAlternate) {
                alternatePixels[x] = Color.argb(255, redChannel, greenChannel, blueChannel);
            } else {

                outputPixels[x] = Color.argb(255, redChannel, greenChannel, blueChannel);
            }

        }
    }  //end method


    /**
     * Builds an inverted grayscale copy of pixels in a freshly allocated basePixels of
     * imageWidth*imageHeight entries, then min-filters it and color-dodges originalPixels with the
     * result. pixels.length must not exceed that size.
     */
    public void invertDesaturatedToTemp(int[] pixels) {

        hsvBuffer = new float[3];

        basePixels = new int[imageWidth * imageHeight];

        int N = pixels.length;
        for (hsvIndex = 0; hsvIndex < N; hsvIndex++) {
            // get the RGB values
            bestRed = Color.red(pixels[hsvIndex]);
            bestGreen = Color.green(pixels[hsvIndex]);
            bestBlue = Color.blue(pixels[hsvIndex]);
            // Create the corresponding HSV values
            Color.RGBToHSV(bestRed, bestGreen, bestBlue, hsvBuffer);
            // knock down the Saturation to zero
            hsvBuffer[1] = 0f;
            // turn it back to RGB
            bestRed = Color.red(Color.HSVToColor(hsvBuffer));
            bestGreen = Color.green(Color.HSVToColor(hsvBuffer));
            bestBlue = Color.blue(Color.HSVToColor(hsvBuffer));
            // Inversion turns bright areas dark, so the min filter that follows spreads the
            // inverted light areas.
            darkestRed = (255 - bestRed);
            darkestGreen = (255 - bestGreen);
            darkestBlue = (255 - bestBlue);

            // now get the RGB back and store them

            basePixels[hsvIndex] = Color.argb(255, darkestRed, darkestGreen, darkestBlue);


        } //end for loop on N pixes

        //invoke the min filterprocess on it. Explicitly send basePixels as the parameter
        dodgeMinFilter(basePixels);

    }


    /**
     * Takes the darkest 3x3 neighbor of pixels by channel sum as the blend layer, then
     * color-dodges the matching pixel of originalPixels with it. The result goes to
     * alternatePixels or outputPixels. originalPixels must be at least as long as pixels.
     */
    void dodgeMinFilter(int pixels[]) {

        int N = pixels.length; //size of image


        for (pixelIndex = 0; pixelIndex < N; pixelIndex++)  // find the local minimum

        {
            centerRed = Color.red(pixels[pixelIndex]);
            centerGreen = Color.green(pixels[pixelIndex]);
            centerBlue = Color.blue(pixels[pixelIndex]);

            // look at the 8 neighbors of the center pixel

            // work with linear address, watch for leftmost and rightmost columns,
            // and first and last rows

            if (pixelIndex % imageWidth == 0 || (pixelIndex + 1) % imageWidth == 0 || pixelIndex < imageWidth || pixelIndex > imageWidth * imageHeight - imageWidth) {
                upLeftRed = centerRed;
                upLeftGreen = centerGreen;
                upLeftBlue = centerBlue;
                // rightmost column or leftmost column or first row or last row
                upRed = centerRed;
                upGreen = centerGreen;
                upBlue = centerBlue;
                upRightRed = centerRed;
                upRightGreen = centerGreen;
                upRightBlue = centerBlue;
                leftRed = centerRed;
                leftGreen = centerGreen;
                leftBlue = centerBlue;
                rightRed = centerRed;
                rightGreen = centerGreen;
                rightBlue = centerBlue;
                downLeftRed = centerRed;
                downLeftGreen = centerGreen;
                downLeftBlue = centerBlue;
                downRed = centerRed;
                downGreen = centerGreen;
                downBlue = centerBlue;
                downRightRed = centerRed;
                downRightGreen = centerGreen;
                downRightBlue = centerBlue;

            } else {
                // not rightmost column or leftmost column or first row or last row

                // top row above current pixel
                neighborColor = pixels[pixelIndex - imageWidth - 1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth + 1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);

                // middle row

                neighborColor = pixels[pixelIndex - 1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + 1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);


                // bottom row

                neighborColor = pixels[pixelIndex + imageWidth - 1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth + 1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);


            }

            // found the neighbors
            // Scan through the neighbors and find the ones with the lowest means
            // Assign those to the bests

            bestSum = centerRed + centerGreen + centerBlue;


            // UL
            if ((upLeftRed + upLeftGreen + upLeftBlue) <= bestSum) {
                bestRed = upLeftRed;
                bestGreen = upLeftGreen;
                bestBlue = upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //U
            if ((upRed + upGreen + upBlue) <= bestSum) {
                bestRed = upRed;
                bestGreen = upGreen;
                bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //UR
            if ((upRightRed + upRightGreen + upRightBlue) <= bestSum) {
                bestRed = upRightRed;
                bestGreen = upRightGreen;
                bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //L
            if ((leftRed + leftGreen + leftBlue) <= bestSum) {
                bestRed = leftRed;
                bestGreen = leftGreen;
                bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //C
            if ((centerRed + centerGreen + centerBlue) <= bestSum) {
                bestRed = centerRed;
                bestGreen = centerGreen;
                bestBlue = centerBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //R
            if ((rightRed + rightGreen + rightBlue) <= bestSum) {
                bestRed = rightRed;
                bestGreen = rightGreen;
                bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //DL
            if ((downLeftRed + downLeftGreen + downLeftBlue) <= bestSum) {
                bestRed = downLeftRed;
                bestGreen = downLeftGreen;
                bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //D
            if ((downRed + downGreen + downBlue) <= bestSum) {
                bestRed = downRed;
                bestGreen = downGreen;
                bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            // DR
            if ((downRightRed + downRightGreen + downRightBlue) <= bestSum) {
                bestRed = downRightRed;
                bestGreen = downRightGreen;
                bestBlue = downRightBlue;
            }

            darkestRed = bestRed;
            darkestGreen = bestGreen;
            darkestBlue = bestBlue;


            // The dodge base comes from originalPixels, not from pixels. When
            // invertDesaturatedToSource calls this, both are the same array, so the base is the
            // inverted gray itself.
            int neighborColor = originalPixels[pixelIndex];
            greenValue = Color.red(neighborColor);
            blueValue = Color.green(neighborColor);
            hueAmount = Color.blue(neighborColor);

            //do this with the dodge algorithm

            if (greenValue == 255)
                bestRed = 255;
            else
                bestRed = (int) (greenValue / (255 - darkestRed) * 255.0);

            if (blueValue == 255)
                bestGreen = 255;
            else
                bestGreen = (int) (blueValue / (255 - darkestGreen) * 255.0);

            if (hueAmount == 255)
                bestBlue = 255;
            else
                bestBlue = (int) (hueAmount / (255 - darkestBlue) * 255.0);


            // Any blend above zero can push the quotient past 255, so this clamp is needed for
            // normal input, not just the zero divisor.
            if (bestRed > 255) bestRed = 255;
            if (bestGreen > 255) bestGreen = 255;
            if (bestBlue > 255) bestBlue = 255;


            // Channels and divisors are never negative here, so these bounds only guard Color.argb
            // against values outside 0..255.
            if (bestRed < 0) bestRed = 0;
            if (bestGreen < 0) bestGreen = 0;
            if (bestBlue < 0) bestBlue = 0;


            if (useAlternate) {

                alternatePixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            } else {

                outputPixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);
            }


        }

    }


    //inverts the desaturated image into originalPixels, then runs the min filter and dodge on it
    public void invertDesaturatedToSource(int[] pixels) {

        hsvBuffer = new float[3];


        int N = pixels.length;
        for (hsvIndex = 0; hsvIndex < N; hsvIndex++) {
            // get the RGB values
            bestRed = Color.red(pixels[hsvIndex]);
            bestGreen = Color.green(pixels[hsvIndex]);
            bestBlue = Color.blue(pixels[hsvIndex]);
            // Create the corresponding HSV values
            Color.RGBToHSV(bestRed, bestGreen, bestBlue, hsvBuffer);
            // knock down the Saturation to zero
            hsvBuffer[1] = 0f;
            // turn it back to RGB
            bestRed = Color.red(Color.HSVToColor(hsvBuffer));
            bestGreen = Color.green(Color.HSVToColor(hsvBuffer));
            bestBlue = Color.blue(Color.HSVToColor(hsvBuffer));
            darkestRed = (255 - bestRed);
            darkestGreen = (255 - bestGreen);
            darkestBlue = (255 - bestBlue);

            // now get the RGB back and store them

            originalPixels[hsvIndex] = Color.argb(255, darkestRed, darkestGreen, darkestBlue);


        } //end for loop on N pixes

        //invoke the min filterprocess on it. Explicitly send originalPixels as the parameter
        dodgeMinFilter(originalPixels);

    }


    //inverts the desaturated image into originalPixels, then runs the min filter and dodge on it in place
    public void invertDesaturatedToSourceAndDodge(int[] pixels) {

        hsvBuffer = new float[3];


        int N = pixels.length;
        for (hsvIndex = 0; hsvIndex < N; hsvIndex++) {
            // get the RGB values
            bestRed = Color.red(pixels[hsvIndex]);
            bestGreen = Color.green(pixels[hsvIndex]);
            bestBlue = Color.blue(pixels[hsvIndex]);
            // Create the corresponding HSV values
            Color.RGBToHSV(bestRed, bestGreen, bestBlue, hsvBuffer);
            // knock down the Saturation to zero
            hsvBuffer[1] = 0f;
            // turn it back to RGB
            bestRed = Color.red(Color.HSVToColor(hsvBuffer));
            bestGreen = Color.green(Color.HSVToColor(hsvBuffer));
            bestBlue = Color.blue(Color.HSVToColor(hsvBuffer));
            darkestRed = (255 - bestRed);
            darkestGreen = (255 - bestGreen);
            darkestBlue = (255 - bestBlue);

            // now get the RGB back and store them

            originalPixels[hsvIndex] = Color.argb(255, darkestRed, darkestGreen, darkestBlue);


        } //end for loop on N pixes

        //invoke the dodge filterprocess on it.
        dodgeMinFilterInPlace(originalPixels);

    }


    //min filter and dodge, writing the result back into originalPixels
    void dodgeMinFilterInPlace(int pixels[]) {

        int N = pixels.length; //size of image
        // the neighbours are read from a copy, so pixels already dodged don't feed the min filter
        pixels = pixels.clone();


        for (pixelIndex = 0; pixelIndex < N; pixelIndex++)  // find the local minimum

        {
            centerRed = Color.red(pixels[pixelIndex]);
            centerGreen = Color.green(pixels[pixelIndex]);
            centerBlue = Color.blue(pixels[pixelIndex]);

            // look at the 8 neighbors of the center pixel

            // work with linear address, watch for leftmost and rightmost columns,
            // and first and last rows

            if (pixelIndex % imageWidth == 0 || (pixelIndex + 1) % imageWidth == 0 || pixelIndex < imageWidth || pixelIndex > imageWidth * imageHeight - imageWidth) {
                upLeftRed = centerRed;
                upLeftGreen = centerGreen;
                upLeftBlue = centerBlue;
                // rightmost column or leftmost column or first row or last row
                upRed = centerRed;
                upGreen = centerGreen;
                upBlue = centerBlue;
                upRightRed = centerRed;
                upRightGreen = centerGreen;
                upRightBlue = centerBlue;
                leftRed = centerRed;
                leftGreen = centerGreen;
                leftBlue = centerBlue;
                rightRed = centerRed;
                rightGreen = centerGreen;
                rightBlue = centerBlue;
                downLeftRed = centerRed;
                downLeftGreen = centerGreen;
                downLeftBlue = centerBlue;
                downRed = centerRed;
                downGreen = centerGreen;
                downBlue = centerBlue;
                downRightRed = centerRed;
                downRightGreen = centerGreen;
                downRightBlue = centerBlue;

            } else {
                // not rightmost column or leftmost column or first row or last row

                // top row above current pixel
                neighborColor = pixels[pixelIndex - imageWidth - 1];
                upLeftRed = Color.red(neighborColor);
                upLeftGreen = Color.green(neighborColor);
                upLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth];
                upRed = Color.red(neighborColor);
                upGreen = Color.green(neighborColor);
                upBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex - imageWidth + 1];
                upRightRed = Color.red(neighborColor);
                upRightGreen = Color.green(neighborColor);
                upRightBlue = Color.blue(neighborColor);

                // middle row

                neighborColor = pixels[pixelIndex - 1];
                leftRed = Color.red(neighborColor);
                leftGreen = Color.green(neighborColor);
                leftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + 1];
                rightRed = Color.red(neighborColor);
                rightGreen = Color.green(neighborColor);
                rightBlue = Color.blue(neighborColor);


                // bottom row

                neighborColor = pixels[pixelIndex + imageWidth - 1];
                downLeftRed = Color.red(neighborColor);
                downLeftGreen = Color.green(neighborColor);
                downLeftBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth];
                downRed = Color.red(neighborColor);
                downGreen = Color.green(neighborColor);
                downBlue = Color.blue(neighborColor);
                neighborColor = pixels[pixelIndex + imageWidth + 1];
                downRightRed = Color.red(neighborColor);
                downRightGreen = Color.green(neighborColor);
                downRightBlue = Color.blue(neighborColor);


            }

            // found the neighbors
            // Scan through the neighbors and find the ones with the lowest means
            // Assign those to the bests

            bestSum = centerRed + centerGreen + centerBlue;


            // UL
            if ((upLeftRed + upLeftGreen + upLeftBlue) <= bestSum) {
                bestRed = upLeftRed;
                bestGreen = upLeftGreen;
                bestBlue = upLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //U
            if ((upRed + upGreen + upBlue) <= bestSum) {
                bestRed = upRed;
                bestGreen = upGreen;
                bestBlue = upBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //UR
            if ((upRightRed + upRightGreen + upRightBlue) <= bestSum) {
                bestRed = upRightRed;
                bestGreen = upRightGreen;
                bestBlue = upRightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //L
            if ((leftRed + leftGreen + leftBlue) <= bestSum) {
                bestRed = leftRed;
                bestGreen = leftGreen;
                bestBlue = leftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //C
            if ((centerRed + centerGreen + centerBlue) <= bestSum) {
                bestRed = centerRed;
                bestGreen = centerGreen;
                bestBlue = centerBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //R
            if ((rightRed + rightGreen + rightBlue) <= bestSum) {
                bestRed = rightRed;
                bestGreen = rightGreen;
                bestBlue = rightBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //DL
            if ((downLeftRed + downLeftGreen + downLeftBlue) <= bestSum) {
                bestRed = downLeftRed;
                bestGreen = downLeftGreen;
                bestBlue = downLeftBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            //D
            if ((downRed + downGreen + downBlue) <= bestSum) {
                bestRed = downRed;
                bestGreen = downGreen;
                bestBlue = downBlue;
                bestSum = bestRed + bestGreen + bestBlue;
            }
            // DR
            if ((downRightRed + downRightGreen + downRightBlue) <= bestSum) {
                bestRed = downRightRed;
                bestGreen = downRightGreen;
                bestBlue = downRightBlue;
            }

            darkestRed = bestRed;
            darkestGreen = bestGreen;
            darkestBlue = bestBlue;


            // Read before the write below, so the base for this pixel is still its pre-dodge
            // value.
            int neighborColor = originalPixels[pixelIndex];
            greenValue = Color.red(neighborColor);
            blueValue = Color.green(neighborColor);
            hueAmount = Color.blue(neighborColor);

            //do this with the dodge algorithm

            if (greenValue == 255)
                bestRed = 255;
            else
                bestRed = (int) (greenValue / (255 - darkestRed) * 255.0);

            if (blueValue == 255)
                bestGreen = 255;
            else
                bestGreen = (int) (blueValue / (255 - darkestGreen) * 255.0);

            if (hueAmount == 255)
                bestBlue = 255;
            else
                bestBlue = (int) (hueAmount / (255 - darkestBlue) * 255.0);


            if (bestRed > 255) bestRed = 255;
            if (bestGreen > 255) bestGreen = 255;
            if (bestBlue > 255) bestBlue = 255;


            if (bestRed < 0) bestRed = 0;
            if (bestGreen < 0) bestGreen = 0;
            if (bestBlue < 0) bestBlue = 0;

            originalPixels[pixelIndex] = Color.argb(255, bestRed, bestGreen, bestBlue);


        }

    }


    static int[] pixelBufferB4;
    static int redPixel4;
    static int greenPixel4;
    static int bluePixel4;
    static int topRightRed;
    static int topRightGreen;
    static int topRightBlue;
    static int currentPixel;
    static int highCount;
    static int lowCount;
    private int contrastBase;
    private int widthForScaling;
    private boolean noFrameApplied;
    private boolean editorToggled;

    /**
     * Dispatches every button on the screen. The effect cases share one shape: pass the canProcess
     * gate, clear it, reset the UI, allocate fresh buffers, copy the current bitmap into the
     * buffer the task reads, then start the task.
     */
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case (R.id.Original_UPPER):
                // The gate is cleared right after the secondary thread starts, so a second tap
                // during processing falls through to break without doing anything.
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    // Only when no frame mode is active is the editor panel opened and
                    // initialized. editorToggled records this, so the same panel is closed again
                    // once the work has been started.
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    // Here outputPixels holds the untouched current bitmap, so "Original" in upper
                    // mode is a direct copy with no task. refreshBitmaps runs at once and the
                    // spinner stays hidden.
                    outputPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    // getPixels writes width * height ints starting at offset 0. The buffer just
                    // allocated is exactly that size, so imageWidth and imageHeight must still
                    // describe loader.currentBitmap, or the call throws.
                    loader.currentBitmap.getPixels(outputPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    refreshBitmaps();
                    loadingIndicator.setVisibility(View.INVISIBLE);
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                }
                break;
            case (R.id.Cartoon_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    // originalPixels is filled from the bitmap and outputPixels is left zeroed;
                    // the task started below is expected to write into outputPixels.
                    originalPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    // The task gets this activity and runs off the UI thread. The buffers above
                    // must be allocated before execute(), because the task may start reading them
                    // straight away.
                    new CartoonTask(this).execute();
                    // Closes the panel only if this click opened it, so a panel the user already
                    // had open stays open.
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    // Called after the task has started, so the effect runs while any interstitial
                    // is shown.
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Cartoon2_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Cartoon2 reads its source from mapPixels, not originalPixels. originalPixels
                    // is allocated but left zeroed.
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new Cartoon2Task(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Cartoon3_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    // Slider effects such as Cartoon3 never set editorToggled and never close the
                    // panel, because the user needs the panel and the slider to adjust the result.
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    // All four frame seekbars are hidden before the effect slider is shown, so at
                    // most one slider is visible at a time.
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    cartoon3SeekBar.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // The slider position and the working amount are set together: progress 50
                    // corresponds to cartoon3Amount 0.5, i.e. the amount is progress / 100.
                    cartoon3SeekBar.setProgress(50);
                    cartoon3Amount = 0.5f;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new Cartoon3Task(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.SoBlack_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    lastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(lastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SoBlackTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.SoColor_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    soColorSeekBar.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Progress 100 matches soColorAmount 1.0, the same progress / 100 scale as
                    // Cartoon3.
                    soColorSeekBar.setProgress(100);
                    soColorAmount = 1.0f;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SoColorTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.SoColor2_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SoColor2Task(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.VividLight_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // VividLight needs two copies of the source: originalPixels and
                    // pixelsVividLight are both filled from the same bitmap, so one can be read
                    // while the other is blended.
                    pixelsVividLight = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loader.currentBitmap.getPixels(pixelsVividLight, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new VividLightTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.BlackBoard_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new BlackBoardTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Pencil_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new PencilTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.ColorPencil_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // ColorPencil fills both mapPixels and basePixels from the bitmap. It also
                    // needs two 3-element float arrays, the size Color.RGBToHSV and
                    // Color.colorToHSV expect for hue, saturation and value.
                    basePixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    sourceHsl = new float[3];
                    floatBuffer = new float[3];
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ColorPencilTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Contour_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    contourSeek.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Unlike the other sliders, the progress (400) and the working value (0) do
                    // not follow a simple scale; contourAmount starts at 0 whatever the slider
                    // shows.
                    contourSeek.setProgress(400);
                    contourAmount = 0;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ContourTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Sobel_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SobelTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.SobelInvert_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SobelInvertTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.HiPass_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    hiPassSeek.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Progress 30 matches hiPassAmount 3.0, so this slider's scale is progress /
                    // 10.
                    hiPassSeek.setProgress(30);
                    hiPassAmount = 3.0f;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new HiPassTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.OilPaint_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new OilPaintTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.OilPaint2_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new OilPaint2Task(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Luminosity_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new LuminosityTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Shine_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    overlayPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(overlayPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ShineTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Blur_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    maskPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(maskPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new BlurTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.MotionBlur_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    blendPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(blendPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new MotionBlurTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Sharpen_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplySharpenTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Minimalize_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    filteredPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(filteredPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new MinimalizeTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Maximalize_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new MaximalizeTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.BandW_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    bwSeekBar.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Black-and-white style effects start their threshold at 128, the middle of
                    // the 0–255 channel range, and the slider shows the same number.
                    bwSeekBar.setProgress(128);
                    bwThreshold = 128;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new BlackAndWhiteTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Hardmix_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    hardmixSeekBar.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    hardmixSeekBar.setProgress(128);
                    bwThreshold = 128;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new HardmixTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Solarize_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    solarizeSeekBar.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    solarizeSeekBar.setProgress(128);
                    bwThreshold = 128;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SolarizeTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Greyscale_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new GreyscaleTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Posterize_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    pixelsPosterize = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(pixelsPosterize, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new PosterizeTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Invert_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    invertSourcePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(invertSourcePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new InvertTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Invert2_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    originalPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new Invert2Task(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Emboss_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new EmbossTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            // Lower-row "Original": alternatePixels gets the untouched bitmap and dirty is set
            // true. The frame modes are not touched here, unlike the upper row.
            case (R.id.Original):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    // workPixels is sized to the image but not filled. Only alternatePixels gets
                    // the bitmap.
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(alternatePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    refreshBitmaps();
                    dirty = true;
                    loadingIndicator.setVisibility(View.INVISIBLE);
                    runInBackground();

                }
                break;
            case (R.id.Cartoon):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new CartoonTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Cartoon2):
                if (canProcess) {



                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new Cartoon2Task(this).execute();
                    runInBackground();
                    maybeShowInterstitial();
                }
                break;
            // Lower-row slider effects show their slider through showEditPanel and never call
            // runInBackground or maybeShowInterstitial; the other lower-row effects call both.
            case (R.id.Cartoon3):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;

                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    cartoon3SeekBar.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    cartoon3SeekBar.setProgress(50);
                    cartoon3Amount = 0.5f;


                    loadingIndicator.setVisibility(View.VISIBLE);

                    new Cartoon3Task(this).execute();
                    showEditPanel();

                }
                break;
            case (R.id.SoBlack):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    lastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(lastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SoBlackTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.SoColor):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    soColorSeekBar.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    soColorSeekBar.setProgress(100);
                    soColorAmount = 1.0f;


                    loadingIndicator.setVisibility(View.VISIBLE);

                    new SoColorTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.SoColor2):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new SoColor2Task(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.VividLight):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    pixelsVividLight = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loader.currentBitmap.getPixels(pixelsVividLight, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new VividLightTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.BlackBoard):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new BlackBoardTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Pencil):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    mapPixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);



                    new PencilTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.ColorPencil):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    basePixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    sourceHsl = new float[3];
                    floatBuffer = new float[3];
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ColorPencilTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Contour):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    contourSeek.setVisibility(View.VISIBLE);
                    useAlternate = true;
                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    contourSeek.setProgress(400);
                    contourAmount = 0;
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ContourTask(this).execute();
                    showEditPanel();

                }
                break;
            case (R.id.Sobel):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new SobelTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.SobelInvert):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SobelInvertTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.HiPass):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hiPassSeek.setVisibility(View.VISIBLE);
                    useAlternate = true;

                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    hiPassSeek.setProgress(30);
                    hiPassAmount = 3.0f;
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new HiPassTask(this).execute();
                    showEditPanel();

                }
                break;
            case (R.id.OilPaint):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new OilPaintTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.OilPaint2):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new OilPaint2Task(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Luminosity):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new LuminosityTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Vintage):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();



                    resetSettings();
                    useAlternate = true;
                    // Texture effects drop workPixels instead of allocating it, so whatever they
                    // run must not read workPixels.
                    if (workPixels != null) {
                        workPixels = null;
                    }

                    originalPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 decodes the texture at two bytes per pixel instead of four.
                    // getPixels still returns ARGB ints, with alpha always 255.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // The texture is scaled to exactly imageWidth x imageHeight, so basePixels[i]
                    // lines up with originalPixels[i] for a pixel-by-pixel blend. A texture with a
                    // different aspect ratio is stretched.
                    Bitmap textBitmap2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.vintage_src, options), imageWidth, imageHeight, true);
                    basePixels = new int[imageWidth * imageHeight];
                    textBitmap2.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    loadingIndicator.setVisibility(View.VISIBLE);


                    new VintageTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.WarmColor):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    if (workPixels != null) {
                        workPixels = null;
                    }
                    originalPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap textureBmpWarm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.warmcolor_src, options), imageWidth, imageHeight, true);
                    basePixels = new int[imageWidth * imageHeight];
                    textureBmpWarm.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new WarmColorTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();



                }
                break;
            case (R.id.DarkColor):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();


                    resetSettings();
                    useAlternate = true;
                    if (workPixels != null) {
                        workPixels = null;
                    }
                    originalPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap darkTexBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.darkcolor_src, options), imageWidth, imageHeight, true);
                    basePixels = new int[imageWidth * imageHeight];
                    darkTexBmp.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    loadingIndicator.setVisibility(View.VISIBLE);
                    new DarkColorTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Shine):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    overlayPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(overlayPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);



                    new ShineTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();


                }
                break;
            case (R.id.Blur):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    maskPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(maskPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new BlurTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.MotionBlur):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    blendPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(blendPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new MotionBlurTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Sharpen):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ApplySharpenTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Minimalize):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    filteredPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(filteredPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new MinimalizeTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();


                }
                break;
            case (R.id.Maximalize):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new MaximalizeTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.BandW):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;

                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    bwSeekBar.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    bwSeekBar.setProgress(128);
                    bwThreshold = 128;


                    loadingIndicator.setVisibility(View.VISIBLE);

                    new BlackAndWhiteTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Hardmix):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;

                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    hardmixSeekBar.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    hardmixSeekBar.setProgress(128);
                    bwThreshold = 128;


                    loadingIndicator.setVisibility(View.VISIBLE);


                    new HardmixTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Solarize):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;

                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    solarizeSeekBar.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    solarizeSeekBar.setProgress(128);
                    bwThreshold = 128;


                    loadingIndicator.setVisibility(View.VISIBLE);


                    new SolarizeTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Greyscale):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new GreyscaleTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Posterize):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    pixelsPosterize = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(pixelsPosterize, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new PosterizeTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Invert):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();


                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    invertSourcePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(invertSourcePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new InvertTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Invert2):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();


                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    contrastPixels = new int[imageWidth * imageHeight];
                    originalPixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new Invert2Task(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Emboss):
                if (canProcess) {



                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    contrastPixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new EmbossTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();


                }
                break;
            // Brightness does not start a task. It shows the two brightness sliders and, the first
            // time only, builds the base buffers they adjust.
            case (R.id.Brightness):
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                lowerBrightnessSeekBar.setVisibility(View.VISIBLE);
                lowerContrastSeekBar.setVisibility(View.VISIBLE);
                useAlternate = true;

                // The buffers are built only once, and not at all if HueValue already built them
                // (hueValueOpened). brightnessInitialized is set even when nothing was built.
                if (!brightnessInitialized) {
                    if (!hueValueOpened) {
                        int size1 = imageWidth * imageHeight;
                        hueValueSource = new int[size1];
                        basePixels = new int[imageWidth * imageHeight];
                        // When an effect result exists, it becomes the base for brightness: every
                        // pixel is copied with its alpha forced to 255, so the sliders never work
                        // on transparent pixels.
                        if (alternatePixels != null) {
                            int size = alternatePixels.length;
                            for (int counter = 0; counter < size; counter++) {
                                // copy each pixel as fully opaque
                                int pixel = alternatePixels[counter];
                                redValue = Color.red(pixel);
                                greenChannel = Color.green(pixel);
                                blueChannel = Color.blue(pixel);
                                int alpha = 255;
                                basePixels[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                                hueValueSource[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                            }
                        }

                        // With no effect result yet, the base comes straight from the current
                        // bitmap. alternatePixels is allocated here, so the next visit takes the
                        // copy path above.
                        if (alternatePixels == null) {
                            alternatePixels = new int[imageWidth * imageHeight];
                            basePixels = new int[imageWidth * imageHeight];
                            loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                            loader.currentBitmap.getPixels(hueValueSource, 0, imageWidth, 0, 0, imageWidth, imageHeight);


                        }

                    }
                }
                brightnessInitialized = true;
                break;
            // HueValue mirrors Brightness and shares the same bottomCropPixels and basePixels.
            // Whichever of the two runs first builds them, and the other reuses them.
            case (R.id.HueValue):
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                hueSeekBar.setVisibility(View.VISIBLE);
                valueSeekBar.setVisibility(View.VISIBLE);
                useAlternate = true;
                // hueValueResult is allocated once per instance and never reallocated, so after
                // Rotate changes the image size it can have a different length from the other
                // buffers.
                if (hueValueResult == null) {
                    hueValueResult = new int[imageWidth * imageHeight];
                }


                if (!hueValueOpened) {
                    if (!brightnessInitialized) {
                        int size18 = imageWidth * imageHeight;
                        hueValueSource = new int[size18];
                        basePixels = new int[imageWidth * imageHeight];
                        if (alternatePixels != null) {
                            int size6 = alternatePixels.length;
                            for (int counter = 0; counter < size6; counter++) {
                                int pixel = alternatePixels[counter];
                                redValue = Color.red(pixel);
                                greenChannel = Color.green(pixel);
                                blueChannel = Color.blue(pixel);
                                int alpha = 255;
                                hueValueSource[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                                basePixels[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                            }
                        }
                        if (alternatePixels == null) {
                            alternatePixels = new int[imageWidth * imageHeight];

                            loader.currentBitmap.getPixels(hueValueSource, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                            loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                        }

                    }

                }
                hueValueOpened = true;
                break;
            // Shadow1 switches the canvas into circleMode, one of four mutually exclusive frame
            // modes; rectMode, sideMode and frameMode are cleared below.
            case (R.id.Shadow1): {
                hideSeekBars();

                backButton.setVisibility(View.VISIBLE);
                // The default quad is laid out only the first time a frame is chosen, i.e. when
                // neither Shadow1 nor Shadow2 has run since the last NoFrame, Reset or Rotate.
                if (!initialized) {
                    if (!shadow1Applied) {
                        // Default frame quad, inset 12% horizontally and 14.5% vertically
                        MCV_loaded.corner1X = imageWidth * 0.12f + MCV_loaded.offsetX;
                        MCV_loaded.corner1Y = imageHeight * 0.145f + MCV_loaded.offsetY;
                        MCV_loaded.corner2X = MCV_loaded.offsetX + imageWidth - imageWidth * 0.12f;
                        // Corners 1–8 run clockwise from the top-left: points 2–3 share the
                        // top-right, 4–5 the bottom-right, 6–7 the bottom-left, and 8 returns to
                        // the top-left. The result is an axis-aligned rectangle.
                        MCV_loaded.corner2Y = MCV_loaded.corner1Y;
                        MCV_loaded.corner3X = MCV_loaded.corner2X;
                        MCV_loaded.corner3Y = MCV_loaded.corner1Y;
                        MCV_loaded.corner4X = MCV_loaded.corner2X;
                        MCV_loaded.corner4Y = MCV_loaded.offsetY + imageHeight - imageHeight * 0.145f;
                        MCV_loaded.corner5X = MCV_loaded.corner2X;
                        MCV_loaded.corner5Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner6X = MCV_loaded.corner1X;
                        MCV_loaded.corner6Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner7X = MCV_loaded.corner1X;
                        MCV_loaded.corner7Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner8X = MCV_loaded.corner1X;
                        MCV_loaded.corner8Y = MCV_loaded.corner1Y;
                        MCV_loaded.tiltAngle = 0.0;
                        // With tiltAngle 0, sin(PI/2 - 0) = 1, so baseHeight is just the vertical
                        // side. For a 1000 x 800 image at offset 0, the corners run from (120,
                        // 116) to (880, 684). That gives width 760, height 568, baseAngle =
                        // atan(568 / 760) ≈ 0.642 rad, baseHeight 568.
                        MCV_loaded.baseAngle = Math.atan((MCV_loaded.corner4Y - MCV_loaded.corner3Y) / (MCV_loaded.corner2X - MCV_loaded.corner1X));
                        MCV_loaded.baseHeight = (float) ((MCV_loaded.corner4Y - MCV_loaded.corner2Y) / Math.sin((Math.PI / 2) - MCV_loaded.tiltAngle));
                        // cos(PI/2 - a) equals sin(a), so radius = baseHeight / sin(a) / 2
                        // is half the rectangle's diagonal: about 474 for the 760 x 568 example.
                        // widthExtent and heightExtent then give back 760 and 568.
                        MCV_loaded.radius = (float) (MCV_loaded.baseHeight / Math.cos((Math.PI / 2) - MCV_loaded.baseAngle) / 2.0);
                        MCV_loaded.widthExtent = (float) (MCV_loaded.radius * 2.0f * Math.cos(MCV_loaded.baseAngle));
                        MCV_loaded.heightExtent = (float) (MCV_loaded.radius * 2.0f * Math.sin(MCV_loaded.baseAngle));

                        // The stroke slider's maximum is 6% of the image width, e.g. 60 for a 1000
                        // px image.
                        float kapott = imageWidth * 0.06f;
                        strokeSeekBar.setMax((int) kapott);
                        // The outline width is 5.25% of the image width (52.5 px at 1000 px), and
                        // the blur radius is a quarter of that (about 13.1 px). The slider's
                        // maximum is 12% of the width (120).
                        MCV_loaded.outlineShadowPaint.setStrokeWidth(imageWidth * 0.0525f);

                        float blurRadius = MCV_loaded.outlineShadowPaint.getStrokeWidth() / 4.0f;
                        MCV_loaded.outlineBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                        float blurMaxVal = imageWidth * 0.12f;
                        outlineSeekBar.setProgress((int) MCV_loaded.outlineShadowPaint.getStrokeWidth());
                        outlineSeekBar.setMax((int) blurMaxVal);


                    }

                }

                // Coming from Shadow2 (initialized true), the quad is kept, and only the circle
                // outline width and blur are reset, and only on the first Shadow1 visit.
                if (initialized) {
                    if (!shadow1Applied) {
                        MCV_loaded.outlineShadowPaint.setStrokeWidth(imageWidth * 0.0525f);
                        float blurRadiusAlt = MCV_loaded.outlineShadowPaint.getStrokeWidth() / 4.0f;
                        MCV_loaded.outlineBlur = new BlurMaskFilter(blurRadiusAlt, BlurMaskFilter.Blur.NORMAL);
                        float blurMaxValAlt = imageWidth * 0.12f;
                        outlineSeekBar.setProgress((int) MCV_loaded.outlineShadowPaint.getStrokeWidth());
                        outlineSeekBar.setMax((int) blurMaxValAlt);
                    }
                }
                // This runs on every visit, so the slider always reflects the current outline
                // width, even when the branches above skipped.
                float blurMaxVal1 = imageWidth * 0.12f;
                outlineSeekBar.setProgress((int) MCV_loaded.outlineShadowPaint.getStrokeWidth());
                outlineSeekBar.setMax((int) blurMaxVal1);
                shadow1Applied = true;

                // The two handle icons are decoded and scaled to 7% of the screen width (about 75
                // px on a 1080 px screen). cornerHandlesHidden is never set in this handler, so they are
                // decoded again on each frame click.
                if (!cornerHandlesHidden) {
                    rotateHandleBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.rotate_keret);
                    rotateHandleBitmap = Bitmap.createScaledBitmap(rotateHandleBitmap, (int) (loader.screenWidth * 0.07f), (int) (loader.screenWidth * 0.07f), true);
                    stretchHandleBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.nyujt_keret);
                    stretchHandleBitmap = Bitmap.createScaledBitmap(stretchHandleBitmap, (int) (loader.screenWidth * 0.07f), (int) (loader.screenWidth * 0.07f), true);

                }
                MCV_loaded.rectMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;

                // Entering circle mode switches to the upper result buffer. If no upper result
                // exists yet, it is seeded from the current bitmap, so the frame has a picture to
                // show.
                if (!MCV_loaded.circleMode) {
                    useAlternate = false;
                    MCV_loaded.circleMode = true;

                    // Exactly one of these two blocks runs: the first allocates outputPixels,
                    // which makes the second's check true. refreshBitmaps is therefore called once
                    // in both cases.
                    if (outputPixels == null) {
                        outputPixels = new int[imageWidth * imageHeight];
                        workPixels = new int[imageWidth * imageHeight];
                        loader.currentBitmap.getPixels(outputPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        refreshBitmaps();
                    }
                    if (outputPixels != null) {
                        refreshBitmaps();

                    }


                }
                break;
            }
            // Shadow2 is rectMode. Its outline is 4.5% of the image width with a blur of half that
            // width, and its slider maximum is 24% of the width, e.g. 45, 22.5 and 240 at 1000 px.
            case (R.id.Shadow2): {
                hideSeekBars();
                backButton.setVisibility(View.VISIBLE);
                // Here the checks are nested the other way round from Shadow1: the quad is built
                // only when neither frame has been chosen. After Shadow1 only the rect paint is
                // reset, and only while initialized is still false.
                if (!shadow1Applied) {

                    if (!initialized) {
                        // Default frame quad, inset 12% horizontally and 14.5% vertically
                        MCV_loaded.corner1X = imageWidth * 0.12f + MCV_loaded.offsetX;
                        MCV_loaded.corner1Y = imageHeight * 0.145f + MCV_loaded.offsetY;
                        MCV_loaded.corner2X = MCV_loaded.offsetX + imageWidth - imageWidth * 0.12f;
                        MCV_loaded.corner2Y = MCV_loaded.corner1Y;
                        MCV_loaded.corner3X = MCV_loaded.corner2X;
                        MCV_loaded.corner3Y = MCV_loaded.corner1Y;
                        MCV_loaded.corner4X = MCV_loaded.corner2X;
                        MCV_loaded.corner4Y = MCV_loaded.offsetY + imageHeight - imageHeight * 0.145f;
                        MCV_loaded.corner5X = MCV_loaded.corner2X;
                        MCV_loaded.corner5Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner6X = MCV_loaded.corner1X;
                        MCV_loaded.corner6Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner7X = MCV_loaded.corner1X;
                        MCV_loaded.corner7Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner8X = MCV_loaded.corner1X;
                        MCV_loaded.corner8Y = MCV_loaded.corner1Y;
                        MCV_loaded.tiltAngle = 0.0;
                        MCV_loaded.baseAngle = Math.atan((MCV_loaded.corner4Y - MCV_loaded.corner3Y) / (MCV_loaded.corner2X - MCV_loaded.corner1X));
                        MCV_loaded.baseHeight = (float) ((MCV_loaded.corner4Y - MCV_loaded.corner2Y) / Math.sin((Math.PI / 2) - MCV_loaded.tiltAngle));
                        MCV_loaded.radius = (float) (MCV_loaded.baseHeight / Math.cos((Math.PI / 2) - MCV_loaded.baseAngle) / 2.0);
                        MCV_loaded.widthExtent = (float) (MCV_loaded.radius * 2.0f * Math.cos(MCV_loaded.baseAngle));
                        MCV_loaded.heightExtent = (float) (MCV_loaded.radius * 2.0f * Math.sin(MCV_loaded.baseAngle));

                        float kppxVal = imageWidth * 0.06f;
                        strokeSeekBar.setMax((int) kppxVal);
                        MCV_loaded.rectShadowPaint.setStrokeWidth(imageWidth * 0.045f);
                        MCV_loaded.rectBlur = new BlurMaskFilter(MCV_loaded.rectShadowPaint.getStrokeWidth() / 2f, BlurMaskFilter.Blur.NORMAL);
                        float cropPxVal = imageWidth * 0.24f;
                        rectOutlineSeekBar.setProgress((int) MCV_loaded.rectShadowPaint.getStrokeWidth());
                        rectOutlineSeekBar.setMax((int) cropPxVal);
                    }

                } else {
                    if (!initialized) {


                        MCV_loaded.rectShadowPaint.setStrokeWidth(imageWidth * 0.045f);
                        MCV_loaded.rectBlur = new BlurMaskFilter(MCV_loaded.rectShadowPaint.getStrokeWidth() / 2f, BlurMaskFilter.Blur.NORMAL);
                        float blurRadiusFish2 = imageWidth * 0.24f;
                        rectOutlineSeekBar.setProgress((int) MCV_loaded.rectShadowPaint.getStrokeWidth());
                        rectOutlineSeekBar.setMax((int) blurRadiusFish2);

                    }

                }

                float blurRadiusFish = imageWidth * 0.24f;
                rectOutlineSeekBar.setProgress((int) MCV_loaded.rectShadowPaint.getStrokeWidth());
                rectOutlineSeekBar.setMax((int) blurRadiusFish);

                // Set on every Shadow2 visit. A later Shadow1 then keeps the quad and skips the
                // circle paint reset in its first branch.
                initialized = true;
                if (!cornerHandlesHidden) {
                    rotateHandleBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.rotate_keret);
                    rotateHandleBitmap = Bitmap.createScaledBitmap(rotateHandleBitmap, (int) (loader.screenWidth * 0.07f), (int) (loader.screenWidth * 0.07f), true);
                    stretchHandleBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.nyujt_keret);
                    stretchHandleBitmap = Bitmap.createScaledBitmap(stretchHandleBitmap, (int) (loader.screenWidth * 0.07f), (int) (loader.screenWidth * 0.07f), true);

                }

                MCV_loaded.circleMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;

                if (!MCV_loaded.rectMode) {
                    useAlternate = false;
                    MCV_loaded.rectMode = true;
                    if (outputPixels != null) {
                        refreshBitmaps();


                    }
                    if (outputPixels == null) {
                        outputPixels = new int[imageWidth * imageHeight];
                        workPixels = new int[imageWidth * imageHeight];
                        loader.currentBitmap.getPixels(outputPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        refreshBitmaps();
                    }


                }
                break;
            }
            case (R.id.Shadow3):
                hideSeekBars();
                backButton.setVisibility(View.VISIBLE);

                Intent intentValue4 = new Intent(this, pro_screen.class);
                startActivity(intentValue4);
                break;
            // NoFrame leaves every frame mode and clears the flags that decide whether the default
            // quad is rebuilt. Dropping outputPixels discards any upper-row result, but
            // alternatePixels is kept.
            case (R.id.NoFrame):
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                // The guide stroke goes back to 1.5% of the image width (15 px at 1000 px), and
                // the slider shows the truncated int.
                float cropSizePx5 = imageWidth * 0.015f;
                MCV_loaded.guidePaint.setStrokeWidth(cropSizePx5);
                int guideStrokeVal = (int) MCV_loaded.guidePaint.getStrokeWidth();
                strokeSeekBar.setProgress(guideStrokeVal);
                MCV_loaded.circleMode = false;
                MCV_loaded.rectMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;
                shadow1Applied = false;
                initialized = false;
                noFrameApplied = false;
                noFrameSet = false;
                if (outputPixels != null) {
                    outputPixels = null;
                }
                if (workPixels != null) {
                    workPixels = null;
                }


                canvasView.invalidate();
                break;

            case (R.id.BlackWhite_black):
                hideSeekBars();
                backButton.setVisibility(View.VISIBLE);
                // The colour only changes while a shadow-style mode is active. frameMode ignores
                // it, and all three shadow paints are set, so switching modes keeps the colour.
                if (MCV_loaded.circleMode || MCV_loaded.rectMode || MCV_loaded.sideMode) {
                    MCV_loaded.outlineShadowPaint.setColor(Color.BLACK);
                    MCV_loaded.rectShadowPaint.setColor(Color.BLACK);
                    MCV_loaded.sideShadowPaint.setColor(Color.BLACK);
                    // Exactly one of the two colour buttons is visible, and it offers the colour
                    // not currently in use.
                    blackButton.setVisibility(View.GONE);
                    whiteButton.setVisibility(View.VISIBLE);
                    canvasView.invalidate();

                }


                break;
            case (R.id.BlackWhite_white):
                hideSeekBars();
                backButton.setVisibility(View.VISIBLE);
                if (MCV_loaded.circleMode || MCV_loaded.rectMode || MCV_loaded.sideMode) {


                    MCV_loaded.outlineShadowPaint.setColor(Color.WHITE);
                    MCV_loaded.rectShadowPaint.setColor(Color.WHITE);
                    MCV_loaded.sideShadowPaint.setColor(Color.WHITE);
                    whiteButton.setVisibility(View.GONE);
                    blackButton.setVisibility(View.VISIBLE);
                    canvasView.invalidate();

                }
                break;
            case (R.id.ColorPicker):
                Intent intentValue5 = new Intent(this, pro_screen.class);

                startActivity(intentValue5);

                break;
            // Upper-row hue editing. It uses outputPixels and, like the lower row, builds its base
            // buffers only once, shared with Brightness_UPPER through upperHueValueOpened and
            // brightnessPrepared.
            case (R.id.HueValue_UPPER):

                if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {

                    toggleEditorPanel();
                    initializeEditor();


                }
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                hideEditButtons();
                upperHueSeekBar.setVisibility(View.VISIBLE);
                upperValueSeekBar.setVisibility(View.VISIBLE);
                useAlternate = false;
                // upperHueValueResult is allocated once and kept across later visits and image-size changes.
                if (upperHueValueResult == null) {
                    int size3 = imageWidth * imageHeight;
                    upperHueValueResult = new int[size3];
                }

                if (!upperHueValueOpened) {

                    if (!brightnessPrepared) {
                        int size2 = imageWidth * imageHeight;
                        upperHueValueSource = new int[size2];
                        basePixels = new int[imageWidth * imageHeight];
                        // The copy forces alpha to 255, as in the lower-row version.
                        if (outputPixels != null) {
                            int size1 = outputPixels.length;

                            for (int counter = 0; counter < size1; counter++) {
                                int pixel = outputPixels[counter];
                                redValue = Color.red(pixel);
                                greenChannel = Color.green(pixel);
                                blueChannel = Color.blue(pixel);
                                int alpha = 255;


                                upperHueValueSource[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                                basePixels[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                            }
                        }

                        // outputPixels is allocated but not filled. The bitmap goes only into
                        // upperHueValueSource and basePixels, and later visits skip this setup
                        // because upperHueValueOpened is set.
                        if (outputPixels == null) {
                            outputPixels = new int[imageWidth * imageHeight];
                            loader.currentBitmap.getPixels(upperHueValueSource, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                            loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);


                        }

                    }
                }

                upperHueValueOpened = true;
                break;
            case (R.id.Brightness_UPPER):

                if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {

                    toggleEditorPanel();
                    initializeEditor();

                }
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                hideEditButtons();

                upperBrightnessSeekBar.setVisibility(View.VISIBLE);
                upperContrastSeekBar.setVisibility(View.VISIBLE);
                useAlternate = false;


                if (!brightnessPrepared) {
                    if (!upperHueValueOpened) {
                        int size1 = imageWidth * imageHeight;
                        upperHueValueSource = new int[size1];
                        basePixels = new int[imageWidth * imageHeight];
                        if (outputPixels != null) {
                            int size = outputPixels.length;

                            for (int counter = 0; counter < size; counter++) {
                                // copy each pixel as fully opaque
                                int pixel = outputPixels[counter];
                                redValue = Color.red(pixel);
                                greenChannel = Color.green(pixel);
                                blueChannel = Color.blue(pixel);
                                int someNumber = 255;

                                basePixels[counter] = Color.argb(someNumber, redValue, greenChannel, blueChannel);
                                upperHueValueSource[counter] = Color.argb(someNumber, redValue, greenChannel, blueChannel);
                            }
                        }

                        if (outputPixels == null) {
                            outputPixels = new int[imageWidth * imageHeight];
                            basePixels = new int[imageWidth * imageHeight];
                            loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                            loader.currentBitmap.getPixels(upperHueValueSource, 0, imageWidth, 0, 0, imageWidth, imageHeight);


                        }
                    }

                }
                brightnessPrepared = true;


                break;
            // Reset clears all frame state and drops every result buffer. The canvas then shows
            // the unedited current bitmap, and both effect rows start from scratch.
            case (R.id.Reset):
                hideSeekBars();
                maskBitmap = null;
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                float cropSizePx2 = imageWidth * 0.015f;
                MCV_loaded.guidePaint.setStrokeWidth(cropSizePx2);
                int cropSizePx1 = (int) MCV_loaded.guidePaint.getStrokeWidth();
                strokeSeekBar.setProgress(cropSizePx1);
                MCV_loaded.circleMode = false;
                MCV_loaded.rectMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;
                shadow1Applied = false;
                initialized = false;
                noFrameApplied = false;
                noFrameSet = false;
                resetSettings();
                loadingIndicator.setVisibility(View.INVISIBLE);
                if (alternatePixels != null) {
                    alternatePixels = null;
                }
                if (outputPixels != null) {
                    outputPixels = null;
                }
                if (workPixels != null) {
                    workPixels = null;
                }
                dirty = false;
                MCV_loaded.hasPreview = false;


                canvasView.invalidate();
                break;
            case (R.id.Frame):
                hideSeekBars();

                // The visibility of shadow1Button is used as the open/closed state of the frame
                // sub-menu, so each click toggles it.
                if (shadow1Button.getVisibility() == View.GONE) {
                    shadow1Button.setVisibility(View.VISIBLE);
                    shadow2Button.setVisibility(View.VISIBLE);
                    shadow3Button.setVisibility(View.VISIBLE);
                    noFrameButton.setVisibility(View.VISIBLE);
                    if (MCV_loaded.outlineShadowPaint.getColor() == Color.BLACK) {
                        blackButton.setVisibility(View.GONE);
                        whiteButton.setVisibility(View.VISIBLE);
                    }
                    if (MCV_loaded.outlineShadowPaint.getColor() == Color.WHITE) {
                        whiteButton.setVisibility(View.GONE);
                        blackButton.setVisibility(View.VISIBLE);
                    }
                    // Any colour other than pure black or white shows the "black" button, the same
                    // as white.
                    if (MCV_loaded.outlineShadowPaint.getColor() != Color.WHITE && MCV_loaded.outlineShadowPaint.getColor() != Color.BLACK) {

                        whiteButton.setVisibility(View.GONE);
                        blackButton.setVisibility(View.VISIBLE);
                    }
                    colorPickerButton.setVisibility(View.VISIBLE);
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    // A zero guide width (e.g. before any frame setup) is replaced by the 1.5%
                    // default, so the guide is always drawn with a visible width.
                    if (MCV_loaded.guidePaint.getStrokeWidth() == 0) {

                        float cropSizePx1f = imageWidth * 0.015f;

                        MCV_loaded.guidePaint.setStrokeWidth(cropSizePx1f);
                        int cropSizeInt = (int) MCV_loaded.guidePaint.getStrokeWidth();
                        strokeSeekBar.setProgress(cropSizeInt);
                    }


                } else {
                    shadow1Button.setVisibility(View.GONE);
                    shadow2Button.setVisibility(View.GONE);
                    shadow3Button.setVisibility(View.GONE);
                    noFrameButton.setVisibility(View.GONE);
                    blackButton.setVisibility(View.GONE);
                    whiteButton.setVisibility(View.GONE);
                    colorPickerButton.setVisibility(View.GONE);
                    if (MCV_loaded.guidePaint.getStrokeWidth() == 0) {

                        float cropSizePx = imageWidth * 0.015f;

                        MCV_loaded.guidePaint.setStrokeWidth(cropSizePx);
                        int cropSizeInt = (int) MCV_loaded.guidePaint.getStrokeWidth();
                        strokeSeekBar.setProgress(cropSizeInt);
                    }
                    // Closing the sub-menu brings back the sliders for the active mode. frameMode
                    // has no sliders.
                    if (MCV_loaded.circleMode) {
                        outlineSeekBar.setVisibility(View.VISIBLE);
                        rectOutlineSeekBar.setVisibility(View.GONE);
                        sideOutlineSeekBar.setVisibility(View.GONE);
                        strokeSeekBar.setVisibility(View.VISIBLE);
                    }
                    if (MCV_loaded.rectMode) {
                        outlineSeekBar.setVisibility(View.GONE);
                        rectOutlineSeekBar.setVisibility(View.VISIBLE);
                        sideOutlineSeekBar.setVisibility(View.GONE);
                        strokeSeekBar.setVisibility(View.VISIBLE);
                    }
                    if (MCV_loaded.sideMode) {
                        outlineSeekBar.setVisibility(View.GONE);
                        rectOutlineSeekBar.setVisibility(View.GONE);
                        sideOutlineSeekBar.setVisibility(View.VISIBLE);
                        strokeSeekBar.setVisibility(View.VISIBLE);
                    }
                    if (MCV_loaded.frameMode) {
                        outlineSeekBar.setVisibility(View.GONE);
                        rectOutlineSeekBar.setVisibility(View.GONE);
                        sideOutlineSeekBar.setVisibility(View.GONE);
                        strokeSeekBar.setVisibility(View.GONE);
                    }

                }
                backButton.setVisibility(View.VISIBLE);

                break;
            // Rotate drops all edits and frame state, decodes the photo again from its source,
            // rotates it by the accumulated angle, and scales it to fit the screen.
            case (R.id.Rotate): {
                hideSeekBars();
                maskBitmap = null;


                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                MCV_loaded.circleMode = false;
                MCV_loaded.rectMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;
                shadow1Applied = false;
                initialized = false;
                noFrameApplied = false;
                noFrameSet = false;
                resetSettings();
                loadingIndicator.setVisibility(View.INVISIBLE);
                dirty = false;
                MCV_loaded.hasPreview = false;
                if (alternatePixels != null) {
                    alternatePixels = null;
                }
                if (outputPixels != null) {
                    outputPixels = null;
                }
                if (workPixels != null) {
                    workPixels = null;
                }
                DisplayMetrics metrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The display's height and width in pixels.
                displayHeightPx = metrics.heightPixels;
                displayWidthPx = metrics.widthPixels;
                int screenWidth = loader.fitWidth;
                int screenHeight = loader.fitHeight;
                BitmapFactory.Options bmp = new BitmapFactory.Options();
                // The first decode reads only the dimensions into bmp.outWidth and bmp.outHeight;
                // no bitmap is allocated.
                bmp.inJustDecodeBounds = true;

                // sourceIsCrop takes priority: when it is set, only the temp file is read.
                // Otherwise sourceIsGallery reads selectedPath and sourceIsCamera reads the app
                // folder. If none of them matches, outWidth and outHeight stay at their defaults.
                if (PIP_studio_main.sourceIsGallery && !PIP_studio_main.sourceIsCrop) {
                    BitmapFactory.decodeFile(loader.selectedPath, bmp);
                }
                if (PIP_studio_main.sourceIsCamera && !PIP_studio_main.sourceIsCrop) {
                    BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + loader.fileName, bmp);
                }
                if (PIP_studio_main.sourceIsCrop) {
                    BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp/Photo in Photo Studio2.tmp", bmp);
                }
                int photoHeight = bmp.outHeight;
                int photoWidth = bmp.outWidth;
                aspectRatio = (float) photoHeight / photoWidth;

                // widthForScaling is the target decode width. For a portrait photo it is the width
                // that fills fitHeight, capped at fitWidth; for a landscape photo it is fitWidth
                // (the cap there never triggers).
                if (photoHeight >= photoWidth) {
                    widthForScaling = (int) (screenHeight / aspectRatio);
                    if (widthForScaling > screenWidth) {
                        widthForScaling = screenWidth;
                    }
                }


                if (photoHeight < photoWidth) {
                    widthForScaling = screenWidth;
                    if (widthForScaling > screenWidth) {
                        widthForScaling = screenWidth;
                    }
                }


                BitmapFactory.Options bmp23 = new BitmapFactory.Options();

                bmp23.inJustDecodeBounds = false;
                // Integer truncation picks the sample size: a 4000 px wide photo with a 1080 px
                // target gives 4000 / 1080 = 3.7, truncated to 3. A target wider than the photo
                // gives 0, which BitmapFactory treats as 1.
                bmp23.inSampleSize = (int) ((float) photoWidth / widthForScaling);

                if (PIP_studio_main.sourceIsGallery && !PIP_studio_main.sourceIsCrop) {

                    loader.currentBitmap = BitmapFactory.decodeFile(loader.selectedPath, bmp23);
                }
                if (PIP_studio_main.sourceIsCamera && !PIP_studio_main.sourceIsCrop) {

                    loader.currentBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + loader.fileName, bmp23);
                }

                if (PIP_studio_main.sourceIsCrop) {

                    loader.currentBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp/Photo in Photo Studio2.tmp", bmp23);
                }


                if (PIP_studio_main.sourceIsCamera) {

                    // totalRotation keeps the total rotation in degrees across Rotate clicks,
                    // adding 90 each time plus any rotation pending in loader.rotationDegrees,
                    // which is then cleared so it is counted only once. The value is never reduced
                    // modulo 360.
                    totalRotation = totalRotation + 90 + loader.rotationDegrees;
                    loader.rotationDegrees = 0;
                }

                if (PIP_studio_main.sourceIsGallery) {

                    totalRotation = totalRotation + 90 + loader.rotationDegrees;
                    loader.rotationDegrees = 0;
                }


                matrix.setRotate(totalRotation);


                // The rotation is applied to the freshly decoded bitmap, so rotations never stack
                // up resampling losses. filter false keeps the 90° steps free of interpolation.
                loader.currentBitmap = Bitmap.createBitmap(loader.currentBitmap, 0, 0, loader.currentBitmap.getWidth(), loader.currentBitmap.getHeight(), matrix, false);
                aspectRatio = (float) loader.currentBitmap.getHeight() / loader.currentBitmap.getWidth();


                // A square bitmap meets both conditions, so both blocks run and the second one's
                // sizing wins.
                if (loader.currentBitmap.getHeight() >= loader.currentBitmap.getWidth()) {
                    imageWidth = (int) (displayHeightPx * loader.imageHeightRatio / aspectRatio);
                    imageHeight = (int) (displayHeightPx * loader.imageHeightRatio);

                    if (imageHeight > displayHeightPx * loader.imageHeightRatio) {
                        imageHeight = (int) (displayHeightPx * loader.imageHeightRatio / aspectRatio);
                        imageWidth = (int) (displayHeightPx * loader.imageHeightRatio);
                    }
                    loader.currentBitmap = Bitmap.createScaledBitmap(loader.currentBitmap, imageWidth, imageHeight, true);
                }

                if (loader.currentBitmap.getHeight() <= loader.currentBitmap.getWidth()) {
                    imageWidth = displayWidthPx;
                    imageHeight = (int) (displayWidthPx * aspectRatio);
                    // A landscape result that would be taller than the allowed height (display
                    // height * imageHeightRatio) is refitted to that height instead.
                    if (imageHeight > displayHeightPx * loader.imageHeightRatio) {
                        imageWidth = (int) (displayHeightPx * loader.imageHeightRatio / aspectRatio);
                        imageHeight = (int) (displayHeightPx * loader.imageHeightRatio);
                    }

                    loader.currentBitmap = Bitmap.createScaledBitmap(loader.currentBitmap, imageWidth, imageHeight, true);
                }

                // The sizes are read back from the final bitmap, so every later buffer and
                // getPixels stride matches it exactly.
                imageWidth = loader.currentBitmap.getWidth();
                imageHeight = loader.currentBitmap.getHeight();

                //centering the scaled displayed bitmap
                MCV_loaded.offsetX = (loader.screenWidth - loader.currentBitmap.getWidth()) / 2;
                MCV_loaded.offsetY = (int) ((loader.screenHeight - loader.currentBitmap.getHeight()) * 0.5f);



                float cropSizePx = imageWidth * 0.015f;

                MCV_loaded.guidePaint.setStrokeWidth(cropSizePx);
                int cropSizeInt = (int) MCV_loaded.guidePaint.getStrokeWidth();
                strokeSeekBar.setProgress(cropSizeInt);

                canvasView.invalidate();
                break;
            }
            case (R.id.Save): {

                // saveImage must run first, because MCV_loaded.savedFile is read right after it
                // for the media-scan broadcast, which makes the saved file visible in the gallery.
                canvasView.saveImage();
                if (MCV_loaded.savedFile != null) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri2 = Uri.fromFile(MCV_loaded.savedFile);
                    intent.setData(uri2);
                    this.sendBroadcast(intent);
                }
                showInterstitialEveryThird();

                break;
            }
            case (R.id.Share): {

                canvasView.saveImage();

                if (MCV_loaded.savedFile != null) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri1 = Uri.fromFile(MCV_loaded.savedFile);
                    intent.setData(uri1);
                    this.sendBroadcast(intent);
                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                    intent2.setType("image/*");
                    Uri uri = Uri.fromFile(MCV_loaded.savedFile);
                    intent2.putExtra(Intent.EXTRA_STREAM, uri);
                    intent2.putExtra(Intent.EXTRA_SUBJECT, "Photo in Photo Studio image sharing");
                    this.startActivity(Intent.createChooser(intent2, "Share via"));
                }

                break;
            }
            // Menu and Back are mirror images: Menu hides the tool strip and shows the toolbar
            // buttons, and Back restores the strip and hides every toolbar and frame sub-menu
            // button.
            case (R.id.Menu):


                menuToggleButton.setVisibility(View.GONE);
                toolScrollView.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.VISIBLE);

                frameModeButton.setVisibility(View.VISIBLE);
                rotateButton.setVisibility(View.VISIBLE);
                saveImageButton.setVisibility(View.VISIBLE);
                shareImageButton.setVisibility(View.VISIBLE);

                resetButton.setVisibility(View.VISIBLE);


                break;
            case (R.id.Back):
                menuToggleButton.setVisibility(View.VISIBLE);
                toolScrollView.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                frameModeButton.setVisibility(View.GONE);
                rotateButton.setVisibility(View.GONE);
                saveImageButton.setVisibility(View.GONE);
                shareImageButton.setVisibility(View.GONE);
                resetButton.setVisibility(View.GONE);
                shadow1Button.setVisibility(View.GONE);
                shadow2Button.setVisibility(View.GONE);
                shadow3Button.setVisibility(View.GONE);
                noFrameButton.setVisibility(View.GONE);
                blackButton.setVisibility(View.GONE);
                whiteButton.setVisibility(View.GONE);
                colorPickerButton.setVisibility(View.GONE);
                // After Back, the sliders for the active frame mode come back, and hideSeekBars
                // runs first so no effect slider stays visible next to them.
                if (MCV_loaded.circleMode) {
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.VISIBLE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.VISIBLE);
                }
                if (MCV_loaded.rectMode) {
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.VISIBLE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.VISIBLE);
                }
                if (MCV_loaded.sideMode) {
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.VISIBLE);
                    strokeSeekBar.setVisibility(View.VISIBLE);
                }
                if (MCV_loaded.frameMode) {
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens the menu panel when it is closed and closes it when it is open, as the Menu and Back
     * buttons do.
     */
    private void toggleEditorPanel() {
        onClick(menuToggleButton.getVisibility() == View.VISIBLE ? menuToggleButton : backButton);
    }


    
    private LinearLayout ll;
    private LinearLayout ll_UPPER;
    
    private Button Original,Cartoon,Cartoon2,Cartoon3,SoBlack,SoColor,SoColor2,VividLight,BlackBoard,Pencil,
                   ColorPencil,Contour,Sobel,SobelInvert,HiPass,OilPaint,OilPaint2,Luminosity,Vintage,WarmColor,
                   DarkColor,Shine,Blur,MotionBlur,Sharpen,Minimalize,Maximalize,BandW,Hardmix,Solarize,
                   Greyscale,Posterize,Invert,Invert2,Emboss,Brightness,HueValue;
    
    private Button Original_UPPER,Cartoon_UPPER,Cartoon2_UPPER,Cartoon3_UPPER,SoBlack_UPPER,SoColor_UPPER,SoColor2_UPPER,
                   VividLight_UPPER,BlackBoard_UPPER,Pencil_UPPER,ColorPencil_UPPER,Contour_UPPER,Sobel_UPPER,
                   SobelInvert_UPPER,HiPass_UPPER,OilPaint_UPPER,OilPaint2_UPPER,Luminosity_UPPER,Shine_UPPER,
                   Blur_UPPER,MotionBlur_UPPER,Sharpen_UPPER,Minimalize_UPPER,Maximalize_UPPER,BandW_UPPER,
                   Hardmix_UPPER,Solarize_UPPER,Greyscale_UPPER,Posterize_UPPER,Invert_UPPER,Invert2_UPPER,
                   Emboss_UPPER,Brightness_UPPER,HueValue_UPPER;   
    
    
    private int actIndex,btnsizeD,mode;
    
static int[] tempPix3;

@Override
protected void onCreate(Bundle savedInstanceState)
{
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    setContentView(R.layout.loadedimage);    
    canvasView=(MCV_loaded)findViewById(R.id.mcv);
    // This view is forced to draw in software rather than through the hardware layer.
    canvasView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    
    toolScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);    
   
    //Main Task Bar Buttons    
    btnsizeD = (int) (loader.buttonSizePx * 0.8F);    
    menuToggleButton  = (Button) findViewById(R.id.Menu);
    // Only the main task bar buttons (Menu, Back, Frame, Rotate, Save, Share, Reset) use the 1.2
    // height factor. The shadow, frame and colour option buttons stay square at btnsizeD.
    menuToggleButton.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    menuToggleButton.getLayoutParams().width = btnsizeD;    
    menuToggleButton.setOnClickListener(this);   
    
    backButton  = (Button) findViewById(R.id.Back);
    backButton.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    backButton.getLayoutParams().width = btnsizeD;    
    backButton.setOnClickListener(this);
    // Everything except Menu starts hidden. Other code is expected to reveal these buttons and
    // seek bars as the user moves through the menus.
    backButton.setVisibility(View.GONE);
    
    frameModeButton  = (Button) findViewById(R.id.Frame);
    frameModeButton.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    frameModeButton.getLayoutParams().width = btnsizeD;    
    frameModeButton.setOnClickListener(this);
    frameModeButton.setVisibility(View.GONE);    
    
    shadow1Button  = (Button) findViewById(R.id.Shadow1);
    shadow1Button.getLayoutParams().height = btnsizeD;
    shadow1Button.getLayoutParams().width = btnsizeD;    
    shadow1Button.setOnClickListener(this);
    shadow1Button.setVisibility(View.GONE);    
    
    shadow2Button  = (Button) findViewById(R.id.Shadow2);
    shadow2Button.getLayoutParams().height = btnsizeD;
    shadow2Button.getLayoutParams().width = btnsizeD;    
    shadow2Button.setOnClickListener(this);
    shadow2Button.setVisibility(View.GONE);
    
    shadow3Button  = (Button) findViewById(R.id.Shadow3);
    shadow3Button.getLayoutParams().height = btnsizeD;
    shadow3Button.getLayoutParams().width = btnsizeD;    
    shadow3Button.setOnClickListener(this);
    shadow3Button.setVisibility(View.GONE);    
    
    noFrameButton  = (Button) findViewById(R.id.NoFrame);
    noFrameButton.getLayoutParams().height = btnsizeD;
    noFrameButton.getLayoutParams().width = btnsizeD;    
    noFrameButton.setOnClickListener(this);
    noFrameButton.setVisibility(View.GONE);

    blackButton  = (Button) findViewById(R.id.BlackWhite_black);
    blackButton.getLayoutParams().height = btnsizeD;
    blackButton.getLayoutParams().width = btnsizeD;    
    blackButton.setOnClickListener(this);
    blackButton.setVisibility(View.GONE);
    
    whiteButton  = (Button) findViewById(R.id.BlackWhite_white);
    whiteButton.getLayoutParams().height = btnsizeD;
    whiteButton.getLayoutParams().width = btnsizeD;    
    whiteButton.setOnClickListener(this);
    whiteButton.setVisibility(View.GONE);
    
    colorPickerButton  = (Button) findViewById(R.id.ColorPicker);
    colorPickerButton.getLayoutParams().height = btnsizeD;
    colorPickerButton.getLayoutParams().width = btnsizeD;    
    colorPickerButton.setOnClickListener(this);
    colorPickerButton.setVisibility(View.GONE);
         
    rotateButton  = (Button) findViewById(R.id.Rotate);
    rotateButton.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    rotateButton.getLayoutParams().width = btnsizeD;    
    rotateButton.setOnClickListener(this);
    rotateButton.setVisibility(View.GONE);
    
    saveImageButton  = (Button) findViewById(R.id.Save);
    saveImageButton.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    saveImageButton.getLayoutParams().width = btnsizeD;    
    saveImageButton.setOnClickListener(this);
    saveImageButton.setVisibility(View.GONE);
       
    shareImageButton  = (Button) findViewById(R.id.Share);
    shareImageButton.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    shareImageButton.getLayoutParams().width = btnsizeD;    
    shareImageButton.setOnClickListener(this);
    shareImageButton.setVisibility(View.GONE); 
    
    resetButton =  (Button) findViewById(R.id.Reset);
    resetButton.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    resetButton.getLayoutParams().width = btnsizeD;    
    resetButton.setOnClickListener(this);
    resetButton.setVisibility(View.GONE);
    
    ll = (LinearLayout) findViewById(R.id.hchild);
    // Both filter strips are exactly one tall button high, so they must be kept in step with h1
    // below.
    ll.getLayoutParams().height = (int) (btnsizeD * 1.2F);
		
    // These flags come from resource booleans, so their values depend on which resource qualifiers
    // match the device.
    boolean isTabletW600 = this.getResources().getBoolean(R.bool.isTablet_w600);
    boolean isTabletW720 = this.getResources().getBoolean(R.bool.isTablet_w720);
		
    Original  = (Button) findViewById(R.id.Original);    
    Original.setOnClickListener(this);
	    
    Cartoon = (Button) findViewById(R.id.Cartoon);    
    Cartoon.setOnClickListener(this);
	    
    Cartoon2  = (Button) findViewById(R.id.Cartoon2);    
    Cartoon2.setOnClickListener(this);
	    
    Cartoon3  = (Button) findViewById(R.id.Cartoon3);    
    Cartoon3.setOnClickListener(this);
	    
    SoBlack  = (Button) findViewById(R.id.SoBlack);    
    SoBlack.setOnClickListener(this); 
	    
    SoColor  = (Button) findViewById(R.id.SoColor);    
    SoColor.setOnClickListener(this); 
	    
    SoColor2  = (Button) findViewById(R.id.SoColor2);    
    SoColor2.setOnClickListener(this);
	    
    VividLight  = (Button) findViewById(R.id.VividLight);    
    VividLight.setOnClickListener(this);
	    
    BlackBoard  = (Button) findViewById(R.id.BlackBoard);    
    BlackBoard.setOnClickListener(this);
	    
    Pencil  = (Button) findViewById(R.id.Pencil);    
    Pencil.setOnClickListener(this);
	    
    ColorPencil  = (Button) findViewById(R.id.ColorPencil);    
    ColorPencil.setOnClickListener(this);
	    
    Contour  = (Button) findViewById(R.id.Contour);   
    Contour.setOnClickListener(this);
	    
    Sobel = (Button) findViewById(R.id.Sobel);    
    Sobel.setOnClickListener(this);
	    
    SobelInvert = (Button) findViewById(R.id.SobelInvert);    
    SobelInvert.setOnClickListener(this);
	    
    HiPass  = (Button) findViewById(R.id.HiPass);    
    HiPass.setOnClickListener(this);
	    
    OilPaint  = (Button) findViewById(R.id.OilPaint);    
    OilPaint.setOnClickListener(this);
	    
    OilPaint2  = (Button) findViewById(R.id.OilPaint2);    
    OilPaint2.setOnClickListener(this);
	    
    Luminosity  = (Button) findViewById(R.id.Luminosity);    
    Luminosity.setOnClickListener(this);
    
    Vintage  = (Button) findViewById(R.id.Vintage);    
    Vintage.setOnClickListener(this);
	    
    WarmColor  = (Button) findViewById(R.id.WarmColor);    
    WarmColor.setOnClickListener(this);
	    
    DarkColor  = (Button) findViewById(R.id.DarkColor);    
    DarkColor.setOnClickListener(this);
	    
    Shine  = (Button) findViewById(R.id.Shine);    
    Shine.setOnClickListener(this);
	    
    Blur  = (Button) findViewById(R.id.Blur);    
    Blur.setOnClickListener(this);
	    
    MotionBlur = (Button) findViewById(R.id.MotionBlur);    
    MotionBlur.setOnClickListener(this);
	    
    Sharpen  = (Button) findViewById(R.id.Sharpen);    
    Sharpen.setOnClickListener(this);
	    
    Minimalize  = (Button) findViewById(R.id.Minimalize);    
    Minimalize.setOnClickListener(this); 
	    
    Maximalize  = (Button) findViewById(R.id.Maximalize);    
    Maximalize.setOnClickListener(this); 
	    
    BandW  = (Button) findViewById(R.id.BandW);    
    BandW.setOnClickListener(this);
	    
    Hardmix  = (Button) findViewById(R.id.Hardmix);    
    Hardmix.setOnClickListener(this);
	    
    Solarize  = (Button) findViewById(R.id.Solarize);    
    Solarize.setOnClickListener(this);
	    
    Greyscale  = (Button) findViewById(R.id.Greyscale);    
    Greyscale.setOnClickListener(this);
	    
    Posterize  = (Button) findViewById(R.id.Posterize);   
    Posterize.setOnClickListener(this);
	    
    Invert = (Button) findViewById(R.id.Invert);    
    Invert.setOnClickListener(this);
	    
    Invert2  = (Button) findViewById(R.id.Invert2);    
    Invert2.setOnClickListener(this);
	   
    Emboss  = (Button) findViewById(R.id.Emboss);    
    Emboss.setOnClickListener(this);
	    
    Brightness = (Button) findViewById(R.id.Brightness);    
    Brightness.setOnClickListener(this);
	    
    HueValue  = (Button) findViewById(R.id.HueValue);    
    HueValue.setOnClickListener(this);
	    
    cartoon3SeekBar = (SeekBar) findViewById(R.id.Cartoon3_seek);    
    cartoon3SeekBar.setOnSeekBarChangeListener(this);
	    
    soColorSeekBar  = (SeekBar) findViewById(R.id.SoColor_seek);    
    soColorSeekBar.setOnSeekBarChangeListener(this);
	    
    contourSeek  = (SeekBar) findViewById(R.id.Contour_seek);    
    contourSeek.setOnSeekBarChangeListener(this);
	    
    hiPassSeek  = (SeekBar) findViewById(R.id.HiPass_seek);    
    hiPassSeek.setOnSeekBarChangeListener(this);
	    
    bwSeekBar  = (SeekBar) findViewById(R.id.BlackAndWhite_seek);    
    bwSeekBar.setOnSeekBarChangeListener(this); 
	    
    hardmixSeekBar  = (SeekBar) findViewById(R.id.Hardmix_seek);    
    hardmixSeekBar.setOnSeekBarChangeListener(this);
	    
    solarizeSeekBar  = (SeekBar) findViewById(R.id.Solarize_seek);    
    solarizeSeekBar.setOnSeekBarChangeListener(this);
	    
    lowerBrightnessSeekBar  = (SeekBar) findViewById(R.id.Brightness_seek);    
    lowerBrightnessSeekBar.setOnSeekBarChangeListener(this);
	    
    lowerContrastSeekBar = (SeekBar) findViewById(R.id.Contrast_seek);    
    lowerContrastSeekBar.setOnSeekBarChangeListener(this);
	    
    hueSeekBar  = (SeekBar) findViewById(R.id.Hue_seek);    
    hueSeekBar.setOnSeekBarChangeListener(this);
	    
    valueSeekBar  = (SeekBar) findViewById(R.id.Value_seek);    
    valueSeekBar.setOnSeekBarChangeListener(this);
	    
    upperBrightnessSeekBar  = (SeekBar) findViewById(R.id.Brightness_seek_upper);    
    upperBrightnessSeekBar.setOnSeekBarChangeListener(this); 
	    
    upperContrastSeekBar  = (SeekBar) findViewById(R.id.Contrast_seek_upper);    
    upperContrastSeekBar.setOnSeekBarChangeListener(this);
	    
    upperHueSeekBar  = (SeekBar) findViewById(R.id.Hue_seek_upper);    
    upperHueSeekBar.setOnSeekBarChangeListener(this);
	    
    upperValueSeekBar  = (SeekBar) findViewById(R.id.Value_seek_upper);    
    upperValueSeekBar.setOnSeekBarChangeListener(this);
	    
    ll_UPPER = (LinearLayout) findViewById(R.id.hchild_UPPER);
    ll_UPPER.getLayoutParams().height = (int) (btnsizeD * 1.2F);
	    
    Original_UPPER  = (Button) findViewById(R.id.Original_UPPER);    
    Original_UPPER.setOnClickListener(this);
	    
    Cartoon_UPPER = (Button) findViewById(R.id.Cartoon_UPPER);    
    Cartoon_UPPER.setOnClickListener(this);
	    
    Cartoon2_UPPER = (Button) findViewById(R.id.Cartoon2_UPPER);    
    Cartoon2_UPPER.setOnClickListener(this);
	    
    Cartoon3_UPPER  = (Button) findViewById(R.id.Cartoon3_UPPER);    
    Cartoon3_UPPER.setOnClickListener(this);
	   
    SoBlack_UPPER  = (Button) findViewById(R.id.SoBlack_UPPER);    
    SoBlack_UPPER.setOnClickListener(this);
	    
    SoColor_UPPER = (Button) findViewById(R.id.SoColor_UPPER);    
    SoColor_UPPER.setOnClickListener(this);
	    
    SoColor2_UPPER  = (Button) findViewById(R.id.SoColor2_UPPER);    
    SoColor2_UPPER.setOnClickListener(this);
	    
    VividLight_UPPER = (Button) findViewById(R.id.VividLight_UPPER);    
    VividLight_UPPER.setOnClickListener(this);
	    
    BlackBoard_UPPER  = (Button) findViewById(R.id.BlackBoard_UPPER);    
    BlackBoard_UPPER.setOnClickListener(this);
	    
    Pencil_UPPER  = (Button) findViewById(R.id.Pencil_UPPER);    
    Pencil_UPPER.setOnClickListener(this);
	    
    ColorPencil_UPPER  = (Button) findViewById(R.id.ColorPencil_UPPER);    
    ColorPencil_UPPER.setOnClickListener(this); 
	    
    Contour_UPPER  = (Button) findViewById(R.id.Contour_UPPER);    
    Contour_UPPER.setOnClickListener(this);
	    
    Sobel_UPPER  = (Button) findViewById(R.id.Sobel_UPPER);    
    Sobel_UPPER.setOnClickListener(this);
	    
    SobelInvert_UPPER  = (Button) findViewById(R.id.SobelInvert_UPPER);    
    SobelInvert_UPPER.setOnClickListener(this);
	    
    HiPass_UPPER = (Button) findViewById(R.id.HiPass_UPPER);    
    HiPass_UPPER.setOnClickListener(this);
	    
    OilPaint_UPPER  = (Button) findViewById(R.id.OilPaint_UPPER);    
    OilPaint_UPPER.setOnClickListener(this);
	    
    OilPaint2_UPPER  = (Button) findViewById(R.id.OilPaint2_UPPER);    
    OilPaint2_UPPER.setOnClickListener(this);
	    
    Luminosity_UPPER  = (Button) findViewById(R.id.Luminosity_UPPER);    
    Luminosity_UPPER.setOnClickListener(this);
	    
    Shine_UPPER  = (Button) findViewById(R.id.Shine_UPPER);    
    Shine_UPPER.setOnClickListener(this);
	    
        Blur_UPPER  = (Button) findViewById(R.id.Blur_UPPER);    
        Blur_UPPER.setOnClickListener(this);
        
        MotionBlur_UPPER = (Button) findViewById(R.id.MotionBlur_UPPER);    
        MotionBlur_UPPER.setOnClickListener(this);
        
        Sharpen_UPPER  = (Button) findViewById(R.id.Sharpen_UPPER);    
        Sharpen_UPPER.setOnClickListener(this);
        
        Minimalize_UPPER  = (Button) findViewById(R.id.Minimalize_UPPER);    
        Minimalize_UPPER.setOnClickListener(this); 
        
        Maximalize_UPPER  = (Button) findViewById(R.id.Maximalize_UPPER);    
        Maximalize_UPPER.setOnClickListener(this);
        
        BandW_UPPER  = (Button) findViewById(R.id.BandW_UPPER);    
        BandW_UPPER.setOnClickListener(this);
        
        Hardmix_UPPER  = (Button) findViewById(R.id.Hardmix_UPPER);    
        Hardmix_UPPER.setOnClickListener(this);
        
        Solarize_UPPER  = (Button) findViewById(R.id.Solarize_UPPER);    
        Solarize_UPPER.setOnClickListener(this);
        
        Greyscale_UPPER = (Button) findViewById(R.id.Greyscale_UPPER);    
        Greyscale_UPPER.setOnClickListener(this);
        
        Posterize_UPPER  = (Button) findViewById(R.id.Posterize_UPPER);    
        Posterize_UPPER.setOnClickListener(this);
        
        Invert_UPPER  = (Button) findViewById(R.id.Invert_UPPER);    
        Invert_UPPER.setOnClickListener(this);
       
        Invert2_UPPER  = (Button) findViewById(R.id.Invert2_UPPER);    
        Invert2_UPPER.setOnClickListener(this);
        
        Emboss_UPPER = (Button) findViewById(R.id.Emboss_UPPER);    
        Emboss_UPPER.setOnClickListener(this);
        
        Brightness_UPPER  = (Button) findViewById(R.id.Brightness_UPPER);    
        Brightness_UPPER.setOnClickListener(this);
        
        HueValue_UPPER = (Button) findViewById(R.id.HueValue_UPPER);    
        HueValue_UPPER.setOnClickListener(this);
        
        // The density is taken from the loader's stored metrics, not from this activity's
        // resources.
        int screenDpi = loader.displayMetrics.densityDpi;
        
        // Each density test uses "!=", and one value cannot equal all six densities at once, so
        // this condition is true on every device and the resizing block below always runs,
        // whatever the tablet flags hold.
        if(isTabletW600 || isTabletW720 || screenDpi != 240 || screenDpi != 120 || screenDpi != 160 
           || screenDpi != 320 || screenDpi != 480 || screenDpi != 640) 
        {   
    	// Filter buttons get the same taller-than-wide shape as the main task bar buttons. For
    	// example, a btnsizeD of 80 gives h1 = 96.
    	int h1=(int)  (btnsizeD*1.2F);
      
    	Original_UPPER.getLayoutParams().width = btnsizeD;   
        Original_UPPER.getLayoutParams().height = h1;
        
        Cartoon_UPPER.getLayoutParams().width = btnsizeD;   
        Cartoon_UPPER.getLayoutParams().height = h1;
        
        Cartoon2_UPPER.getLayoutParams().width = btnsizeD;   
        Cartoon2_UPPER.getLayoutParams().height = h1;
        
        Cartoon3_UPPER.getLayoutParams().width = btnsizeD;   
        Cartoon3_UPPER.getLayoutParams().height = h1;
        
        SoBlack_UPPER.getLayoutParams().width = btnsizeD;   
        SoBlack_UPPER.getLayoutParams().height = h1;
        
        SoColor_UPPER.getLayoutParams().width = btnsizeD;   
        SoColor_UPPER.getLayoutParams().height = h1;
        
        SoColor2_UPPER.getLayoutParams().width = btnsizeD;   
        SoColor2_UPPER.getLayoutParams().height = h1;
        
        VividLight_UPPER.getLayoutParams().width = btnsizeD;   
        VividLight_UPPER.getLayoutParams().height = h1;
        
        BlackBoard_UPPER.getLayoutParams().width = btnsizeD;   
        BlackBoard_UPPER.getLayoutParams().height = h1;
        
        Pencil_UPPER.getLayoutParams().width = btnsizeD;   
        Pencil_UPPER.getLayoutParams().height = h1;
        
        ColorPencil_UPPER.getLayoutParams().width = btnsizeD;   
        ColorPencil_UPPER.getLayoutParams().height = h1;
        
        Contour_UPPER.getLayoutParams().width = btnsizeD;   
        Contour_UPPER.getLayoutParams().height = h1;
        
        Sobel_UPPER.getLayoutParams().width = btnsizeD;   
        Sobel_UPPER.getLayoutParams().height = h1;
        
        SobelInvert_UPPER.getLayoutParams().width = btnsizeD;   
        SobelInvert_UPPER.getLayoutParams().height = h1;
        
        HiPass_UPPER.getLayoutParams().width = btnsizeD;   
        HiPass_UPPER.getLayoutParams().height = h1;
        
        OilPaint_UPPER.getLayoutParams().width = btnsizeD;   
        OilPaint_UPPER.getLayoutParams().height = h1;
        
        OilPaint2_UPPER.getLayoutParams().width = btnsizeD;   
        OilPaint2_UPPER.getLayoutParams().height = h1;
        
        Luminosity_UPPER.getLayoutParams().width = btnsizeD;   
        Luminosity_UPPER.getLayoutParams().height = h1;
        
        Shine_UPPER.getLayoutParams().width = btnsizeD;   
        Shine_UPPER.getLayoutParams().height = h1;
        
        Blur_UPPER.getLayoutParams().width = btnsizeD;   
        Blur_UPPER.getLayoutParams().height = h1;
        
        MotionBlur_UPPER.getLayoutParams().width = btnsizeD;   
        MotionBlur_UPPER.getLayoutParams().height = h1;
        
        Sharpen_UPPER.getLayoutParams().width = btnsizeD;   
        Sharpen_UPPER.getLayoutParams().height = h1;
        
        Minimalize_UPPER.getLayoutParams().width = btnsizeD;   
        Minimalize_UPPER.getLayoutParams().height = h1;
        
        Maximalize_UPPER.getLayoutParams().width = btnsizeD;   
        Maximalize_UPPER.getLayoutParams().height = h1;
        
        BandW_UPPER.getLayoutParams().width = btnsizeD;   
        BandW_UPPER.getLayoutParams().height = h1;
        
        Hardmix_UPPER.getLayoutParams().width = btnsizeD;   
        Hardmix_UPPER.getLayoutParams().height = h1;
        
        Solarize_UPPER.getLayoutParams().width = btnsizeD;   
        Solarize_UPPER.getLayoutParams().height = h1;
        
        Greyscale_UPPER.getLayoutParams().width = btnsizeD;   
        Greyscale_UPPER.getLayoutParams().height = h1;
        
        Posterize_UPPER.getLayoutParams().width = btnsizeD;   
        Posterize_UPPER.getLayoutParams().height = h1;
        
        Invert_UPPER.getLayoutParams().width = btnsizeD;   
        Invert_UPPER.getLayoutParams().height = h1;
        
        Invert2_UPPER.getLayoutParams().width = btnsizeD;   
        Invert2_UPPER.getLayoutParams().height = h1;
        
        Emboss_UPPER.getLayoutParams().width = btnsizeD;   
        Emboss_UPPER.getLayoutParams().height = h1;
        
        Brightness_UPPER.getLayoutParams().width = btnsizeD;   
        Brightness_UPPER.getLayoutParams().height = h1;
        
        HueValue_UPPER.getLayoutParams().width = btnsizeD;   
        HueValue_UPPER.getLayoutParams().height = h1;
    
        Original.getLayoutParams().width = btnsizeD;   
        Original.getLayoutParams().height = h1;
        
        Cartoon.getLayoutParams().width = btnsizeD;   
        Cartoon.getLayoutParams().height = h1;
        
        Cartoon2.getLayoutParams().width = btnsizeD;   
        Cartoon2.getLayoutParams().height = h1;
        
        Cartoon3.getLayoutParams().width = btnsizeD;   
        Cartoon3.getLayoutParams().height = h1;
        
        SoBlack.getLayoutParams().width = btnsizeD;   
        SoBlack.getLayoutParams().height = h1;
        
        SoColor.getLayoutParams().width = btnsizeD;   
        SoColor.getLayoutParams().height = h1;
        
        SoColor2.getLayoutParams().width = btnsizeD;   
        SoColor2.getLayoutParams().height = h1;
        
        VividLight.getLayoutParams().width = btnsizeD;   
        VividLight.getLayoutParams().height = h1;
        
        BlackBoard.getLayoutParams().width = btnsizeD;   
        BlackBoard.getLayoutParams().height = h1;
        
        Pencil.getLayoutParams().width = btnsizeD;   
        Pencil.getLayoutParams().height = h1;
        
        ColorPencil.getLayoutParams().width = btnsizeD;   
        ColorPencil.getLayoutParams().height = h1;
        
        Contour.getLayoutParams().width = btnsizeD;   
        Contour.getLayoutParams().height = h1;
        
        Sobel.getLayoutParams().width = btnsizeD;   
        Sobel.getLayoutParams().height = h1;
        
        SobelInvert.getLayoutParams().width = btnsizeD;   
        SobelInvert.getLayoutParams().height = h1;
        
        HiPass.getLayoutParams().width = btnsizeD;   
        HiPass.getLayoutParams().height = h1;
        
        OilPaint.getLayoutParams().width = btnsizeD;   
        OilPaint.getLayoutParams().height = h1;
        
        OilPaint2.getLayoutParams().width = btnsizeD;   
        OilPaint2.getLayoutParams().height = h1;
        
        Luminosity.getLayoutParams().width = btnsizeD;   
        Luminosity.getLayoutParams().height = h1;
        
        Vintage.getLayoutParams().width = btnsizeD;   
        Vintage.getLayoutParams().height = h1;
        
        WarmColor.getLayoutParams().width = btnsizeD;   
        WarmColor.getLayoutParams().height = h1;
        
        DarkColor.getLayoutParams().width = btnsizeD;   
        DarkColor.getLayoutParams().height = h1;
        
        Shine.getLayoutParams().width = btnsizeD;   
        Shine.getLayoutParams().height = h1;
        
        Blur.getLayoutParams().width = btnsizeD;   
        Blur.getLayoutParams().height = h1;
        
        MotionBlur.getLayoutParams().width = btnsizeD;   
        MotionBlur.getLayoutParams().height = h1;
        
        Sharpen.getLayoutParams().width = btnsizeD;   
        Sharpen.getLayoutParams().height = h1;
        
        Minimalize.getLayoutParams().width = btnsizeD;   
        Minimalize.getLayoutParams().height = h1;
        
        Maximalize.getLayoutParams().width = btnsizeD;   
        Maximalize.getLayoutParams().height = h1;
        
        BandW.getLayoutParams().width = btnsizeD;   
        BandW.getLayoutParams().height = h1;
        
        Hardmix.getLayoutParams().width = btnsizeD;   
        Hardmix.getLayoutParams().height = h1;
        
        Solarize.getLayoutParams().width = btnsizeD;   
        Solarize.getLayoutParams().height = h1;
        
        Greyscale.getLayoutParams().width = btnsizeD;   
        Greyscale.getLayoutParams().height = h1;
        
        Posterize.getLayoutParams().width = btnsizeD;   
        Posterize.getLayoutParams().height = h1;
        
        Invert.getLayoutParams().width = btnsizeD;   
        Invert.getLayoutParams().height = h1;
        
        Invert2.getLayoutParams().width = btnsizeD;   
        Invert2.getLayoutParams().height = h1;
        
        Emboss.getLayoutParams().width = btnsizeD;   
        Emboss.getLayoutParams().height = h1;
        
        Brightness.getLayoutParams().width = btnsizeD;   
        Brightness.getLayoutParams().height = h1;
        
        HueValue.getLayoutParams().width = btnsizeD;   
        HueValue.getLayoutParams().height = h1;

        }
        
    	// The shadow and stroke width seek bars start hidden and report to this activity like all
    	// the other seek bars.
    	outlineSeekBar = (SeekBar) findViewById(R.id.blur_strokewidth_seek_sh1);
		outlineSeekBar.setOnSeekBarChangeListener(this);
		outlineSeekBar.setVisibility(View.GONE);
		
	    rectOutlineSeekBar = (SeekBar) findViewById(R.id.blur_strokewidth_seek_sh2);
		rectOutlineSeekBar.setOnSeekBarChangeListener(this);
		rectOutlineSeekBar.setVisibility(View.GONE);
		
		sideOutlineSeekBar = (SeekBar) findViewById(R.id.blur_strokewidth_seek_sh3);
		sideOutlineSeekBar.setOnSeekBarChangeListener(this);
		sideOutlineSeekBar.setVisibility(View.GONE);
    	
    	strokeSeekBar = (SeekBar) findViewById(R.id.strokewidth_seek);
		strokeSeekBar.setOnSeekBarChangeListener(this);
		strokeSeekBar.setVisibility(View.GONE);
		
		// INVISIBLE rather than GONE, so the progress bar keeps its space in the layout when it
		// appears.
		loadingIndicator = (ProgressBar) findViewById(R.id.progressBar2);		
	    loadingIndicator.setVisibility(View.INVISIBLE); 
	    
	    // The image size is stored in statics, so it is shared with every other instance and class
	    // that reads it. It reflects the bitmap current when this activity is created.
	    imageWidth = loader.currentBitmap.getWidth();
	    imageHeight = loader.currentBitmap.getHeight();
	    // Per-session state is reset on every creation, because the statics below would otherwise
	    // keep values from an earlier instance.
	    canProcess = true;
	    matrix = new Matrix();
	    totalRotation = 0;
	    cornerHandlesHidden = false;
	    edgeHandleHidden = false;
	    stripeHandleHidden = false;
	    // -1 means no filter or action has been chosen yet.
	    actIndex = -1;
	    
	    // The bitmap is centred on screen. For example, a screen width of 1080 and a bitmap width
	    // of 800 give offsetX = 140. A bitmap wider than the screen gives a negative offset.
	    MCV_loaded.offsetX = (loader.screenWidth - loader.currentBitmap.getWidth()) / 2;
        // The vertical offset is the same centring done in float and then truncated. A screen
        // height of 1920 and a bitmap height of 1500 give offsetY = 210.
        MCV_loaded.offsetY = (int) (0.5F * (loader.screenHeight - loader.currentBitmap.getHeight()) );
	    
		// mode must start at 0 before loadSettings fills fileContents. If it is empty or not a
		// number, the parse fails quietly and mode stays 0.
		mode = 0;
	    loadSettings();
	        
		// NumberFormatException is swallowed on purpose, so unreadable settings are treated like a
		// first run (mode 0).
		try {mode = Integer.parseInt(fileContents);}
		catch(NumberFormatException e){}			
		
		// Each run moves the stored mode one step forward: "0" or unreadable becomes "1", and "1"
		// becomes "2". mode is a local copy, so writing the file does not change which branch runs
		// here.
		if(mode == 1) saveDataFile("2");
		// Mode 2 is the final stored state. It is never rewritten, and it starts the session with
		// the frame handle hints hidden.
		if(mode == 2)
		{
			cornerHandlesHidden = true;
			edgeHandleHidden = true;
			stripeHandleHidden = true;		
		}			
		// This check comes after the mode 1 check, but the two cannot both fire because mode holds
		// only one value.
		if(mode == 0) saveDataFile("1");
				
		// The interstitial is only created and given its unit id here. No ad request is made for
		// it at this point.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// This request object is replaced at 715 before anything uses it.
		adRequest = new AdRequest.Builder().build();
		
		adLayout = (RelativeLayout) findViewById(R.id.banner);
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.g);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner view is added to the layout after loadAd has been called, so the ad can load
        // while the view is being attached.
        adLayout.addView(adView);
}



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while no effect task is running; during processing the key does
        // nothing, because this method returns true on every path.
        if((keyCode == KeyEvent.KEYCODE_BACK)==true&&canProcess==true){
            canvasView.circleMode=false;
            canvasView.rectMode=false;
            canvasView.sideMode=false;
            canvasView.frameMode=false;
            // Clearing the static buffers and flags on exit keeps the next visit from seeing
            // images or modes left over from this one.
            dirty= false;
            MCV_loaded.hasPreview =false;
            colorBitmap=null;
            maskBitmap=null;
            if(alternatePixels != null){
                alternatePixels=null;
            }
            if(outputPixels != null){
                outputPixels=null;
            }
            if(workPixels != null){
                workPixels=null;
            }
            frame1Bitmap =null;
            frame2Bitmap=null;
            frame3Bitmap=null;
            frame4Bitmap=null;
            frame1Pixels=null;
            frame2Pixels=null;
            frame3Pixels=null;
            frame4Pixels=null;
            topBlendPixels=null;
            bottomBlendPixels=null;
            middleCropPixels=null;
            showInterstitialEveryThird();
            finish();
        }

        // Returning true unconditionally swallows every key, not only Back, so no key reaches the
        // default handling.
        return true;}


    /**
     * Most sliders start a background task only when canProcess is true and clear it first, so at
     * most one effect task is started at a time; slider moves made while a task runs are dropped,
     * not queued.
     */
    public void onProgressChanged(SeekBar changedSeekBar, int sliderPosition, boolean fromTouch){

        switch(changedSeekBar.getId()){

            case R.id.SoColor_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // 0..100 on soColorSeekBar maps to 0.0..1.0.
                    this.soColorAmount =this.soColorSeekBar.getProgress()/100.0f;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new SoColorTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Solarize_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Solarize, black-and-white and hard-mix share bwThreshold and take the
                    // reported position directly.
                    this.bwThreshold = sliderPosition;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new SolarizeTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Contrast_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Contrast and brightness are read together from their paired sliders so the
                    // task always sees both current values, whichever one moved.
                    this.contrastProgress = this.lowerContrastSeekBar.getProgress();
                    this.brightnessProgress = this.lowerBrightnessSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    // No task is started when ready is true, yet canProcess is still cleared and
                    // the indicator shown; the state then depends on onEffectTaskStarted.
                    if(!this.ready){
                        // useAlternate picks which of two tasks handles the same pair of values.
                        if(useAlternate==false){
                            new BrightnessContrastTask(this).execute();
                        }else{
                            new AlternateBrightnessContrastTask(this).execute();
                        }

                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Brightness_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    this.brightnessProgress = this.lowerBrightnessSeekBar.getProgress();
                    this.contrastProgress = this.lowerContrastSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new BrightnessContrastTask(this).execute();
                        }else{
                            new AlternateBrightnessContrastTask(this).execute();
                        }
                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Contrast_seek_upper:
                if(this.canProcess){
                    this.canProcess=false;
                    // The upper pair reads its own sliders, so lower and upper controls keep
                    // separate positions while writing the same fields.
                    this.contrastProgress = this.upperContrastSeekBar.getProgress();
                    this.brightnessProgress = this.upperBrightnessSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new BrightnessContrastTask(this).execute();
                        }else{
                            new AlternateBrightnessContrastTask(this).execute();
                        }
                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Brightness_seek_upper:
                if(this.canProcess){
                    this.canProcess=false;
                    this.brightnessProgress = this.upperBrightnessSeekBar.getProgress();
                    this.contrastProgress = this.upperContrastSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new BrightnessContrastTask(this).execute();
                        }else{
                            new AlternateBrightnessContrastTask(this).execute();
                        }

                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.BlackAndWhite_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    this.bwThreshold = sliderPosition;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new BlackAndWhiteTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Hardmix_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    this.bwThreshold = sliderPosition;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new HardmixTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Value_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Hue and value are read together for the same reason as contrast and
                    // brightness.
                    this.valueProgress = this.valueSeekBar.getProgress();
                    this.hueProgress=this.hueSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new HueValueTask(this).execute();
                        }
                        else{
                            new AlternateHueValueTask(this).execute();
                        }
                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Hue_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    this.hueProgress=this.hueSeekBar.getProgress();
                    this.valueProgress = this.valueSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new HueValueTask(this).execute();
                        }
                        else{
                            new AlternateHueValueTask(this).execute();
                        }

                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Value_seek_upper:
                if(this.canProcess){
                    this.canProcess=false;
                    this.valueProgress = this.upperValueSeekBar.getProgress();
                    this.hueProgress=this.upperHueSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new HueValueTask(this).execute();
                        }
                        else{
                            new AlternateHueValueTask(this).execute();
                        }

                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Hue_seek_upper:
                if(this.canProcess){
                    this.canProcess=false;
                    this.hueProgress=this.upperHueSeekBar.getProgress();
                    this.valueProgress = this.upperValueSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new HueValueTask(this).execute();
                        }
                        else{
                            new AlternateHueValueTask(this).execute();
                        }
                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Cartoon3_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Progress 0..100 becomes 0.0..1.0; for example 35 gives 0.35.
                    this.cartoon3Amount=this.cartoon3SeekBar.getProgress()/100.0f;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new Cartoon3Task(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Contour_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // The 400 offset makes the amount signed: progress 400 gives 0, 0 gives -400
                    // and 650 gives 250.
                    this.contourAmount=(this.contourSeek.getProgress()-400);
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new ContourTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.HiPass_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Tenths scaling: progress 25 gives 2.5.
                    this.hiPassAmount=this.hiPassSeek.getProgress()/10.0f;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new HiPassTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.strokewidth_seek:
                // Stroke and shadow sliders redraw on the UI thread and skip the canProcess check,
                // so they work even while an effect task runs.
                int strokeWidth = this.strokeSeekBar.getProgress();
                // widths of 1 or less draw a 2px guide in the outline shadow colour
                if(strokeWidth<=1){
                    canvasView.guidePaint.setColor(canvasView.outlineShadowPaint.getColor());
                    strokeWidth=2;
                }else{
                    canvasView.guidePaint.setColor(Color.WHITE);
                }
                canvasView.guidePaint.setStrokeWidth(strokeWidth);
                // cornerHandlesHidden is set for circle and rect modes and edgeHandleHidden for side mode; they
                // are static, so the canvas can see the change before it redraws.
                if(canvasView.circleMode ==true||
                        canvasView.rectMode ==true) {
                    cornerHandlesHidden =true;
                }
                if(canvasView.sideMode ==true){
                    edgeHandleHidden =true;
                }
                canvasView.invalidate();
                break;
            case R.id.blur_strokewidth_seek_sh1:
                if(canvasView.circleMode ==true) {
                    canvasView.outlineShadowPaint.setStrokeWidth(outlineSeekBar.getProgress());
                    // The blur radius is a quarter of the stroke width, floored at 4: width 40
                    // gives 10, width 10 gives 2, raised to 4.
                    int blurRadius = outlineSeekBar.getProgress()/4;
                    if(blurRadius < 4){
                        blurRadius = 4;
                    }
                    // A new BlurMaskFilter is built on each change because its radius is fixed
                    // once it is created.
                    canvasView.outlineBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                    cornerHandlesHidden =true;
                    canvasView.invalidate();
                }
                break;
            case R.id.blur_strokewidth_seek_sh2:
                if(canvasView.rectMode ==true){
                    canvasView.rectShadowPaint.setStrokeWidth(rectOutlineSeekBar.getProgress());
                    // Here the radius is half the width, floored at 2: width 10 gives 5, width 3
                    // gives 1, raised to 2.
                    int blurRadius = rectOutlineSeekBar.getProgress()/2;
                    if(blurRadius < 2){
                        blurRadius = 2;
                    }
                    canvasView.rectBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                    cornerHandlesHidden =true;
                    canvasView.invalidate();
                }
                break;
            case R.id.blur_strokewidth_seek_sh3:
                if(canvasView.sideMode ==true){
                    canvasView.sideShadowPaint.setStrokeWidth(sideOutlineSeekBar.getProgress());
                    // Same halving and floor as the rect shadow; this one sets edgeHandleHidden rather
                    // than cornerHandlesHidden.
                    int blurRadius = sideOutlineSeekBar.getProgress()/2;
                    if(blurRadius < 2){
                        blurRadius = 2;
                    }
                    canvasView.sideBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                    edgeHandleHidden =true;
                    canvasView.invalidate();
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any touch left active on the canvas before the pause is cleared, so a drag does not
        // resume half-finished.
        canvasView.touchActive=false;


    }


    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

        }
        return true;
    }
}
