package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import unnamed.InterstitialLoadListener;

public class loadedimage extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    static Bitmap sourceBitmap;
    public static int imageWidth = 0;
    public static int imageHeight = 0;
    public static int[] originalPixels;
    public static int[] outputPixels;
    public static int[] alternatePixels;
    public static boolean useAlternate = false;
    static boolean sharedFlag;
    private int rightGreen;
    private int rightBlue;
    private int downLeftRed;
    private int downLeftGreen;
    private int downLeftBlue;
    private int downRed;
    private int downGreen;
    private int downBlue;
    private int downRightRed;
    private int downRightGreen;
    private int downRightBlue;
    private int winRedM1P2;
    private int winGreenM1P2;
    private int winBlueM1P2;
    private int winRedZM2;
    private int winGreenZM2;
    private int winBlueZM2;
    private int winRedZM1;
    private int winGreenZM1;
    private int winBlueZM1;
    private int centerGreen;
    private int centerBlue;
    private int centerRed;
    private int winBlueZP1;
    private int winGreenZP1;
    private int winRedZP1;
    private int bestRed;
    private int bestGreen;
    private int bestBlue;
    private int upLeftRed;
    private int upLeftGreen;
    private int upLeftBlue;
    private int neighborColor;
    private int upRed;
    private int upGreen;
    private int upBlue;
    private int upRightRed;
    private int upRightGreen;
    private int upRightBlue;
    private int leftRed;
    private int leftGreen;
    private int leftBlue;
    private int centerRed2;
    private int centerGreen2;
    private int centerBlue2;
    private int rightRed;
    private int winBlueP2Z;
    private int winRedP2P1;
    private int winBlueP2P1;
    private int winGreenP2P1;
    private int winRedP2P2;
    private int winGreenP2P2;
    private int winBlueP2P2;
    private int bestSum;
    private int winBlueZP2;
    private int winGreenZP2;
    private int winRedZP2;
    private int winBlueP1M2;
    private int winGreenP1M2;
    private int winRedP1M2;
    private int winBlueP1M1;
    private int winGreenP1M1;
    private int winRedP1M1;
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
    private SeekBar hueSeekBar;
    private SeekBar alphaSeekBar;
    private int[] basePixels;
    private int[] filteredPixels;
    private int[] bufferFour;
    private int[] pixelsPosterize;
    private int[] bufferFive;
    private SeekBar brightnessSeekBar;
    private SeekBar brightnessSeekBarAlt;
    int brightnessLevel;
    private boolean brightnessInitialized;
    private boolean flagTwo;
    private boolean flagThree;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private boolean brightnessPrepared;
    private boolean colorOverlaid;
    private boolean flagSix;
    private int[] bufferOne;
    private int[] brightnessOutPixels;
    private SeekBar brightnessSeekBarPro;
    private float hiPassAmount;
    private boolean ready;
    private SeekBar brightnessSeekBar2;
    private SeekBar hueSeekBar2;
    private SeekBar hueValueSeekBar2;
    static int pixelIndex;
    double hueAmount;
    double greenValue;
    double blueValue;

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
        flagTwo = false;
        flagThree = false;
        brightnessPrepared = false;
        colorOverlaid = false;
        flagSix = false;
        // ready stays true only while the seek bars are reset. Any progress-change handling that
        // runs during these setProgress calls sees it as true; afterwards it is false.
        ready = true;
        // These are the default slider positions restored on every reset.
        alphaSeekBar.setProgress(200);
        brightnessSeekBarAlt.setProgress(128);
        hueSeekBar.setProgress(180);
        brightnessSeekBar.setProgress(50);
        brightnessSeekBarPro.setProgress(200);
        brightnessSeekBar2.setProgress(128);
        hueSeekBar2.setProgress(180);
        hueValueSeekBar2.setProgress(50);

        // Dropping these buffers means the next use of each must allocate it again.
        if (basePixels != null) {
            basePixels = null;
        }
        if (bufferFour != null) {
            bufferFour = null;
        }
        if (bufferFive != null) {
            bufferFive = null;
        }
        if (brightnessOutPixels != null) {
            brightnessOutPixels = null;
        }
        if (bufferOne != null) {
            bufferOne = null;
        }
        ready = false;
    }

    /**
     * Static entry points that reach private members of a given instance. Each one assumes
     * instance is non-null.
     */
    public static void runPendingUpdate(loadedimage instance) {
        instance.invertColors2();
    }

    public static void setScratchBuffer(loadedimage instance, int[] buffer) {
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

    public static float getZoomLevel(loadedimage instance) {
        return instance.hiPassAmount;
    }

    // Loads an interstitial ad on every 25th call.
    private void maybeShowInterstitial() {
        // The counter is a static in PIP_studio_main, so calls from anywhere in the app advance
        // it. A load happens only when the count is a multiple of 25, i.e. on the 25th, 50th and
        // later calls counted from its starting value.
        PIP_studio_main.spareInt++;
        if (PIP_studio_main.spareInt % 25 == 0) {
            // The listener is attached right after loadAd is issued. interstitialAd and adRequest
            // must already be set, or this throws.
            interstitialAd.loadAd(adRequest);
            interstitialAd.a(new InterstitialLoadListener(this));
        }
    }


    public static void setPreviewBuffer(loadedimage instance, int[] buffer) {
        instance.pixelsPosterize = buffer;
    }

}
