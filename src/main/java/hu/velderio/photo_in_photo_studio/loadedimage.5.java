package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;

public class loadedimage extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // ==================== STATIC FIELDS ====================
    static boolean framesLoaded;
    public static boolean dirty;
    static boolean hasBackup;
    static int r, g, b;
    public static int imageWidth;
    public static int imageHeight;
    static int pixelIndex;
    static Bitmap sourceBitmap;
    static Bitmap resultBitmap;
    public static int[] originalPixels;
    public static int[] outputPixels;
    public static int[] alternatePixels;
    public static int[] maskPixels2;
    static Button blackButton;
    static Button blackButton2;
    public static boolean useAlternate;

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

    // ==================== BEST PIXEL (MIN BRIGHTNESS NEIGHBOR) ====================
    private int hsvIndex;
    private int bestRed;
    private int bestGreen;
    private int bestBlue;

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

    // ==================== DARKEST PIXEL VALUES ====================
    private int darkestRed;
    private int darkestGreen;
    private int darkestBlue;

    // ==================== OUTPUT PIXEL VALUES ====================
    private double outRed;
    private double outGreen;
    private double outBlue;

    // ==================== COLOR DISTANCE ====================
    private int bestSum; // sum of minimum neighbors

    // ==================== PIXEL PROCESSING ARRAYS ====================
    private SeekBar strokeSeekBar;
    private SeekBar blurSeekBar2;
    private SeekBar blurStrokeSeekSh1;
    private SeekBar blurStrokeSeekSh3;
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
    private int neighborColor;
    private int[] basePixels;
    private int[] pixelsVividLight;
    private int[] sourcePixels;
    private int[] contrastPixels;
    private int[] differencePixels;

    private int[] blendPixels;
    private int[] maskPixels;
    int brightnessLevel;
    private Button toolbarButton1;
    private Button toolbarButton2;
    private Button toolbarButton3;
    private Button adjustButton1;
    private Button frameButtonG;
    private Button frameButtonH;
    private Button frameButtonI;
    private Button frameButtonJ;
    private Button frameButtonK;
    private boolean shadow1Applied;
    private boolean initialized;

    private HorizontalScrollView toolScrollView;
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
    private Button menuToggleButton;
    private Button backButton;
    private Button previewButton3;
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
    private Button previewButton4;
    private int contourAmount;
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
    double hueAmount;
    double greenValue;
    double blueValue;
    float[] hsvValues;
    final Context context = this;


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
    public static void setTintPixels(loadedimage context, int[] colorData) {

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
    public static void setMaskPassPixels(loadedimage context, int[] maskData) {

        context.applyColorBurn(maskData);

    }

    // Get difference/threshold pixels
    public static int[] getThresholdPixels(loadedimage context) {

        return context.differencePixels;

    }

    // Enable adjust buttons
    private void enableAdjustButtons() {
        adjustButton1.setClickable(true);
        adjustButton2.setClickable(true);
        adjustButton3.setClickable(true);
        adjustButton4.setClickable(true);
        adjustButton5.setClickable(true);
        adjustButton6.setClickable(true);
        adjustButton7.setClickable(true);
        adjustButton8.setClickable(true);
        adjustButton9.setClickable(true);
        adjustButton10.setClickable(true);
        adjustButton11.setClickable(true);
        adjustButton12.setClickable(true);
        adjustButton13.setClickable(true);
        adjustButton14.setClickable(true);
        adjustButton15.setClickable(true);
        adjustButton16.setClickable(true);
        adjustButton17.setClickable(true);
        adjustButton18.setClickable(true);
        adjustButton19.setClickable(true);
        adjustButton20.setClickable(true);
        adjustButton21.setClickable(true);
        adjustButton22.setClickable(true);
        adjustButton23.setClickable(true);
        adjustButton24.setClickable(true);
        adjustButton25.setClickable(true);
        adjustButton26.setClickable(true);
        adjustButton27.setClickable(true);
        adjustButton28.setClickable(true);
        adjustButton29.setClickable(true);
        adjustButton30.setClickable(true);
        adjustButton31.setClickable(true);
    }

    // Launch stepC thread
    public static void runStepC(loadedimage context) {
        context.stepC();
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
    public static void applyBrightnessPass(loadedimage context, int[] sourceData) {

        context.applyBoxBlur5x5(sourceData);

    }

    // Get inverted pixels
    public static int[] getInvertedPixels(loadedimage context) {

        return context.basePixels;

    }

    // Show edit panel buttons
    private void showEditPanel() {
        menuToggleButton.setVisibility(View.GONE);
        toolScrollView.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.VISIBLE);
        previewButton3.setVisibility(View.VISIBLE);
        toolbarButton1.setVisibility(View.VISIBLE);
        toolbarButton2.setVisibility(View.VISIBLE);
        previewButton4.setVisibility(View.VISIBLE);
        toolbarButton3.setVisibility(View.VISIBLE);
        hideSeekBars();

        // The frame controls are configured only while frameButtonH is GONE, which is the state
        // hideFramePanel leaves them in.
        if(frameButtonH.getVisibility() == View.GONE) {


            frameButtonH.setVisibility(View.VISIBLE);
            frameButtonI.setVisibility(View.VISIBLE);
            frameButtonJ.setVisibility(View.VISIBLE);
            frameButtonK.setVisibility(View.VISIBLE);

            // blackButton2 shows only when the frame paint is exactly black; white and every other
            // color show blackButton.
            if(MCV_loaded.framePaint.getColor() == Color.BLACK) {
                blackButton.setVisibility(View.GONE);
                blackButton2.setVisibility(View.VISIBLE);
            }
            if(MCV_loaded.framePaint.getColor() == Color.WHITE) {
                blackButton2.setVisibility(View.GONE);
                blackButton.setVisibility(View.VISIBLE);
            }
            if(MCV_loaded.framePaint.getColor() != Color.WHITE && MCV_loaded.framePaint.getColor() != Color.BLACK) {
                blackButton2.setVisibility(View.GONE);
                blackButton.setVisibility(View.VISIBLE);
            }

            frameButtonG.setVisibility(View.VISIBLE);
            blurStrokeSeekSh1.setVisibility(View.GONE);
            blurSeekBar2.setVisibility(View.GONE);
            blurStrokeSeekSh3.setVisibility(View.GONE);
            strokeSeekBar.setVisibility(View.GONE);
            // A stroke width of 0 counts as unset, so it is defaulted to 1.5% of the image width.
            // Example: width 1000 gives a width of 15 and a slider position of 15.
            if(MCV_loaded.strokePaint.getStrokeWidth() == 0){
                MCV_loaded.strokePaint.setStrokeWidth((imageWidth)*0.015f);
                strokeSeekBar.setProgress((int)MCV_loaded.strokePaint.getStrokeWidth());
            }
        }
        // backButton is already set visible above; showing it here again leaves the result
        // unchanged.
        backButton.setVisibility(View.VISIBLE);
    }

    // Launch stepB thread
    public static void runStepB(loadedimage context) {
        context.stepB();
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

            // originalPixels must already hold the grayscale copy from computeGrayAndInverted, and
            // pixelsVividLight must be set through setTintPixels, with both the same length as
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
            MCV_loaded.topStartX = MCV_loaded.imageLeft + (imageWidth * 0.12f);
            MCV_loaded.topStartY = MCV_loaded.imageTop + (imageHeight * 0.145f);
            MCV_loaded.topEndX = MCV_loaded.imageLeft + imageWidth - (imageWidth * 0.12f);
            MCV_loaded.topEndY = MCV_loaded.topStartY;

            MCV_loaded.rightStartX = MCV_loaded.topEndX;
            MCV_loaded.rightStartY = MCV_loaded.topStartY;
            MCV_loaded.rightEndX = MCV_loaded.topEndX;
            MCV_loaded.rightEndY = MCV_loaded.imageTop + (imageHeight) - (imageHeight * 0.145f);

            MCV_loaded.bottomStartX = MCV_loaded.topEndX;
            MCV_loaded.bottomStartY = MCV_loaded.rightEndY;
            MCV_loaded.bottomEndX = MCV_loaded.topStartX;
            MCV_loaded.bottomEndY = MCV_loaded.rightEndY;

            MCV_loaded.leftStartX = MCV_loaded.topStartX;
            MCV_loaded.leftStartY = MCV_loaded.rightEndY;
            MCV_loaded.leftEndX = MCV_loaded.topStartX;
            MCV_loaded.leftEndY = MCV_loaded.topStartY;

            MCV_loaded.rotationAngle = 0;
            // With rotationAngle 0, sideLength equals the vertical edge height and
            // diagonalDx/diagonalDy give the full diagonal of the rectangle. The atan divides by
            // the top edge width, which is non-zero only while imageWidth > 0.
            MCV_loaded.diagonalAngle = Math.atan((MCV_loaded.rightEndY - MCV_loaded.rightStartY) / (MCV_loaded.topEndX - MCV_loaded.topStartX));
            MCV_loaded.sideLength = (float) ((MCV_loaded.rightEndY - MCV_loaded.topEndY) / Math.sin((Math.PI / 2) - MCV_loaded.rotationAngle));
            MCV_loaded.halfDiagonal = (float) (MCV_loaded.sideLength / Math.cos((Math.PI / 2) - MCV_loaded.diagonalAngle) / 2);
            MCV_loaded.diagonalDx = (float) (MCV_loaded.halfDiagonal * 2 * Math.cos(MCV_loaded.diagonalAngle));
            MCV_loaded.diagonalDy = (float) (MCV_loaded.halfDiagonal * 2 * Math.sin(MCV_loaded.diagonalAngle));

            float maxVal1 = imageWidth * 0.06f;
            // The stroke slider maximum is 6% of the image width. Example: width 1000 gives 60.
            strokeSeekBar.setMax((int) (maxVal1));
            // Line
            MCV_loaded.blurPaint.setStrokeWidth(imageWidth * 0.045f);
            // Blur
            MCV_loaded.blurFilter = new BlurMaskFilter(MCV_loaded.blurPaint.getStrokeWidth() / 2,
                    BlurMaskFilter.Blur.NORMAL);
            float maxVal2 = imageWidth * 0.24f;
            blurSeekBar2.setProgress((int) (MCV_loaded.blurPaint.getStrokeWidth()));
            blurSeekBar2.setMax((int) (maxVal2));
        }
        if(shadow1Applied && !initialized) {
            // Line
            MCV_loaded.blurPaint.setStrokeWidth((imageWidth) * 0.045f);
            // Blur
            MCV_loaded.blurFilter = new BlurMaskFilter(MCV_loaded.blurPaint.getStrokeWidth() / 2,
                    BlurMaskFilter.Blur.NORMAL);
            float maxVal = (imageWidth) * 0.24f;
            blurSeekBar2.setProgress((int) (MCV_loaded.blurPaint.getStrokeWidth()));
            blurSeekBar2.setMax((int) maxVal);
        }
        // This runs on every entry, including after initialization, so the blur slider always
        // reflects the current blurPaint width with a maximum of 24% of the width.
        float maxVal = (imageWidth) * 0.24f;
        blurSeekBar2.setProgress((int) (MCV_loaded.blurPaint.getStrokeWidth()));
        blurSeekBar2.setMax((int) maxVal);
        initialized = true;

        // The two handle icons are decoded only while framesLoaded is false and are scaled to 7%
        // of loader.displaySize. This method itself never sets the flag.
        if(!loadedimage.framesLoaded){
            resultBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),hu.velderio.photo_in_photo_studio.R.drawable.rotate_keret);
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap,(int)(loader.displaySize*0.07f),(int)(loader.displaySize*0.07f),true);
            sourceBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),hu.velderio.photo_in_photo_studio.R.drawable.nyujt_keret);
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap,(int)(loader.displaySize*0.07f),(int)(loader.displaySize*0.07f),true);
        }
        MCV_loaded.dragActive = false;
        MCV_loaded.rotateActive = false;
        MCV_loaded.stretchActive = false;

        // The pixel buffers are set up only once per pixelsReady cycle. When outputPixels is null,
        // it is filled from loader.loadedBitmap, whose size must match imageWidth x imageHeight.
        if(!MCV_loaded.pixelsReady){
            useAlternate = false;
            MCV_loaded.pixelsReady = true;

            if(loadedimage.outputPixels != null) {
                refreshBitmaps();
            }

            if (loadedimage.outputPixels == null) {
                loadedimage.outputPixels = new int[imageWidth * (imageHeight)];
                loadedimage.maskPixels2 = new int[imageWidth * (imageHeight)];
                loader.loadedBitmap.getPixels(loadedimage.outputPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                refreshBitmaps();
            }
        }
    }

    // Launch stepA thread
    public static void runStepA(loadedimage context) {
        context.stepA();
    }

    // Create difference/threshold pixels
    public static void setEdgePixels(loadedimage context, int[] edgeData) {

        context.blendPixels = edgeData;

    }

    // Grayscale copy into originalPixels, inverted grayscale into basePixels
    private void computeGrayAndInverted(int[] pixels) {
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
    private void hideFramePanel() {
        frameButtonH.setVisibility(View.GONE);
        frameButtonI.setVisibility(View.GONE);
        frameButtonJ.setVisibility(View.GONE);
        frameButtonK.setVisibility(View.GONE);
        blackButton2.setVisibility(View.GONE);
        blackButton.setVisibility(View.GONE);
        frameButtonG.setVisibility(View.GONE);
    }

    // Initialize mask buffer
    public static void setMaskPixels(loadedimage context, int[] maskData) {

        context.maskPixels = maskData;

    }

}
