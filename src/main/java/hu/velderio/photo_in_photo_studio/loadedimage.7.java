package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import unnamed.InterstitialCloseListener;

/**
 * Allows us to perform image manipulations.
 */
public class loadedimage extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    static Bitmap sourceBitmap;
    static int pixelRed;
    static int pixelGreen;
    static int pixelBlue;
    public static int imageWidth;
    public static int imageHeight;
    static int blurIndex;
    static Bitmap workBitmap;
    static Bitmap resultBitmap;
    public static int[] originalPixels;
    public static int[] overlayPixels;
    public static int[] outputPixels;
    public static int[] alternatePixels;
    public static int[] backupPixels;
    static Button blackButton;
    static Button blackButton2;
    /**
     * Picks the target array for most filters; applyWarmFilter ignores it and always writes
     * alternatePixels.
     */
    public static boolean useAlternate;
    private int averageRed;
    private int averageGreen;
    private int averageBlue;
    private int centerRed;
    private int centerGreen;
    private int centerBlue;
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
    private int blendRed;
    private int blendGreen;
    private int blendBlue;
    private int tintRed;
    private int tintGreen;
    private int tintBlue;
    private SeekBar contrastSeekBar;
    private SeekBar cartoon3SeekBar;
    private SeekBar brightnessSeekBar;
    private SeekBar bwSeekBar;
    private SeekBar blurSeekBar;
    private SeekBar blurSeekBar2;
    private SeekBar saturationSeekBar;
    private SeekBar hueSeekBar;
    private SeekBar alphaSeekBar;
    private float boundaryLeft;
    private float boundaryRight;
    private int neighborPixel;
    private int[] blendLayerPixels;
    private int[] invertSourcePixels;
    private int[] pixelsPosterize;
    private int[] contrastPixels;
    private int[] differencePixels;
    private int[] blendPixels;
    private int[] maskPixels;
    private SeekBar contourSeek;
    private SeekBar rotateSeekBar;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private SeekBar warmSeekBar;
    private SeekBar dilateSeekBar;
    private SeekBar hiPassSeek;
    private SeekBar blueSeekBar;
    float[] hsv;
    final Context context = this;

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
            centerRed = Color.red(pixels[blurIndex]);
            centerGreen = Color.green(pixels[blurIndex]);
            centerBlue = Color.blue(pixels[blurIndex]);
            // The comparison with boundaryLeft is strict, so a neighbour lying exactly at the row
            // start index is treated as outside the row and replaced by the centre value.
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
        PIP_studio_main.spareIntTwo = PIP_studio_main.spareIntTwo + 1;
        if (PIP_studio_main.spareIntTwo % 3 == 0) {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new InterstitialCloseListener(this));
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
    public static void setSourcePixels(loadedimage ic, int[] secondBitmap) {
        ic.invertSourcePixels = secondBitmap;
    }

    /**
     * INVISIBLE keeps each bar's layout space, so the screen does not reflow when a bar is shown
     * again.
     */
    private void hideSeekBars() {
        blurSeekBar2.setVisibility(View.INVISIBLE);
        saturationSeekBar.setVisibility(View.INVISIBLE);
        hueSeekBar.setVisibility(View.INVISIBLE);
        alphaSeekBar.setVisibility(View.INVISIBLE);
        blurSeekBar.setVisibility(View.INVISIBLE);
        bwSeekBar.setVisibility(View.INVISIBLE);
        contrastSeekBar.setVisibility(View.INVISIBLE);
        brightnessSeekBar.setVisibility(View.INVISIBLE);
        rotateSeekBar.setVisibility(View.INVISIBLE);
        cartoon3SeekBar.setVisibility(View.INVISIBLE);
        contourSeek.setVisibility(View.INVISIBLE);
        warmSeekBar.setVisibility(View.INVISIBLE);
        dilateSeekBar.setVisibility(View.INVISIBLE);
        hiPassSeek.setVisibility(View.INVISIBLE);
        blueSeekBar.setVisibility(View.INVISIBLE);
    }

    public static void applyBlendFilter(loadedimage ic) {
        ic.applyBlendFilter();
    }

    /**
     * Reads invertSourcePixels, which must be set through setSourcePixels first and must not be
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

            if (pixelRed >= 192 && pixelRed < 255) {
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

            if (pixelGreen >= 192 && pixelGreen < 255) {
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

            if (pixelBlue >= 192 && pixelBlue < 255) {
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
            int layerPixel = blendLayerPixels[i];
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
            int layerPixel = blendLayerPixels[i];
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
            int layerPixel = blendLayerPixels[i];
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
}
