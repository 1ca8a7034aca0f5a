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

public class loadedimage extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	static boolean hasBackup;
	public static boolean invertFlag;
	static boolean dirty;
	static int[] savedPixels;
	static Bitmap resultBitmap;
	static int[] backupPixels;
	static int[] undoPixels;
	static Bitmap topBitmap;
	static int[] previewPixels;
	static int[] framePixels;
	static int[] maskLayerPixels;
	static int[] blendPixels;
	static int[] workPixels;
	static int[] sourcePixels;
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
	int lastPixelCount;
	private SeekBar hiPassSeek;
	private SeekBar blurSeekBar2;
	private SeekBar blurStrokeSeekSh1;
	private SeekBar blurStrokeSeekSh3;
	private SeekBar brightnessSeekBar;
	private SeekBar contrastSeekBar;
	private SeekBar saturationSeekBar;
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
	private int imageWidth;
	private int imageHeight;
	private double scaleFactor;
	private float[] floatBuffer;
	private float[] hsvTarget;
	private int[] basePixels;
	private int[] pixelsPosterize;
	private int[] contrastPixels;
	private int[] maskPixels;
	private int[] filteredPixels;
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
	private SeekBar rotateSeekBar;
	private SeekBar contourSeek;
	int brightnessLevel;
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
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	private AdView adView;
	private RelativeLayout adLayout;
	private ProgressBar progressBar;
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
	private Bitmap backupBitmap;
	private Bitmap sourceBitmap;
	private int centerIndex;
	private int[] frameMaskPixels;
	private int[] framePhotoPixels;
	private int pixelIndex;
	private int neighborhoodRadius;
	private int blurRadiusMin;
	private int contourStrength;
	private int contourAmount;
	private int positionIndex;
	double contrastFactor;
	double hueAmount;
	double valueFactor;
	float[] hsvBuffer;
	final Context context = this;

	// Brightened, max-filtered gray map divided by the original, then blended with the base pixels
	private void applyLightenBlend() {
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
	 * This works like applyLightenBlend, but the clamped ratio is written directly, with no blend
	 * against basePixels.
	 */
	private void applyDarkenBlend() {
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
			// This is the same luma weighting as in applyLightenBlend. The +20 lift comes first,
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
	private void applyNegative() {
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
	private void applyLumaBlend() {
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
	private void applyHsvLift() {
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

	private void applyLightenPass() {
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
	private void loadDataFile() {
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

}
