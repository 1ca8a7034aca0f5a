package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

/**
 * Filters on this activity share the static image size, the pixel indexes and the per-channel
 * fields. Calls must not overlap, because each call overwrites the others' working state.
 */
public class loadedimage extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    //Image dimensions
    public static int imageWidth;
    public static int imageHeight;
    int brightnessLevel;
    int effectLevel;
    private int bestRed;
    private int bestGreen;
    private int bestBlue;
    private int leftRed;
    private int leftGreen;
    private int leftBlue;
    private int rightRed;
    private int rightGreen;
    private int rightBlue;
    private int upRed;
    private int upGreen;
    private int upBlue;
    private int downRed;
    private int downGreen;
    private int downBlue;
    private int upLeftRed;
    private int upLeftGreen;
    private int upLeftBlue;
    private int upRightRed;
    private int upRightGreen;
    private int upRightBlue;
    private int downLeftRed;
    private int downLeftGreen;
    private int downLeftBlue;
    private int downRightRed;
    private int downRightGreen;
    private int downRightBlue;
    private int centerRed;
    private int centerGreen;
    private int centerBlue;

    private int[] mapPixels;
    private int[] basePixels;
    private int hsvIndex;
    private int darkestRed;
    private int darkestGreen;
    private int darkestBlue;
    static int redChannel;
    static int greenChannel;
    static int blueChannel;
    static int pixelIndex;
    private int bestSum;
    private int neighborColor;
    float[] hsvBuffer;
    double greenValue;
    double blueValue;
    double hueAmount;

    public static int[] originalPixels;
    public static int[] outputPixels;

    public static int[] alternatePixels;
    public static boolean useAlternate;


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


}// end class
