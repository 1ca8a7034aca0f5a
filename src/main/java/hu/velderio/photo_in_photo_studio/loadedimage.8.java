package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.SeekBar;

/**
 * Activity showing the loaded image and applying 3x3 neighbourhood filters
 * to its pixels.
 */
public class loadedimage extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener  {

    static boolean stateFlag;
    int cnt;

    final Context context = this;
    /**
     * pixelIndex is static and is used as the loop counter by every filter and by refreshBitmaps.
     * Two of these loops must never run at the same time, even on different instances.
     */
    static int pixelIndex;
    static int greenChannel;
    static int redChannel;
    static int blueChannel;
    /**
     * The pixel arrays and image size are static, so all instances of this activity share one
     * image state.
     */
    static public int[] originalPixels;
    static public int[] outputPixels;
    static public int[] alternatePixels;
    static Bitmap colorBitmap, maskBitmap, frame4Bitmap;
    static public int imageWidth, imageHeight;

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

    private MCV_loaded canvasView;

    private int bestRed;
	private int bestGreen;
	private int bestBlue;
	private int upLeftRed;
	private int upLeftGreen;
	private int upLeftBlue;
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
	private int altRed;
	private int altGreen;
	private int altBlue;
	private int bestSum;
	private int altSum;
    private int neighborColor;

	static Matrix matrix;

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
	public static int getPixelCount(loadedimage boarderpattern) {
        return boarderpattern.bwThreshold;
    }

    private int[] filteredPixels;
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

        if (MCV_loaded.pointMaskMode) {
            for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) { // maszk másolat a maskPixels2-be
                // x is the 1-based row and y the 0-based column. With imageWidth 4 and pixelIndex
                // 9, x = 3 and y = 1.
                x = 1+pixelIndex/imageWidth; // sor
                y = pixelIndex-((x-1)*imageWidth); // oszlop
                // The point is tested in view coordinates by adding the current MCV_loaded offsets
                // to the pixel's column and row.
                if (canvasView.containsPoint(y + MCV_loaded.offsetX, x + MCV_loaded.offsetY)){
                    // Masked pixels are copied from outputPixels, never from alternatePixels.
                    // maskPixels2 must hold at least imageWidth*imageHeight entries.
                    maskPixels2[pixelIndex] = outputPixels[pixelIndex];
                }
                else {
                    // Pixels outside the mask become fully transparent, so the layer below shows
                    // through in maskBitmap.
                    maskPixels2[pixelIndex] = Color.argb(0,0,0,0);
                }
            }

            maskBitmap = Bitmap.createBitmap(
                    maskPixels2,
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888);
            MCV_loaded.maskReady = true;
        }

        if (MCV_loaded.secondPointMaskMode) {
            for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) { // maszk másolat a maskPixels2-be
                x = 1+pixelIndex/imageWidth; // sor
                y = pixelIndex-((x-1)*imageWidth); // oszlop
                if (canvasView.containsPoint(y + MCV_loaded.offsetX, x + MCV_loaded.offsetY)){
                    maskPixels2[pixelIndex] = outputPixels[pixelIndex];
                }
                else {
                    maskPixels2[pixelIndex] = Color.argb(0,0,0,0);
                }
            }

            maskBitmap = Bitmap.createBitmap(
                    maskPixels2,
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888);
            MCV_loaded.maskReady = true;
        }
        if (MCV_loaded.rowMaskMode) {
            for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) { // maszk másolat a maskPixels2-be
                x = 1+pixelIndex/imageWidth; // sor
                y = pixelIndex-((x-1)*imageWidth); // oszlop
                // Row modes test only the row, so a whole image row is either kept or cleared.
                if (canvasView.containsRow(x + MCV_loaded.offsetY)){
                    maskPixels2[pixelIndex] = outputPixels[pixelIndex];
                }
                else {
                    maskPixels2[pixelIndex] = Color.argb(0,0,0,0);
                }
            }

            maskBitmap = Bitmap.createBitmap(
                    maskPixels2,
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888);
            MCV_loaded.maskReady = true;
        }
        if (MCV_loaded.rowMaskRebuildMode) {
            for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++) { // maszk másolat a maskPixels2-be
                x = 1+pixelIndex/imageWidth; // sor
                y = pixelIndex-((x-1)*imageWidth); // oszlop
                if (canvasView.containsRow(x + MCV_loaded.offsetY)){
                    maskPixels2[pixelIndex] = outputPixels[pixelIndex];
                }
                else {
                    maskPixels2[pixelIndex] = Color.argb(0,0,0,0);
                }
            }

            maskBitmap = Bitmap.createBitmap(
                    maskPixels2,
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888);
            MCV_loaded.maskReady = true;
            // Only this mode calls buildBitmaps, and it does so after maskReady is set, so
            // buildBitmaps can rely on the new maskBitmap.
            buildBitmaps();
        }
        // The pending flag is cleared even when no mask mode was active, so the colour bitmap
        // alone also counts as a finished refresh.
        MCV_loaded.refreshPending = false;
    }

    public static boolean useAlternate;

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

    public static int[] maskPixels2;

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
    void applyAdaptiveFilter(int[] pSrc, double factor)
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

}
