package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import unnamed.DelayedReloadLongRunnable;
import unnamed.DelayedReloadShortRunnable;

public class loadedimage extends Activity implements
        View.OnClickListener,SeekBar.OnSeekBarChangeListener{

    /**
     * These statics are shared by every instance of the activity, so a new instance sees the pixel
     * buffers and flags left by an earlier one.
     */
    public static boolean dirty;
    static Matrix matrix;
    static int redChannel;
    static int greenChannel;
    static int blueChannel;
    public static int imageWidth, imageHeight;
    static int pixelIndex;
    static Bitmap bmp;
    public static int[] originalPixels;
    public static int[] outputPixels;
    public static int[] alternatePixels;
    /**
     * This selects whether the filters write alternatePixels or outputPixels; adjustContrast and
     * adjustHueValue ignore it for their writes.
     */
    public static boolean useAlternate;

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
    int contrastLevel;
    private int neighborColor;
    private double contrastFactor;
    private float[] floatBuffer;
    private int[] basePixels;
    private int[] snapshotPixels;
    private int[] mapPixels;
    private int[] tintPixels;
    private int[] contrastPixels;
    private int[] differencePixels;
    private int[] lastPixels;
    int brightnessLevel;
    private ProgressBar progressBar;
    int lastPixelCount;
    private boolean colorOverlaid;
    private boolean hueAdjusted;
    private int[] huePixels;
    private int[] brightnessOutPixels;
    private SeekBar brightnessSeekBar;
    private SeekBar contrastSeekBar;
    float[] hsvBuffer;
    final Context context = this;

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
        return l.progressBar;
    }



    /**
     * Each call starts a new unjoined thread, so overlapping calls share the static pixel arrays.
     */
    private void runInBackground() {
        Runnable r = new DelayedReloadLongRunnable(this);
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
        blendWithSource((double) intensity);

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
            // The hue result is the source only when both colorOverlaid and hueAdjusted are set;
            // every other combination reads basePixels.
            if (!(colorOverlaid)) {
                redChannel = Color.red(basePixels[index]);
                greenChannel = Color.green(basePixels[index]);
                blueChannel = Color.blue(basePixels[index]);
            }

            if (colorOverlaid && !(hueAdjusted)) {
                redChannel = Color.red(basePixels[index]);
                greenChannel = Color.green(basePixels[index]);
                blueChannel = Color.blue(basePixels[index]);

            }

            if (colorOverlaid && hueAdjusted) {
                redChannel = Color.red(huePixels[index]);
                greenChannel = Color.green(huePixels[index]);
                blueChannel = Color.blue(huePixels[index]);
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
     * Rotates the hue and shifts the HSV value of brightnessOutPixels. The result goes to both
     * huePixels and outputPixels, and both must hold imageWidth*imageHeight entries. hueDegrees is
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
            redChannel = Color.red(brightnessOutPixels[hueIndex]) + 10;
            greenChannel = Color.green(brightnessOutPixels[hueIndex]) + 10;
            blueChannel = Color.blue(brightnessOutPixels[hueIndex]) + 10;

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
            // The hue is not wrapped here and the value is not limited here, so any range handling
            // is left to HSVToColor.
            hsvBuffer[0] = hue + hueDegrees;
            hsvBuffer[1] = sat;
            hsvBuffer[2] = val + valueLevel;

            redChannel = Color.red(Color.HSVToColor(hsvBuffer));
            greenChannel =Color.green(Color.HSVToColor(hsvBuffer));
            blueChannel = Color.blue(Color.HSVToColor(hsvBuffer));
            huePixels[hueIndex] = Color.argb(255,redChannel,greenChannel,blueChannel);
            outputPixels[hueIndex] = Color.argb(255,redChannel,greenChannel,blueChannel);
        }

        // Once set, adjustContrast reads huePixels instead of basePixels when colorOverlaid is
        // also set.
        hueAdjusted = true;


        refreshBitmaps();



        // The neutral positions 200 and 128 match the centres used in adjustContrast, because the
        // hue result now carries the earlier adjustment. setProgress notifies the change listener
        // when the value differs.
        brightnessSeekBar.setProgress(200);
        contrastSeekBar.setProgress(128);

    }

    public static void applyEdgeFilter(loadedimage l, float intensity){
        l.applyEdgeFilter(intensity);

    }

    public static void applyMaskFilter(loadedimage l, int amount){
        l.applyMaskFilter(amount);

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
        Runnable r = new DelayedReloadShortRunnable(this);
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
    private void applyMaskFilter(int amount){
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




}
