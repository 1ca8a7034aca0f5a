package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import com.google.android.gms.ads.InterstitialAd;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class loadedimage extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static boolean dirty;
    static int[] frame1Pixels;
    static Bitmap frame2Bitmap;
    static int[] frame2Pixels;
    static int[] frame3Pixels;
    static Bitmap frame4Bitmap;
    static int[] frame4Pixels;
    static int[] pixelBufferB;
    static int[] bottomCropPixels;
    static int[] layer2Pixels;
    static int[] layer3Pixels;
    static int[] bottomBlendPixels;
    static int overlayRed;
    static int overlayGreen;
    static int overlayBlue;
    static int blendRed;
    static int blendGreen;
    static int blendBlue;
    static int blendAlpha;
    static int dirtyFlag;
    static Bitmap topBitmap;
    static Bitmap bottomBitmap;
    static Bitmap middleBitmap;
    static int stripHeight;
    static int bandHeight;
    static int blurRadiusMin;
    static Bitmap maskBitmap;
    static Matrix matrix;
    static int redValue;
    static int greenChannel;
    static int blueChannel;
    public static int imageWidth;
    public static int imageHeight;
    static Bitmap savedBitmap;
    public static int[] originalPixels;
    public static int[] outputPixels;
    public static int[] alternatePixels;
    public static boolean useAlternate;
    private int hsvIndex;
    private int hueRedChannel;
    private int hueGreenChannel;
    private int hueBlueChannel;
    private SeekBar alphaSeekBar;
    private double contrastFactor;
    private float[] sourceHsl;
    private float[] targetHsl;
    private int[] basePixels;
    private int[] tempPixels;
    private int[] bufferFour;
    private int[] contrastPixels;
    private int[] differencePixels;
    private int[] bufferFive;
    private SeekBar brightnessSeekBarAlt;
    int brightnessLevel;
    private boolean flagOne;
    private boolean flagTwo;
    private InterstitialAd interstitialAd;
    int contrastLevel;
    private boolean canProcess;
    private boolean layersPrepared;
    private Bitmap backupBitmap;
    private Bitmap frame3Bitmap;
    private int scaledWidth;
    private int[] sourceLayerPixels;
    private int[] croppedLayerPixels;
    private int layerOffset;
    private int layerRow;
    private int layerRed;
    private int layerGreen;
    private int layerBlue;
    private int layerAlpha;
    double adjustAmount;
    float[] hsvBuffer;
    final Context context = this;

    private void buildBitmaps() {
        blurRadiusMin = imageWidth;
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
        backupBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.t_1);
        backupBitmap = Bitmap.createScaledBitmap(backupBitmap, scaledWidth, stripHeight, true);
        frame1Pixels = new int[blurRadiusMin * stripHeight];
        frame2Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.t_2);
        frame2Bitmap = Bitmap.createScaledBitmap(frame2Bitmap, scaledWidth, stripHeight, true);
        frame2Pixels = new int[blurRadiusMin * stripHeight];
        frame3Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.t_3);
        frame3Bitmap = Bitmap.createScaledBitmap(frame3Bitmap, scaledWidth, stripHeight, true);
        frame3Pixels = new int[blurRadiusMin * stripHeight];
        frame4Bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.t_4);
        frame4Bitmap = Bitmap.createScaledBitmap(frame4Bitmap, scaledWidth, stripHeight, true);
        frame4Pixels = new int[blurRadiusMin * stripHeight];

        // This runs before the pixel reads below. After cropping, each frame bitmap is exactly
        // imageWidth wide, so the reads take the centred columns. When layersPrepared is already
        // true, the freshly decoded frames are not cropped, and the reads take their leftmost
        // imageWidth columns.
        if (!layersPrepared) {
            prepareLayers();
        }

        backupBitmap.getPixels(frame1Pixels, 0, blurRadiusMin, 0, 0, blurRadiusMin, stripHeight);
        frame2Bitmap.getPixels(frame2Pixels, 0, blurRadiusMin, 0, 0, blurRadiusMin, stripHeight);
        frame3Bitmap.getPixels(frame3Pixels, 0, blurRadiusMin, 0, 0, blurRadiusMin, stripHeight);
        frame4Bitmap.getPixels(frame4Pixels, 0, blurRadiusMin, 0, 0, blurRadiusMin, stripHeight);

        pixelBufferB = new int[blurRadiusMin * stripHeight];
        // Reads the top strip of the image, starting cropTop - offsetY rows into maskBitmap. The
        // strip must lie fully inside maskBitmap, or getPixels throws IllegalArgumentException.
        maskBitmap.getPixels(pixelBufferB, 0, blurRadiusMin, 0, (int) (MCV_loaded.cropTop - MCV_loaded.offsetY), blurRadiusMin, stripHeight);
        bottomCropPixels = new int[blurRadiusMin * stripHeight];
        // Reads the bottom strip: the last stripHeight rows of the band that runs from cropTop for
        // bandHeight rows, in maskBitmap coordinates.
        maskBitmap.getPixels(bottomCropPixels, 0, blurRadiusMin, 0, (int) (MCV_loaded.cropTop + bandHeight - MCV_loaded.offsetY - stripHeight), blurRadiusMin, stripHeight);
        layer2Pixels = new int[blurRadiusMin * bandHeight - stripHeight * 2];
        maskBitmap.getPixels(layer2Pixels, 0, blurRadiusMin, 0, (int) (MCV_loaded.cropTop - MCV_loaded.offsetY + stripHeight), blurRadiusMin, bandHeight - stripHeight);
        layer3Pixels = new int[blurRadiusMin * stripHeight];
        bottomBlendPixels = new int[blurRadiusMin * stripHeight];

        // blend the top strip of the image with its two frame overlays
        int px, px1, py1, iam;
        for (int ia = 0, is = pixelBufferB.length; ia < is; ia++) {
            px = pixelBufferB[ia];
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
                dirtyFlag = 0;
            }
            if (Color.alpha(iam) != 0) {
                blendRed = redValue;
                blendGreen = greenChannel;
                blendBlue = blueChannel;
                blendAlpha = Color.alpha(iam);
                dirtyFlag = Color.alpha(iam);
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
            // dirtyFlag is 0 only where frame1 is transparent. There, unless the overlay blend
            // pushed red to 190 or more, the pixel takes the t_2 overlay colour and alpha outright
            // instead of the blend.
            if (blendRed < 190 && dirtyFlag == 0) {
                blendRed = overlayRed;
                blendGreen = overlayGreen;
                blendBlue = overlayBlue;
                blendAlpha = Color.alpha(px1);
            }
            layer3Pixels[ia] = Color.argb(blendAlpha, blendRed, blendGreen, blendBlue);
        }

        // createBitmap copies the array, so the source buffers are released right after each
        // bitmap is built.
        pixelBufferB = null;
        topBitmap = Bitmap.createBitmap(layer3Pixels, imageWidth, stripHeight, Bitmap.Config.ARGB_8888);
        layer3Pixels = null;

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
                dirtyFlag = 0;
            }
            if (Color.alpha(iam) != 0) {
                blendRed = redValue;
                blendGreen = greenChannel;
                blendBlue = blueChannel;
                blendAlpha = Color.alpha(iam);
                dirtyFlag = Color.alpha(iam);
            }
            if (Color.alpha(px1) != 0) {
                float a = Color.alpha(px1) * 0.0039F;
                blendRed = (int) (overlayRed * a + blendRed * (1.0F - a));
                blendGreen = (int) (overlayGreen * a + blendGreen * (1.0F - a));
                float weightedBlue = overlayBlue * a;
                blendBlue = (int) ((1.0F - a) * blendBlue + weightedBlue);
                blendAlpha = 255;
            }
            if (blendRed < 190 && dirtyFlag == 0) {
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
        middleBitmap = Bitmap.createBitmap(layer2Pixels, imageWidth, bandHeight - (stripHeight * 2), Bitmap.Config.ARGB_8888);
        layer2Pixels = null;
    }

    public static void updateComposite(loadedimage activity) {
        activity.composeLayers();
    }

    // crops the centre imageWidth columns out of each scaled frame bitmap
    private void prepareLayers() {
        if (!layersPrepared) {
            sourceLayerPixels = new int[scaledWidth * stripHeight];
            croppedLayerPixels = new int[blurRadiusMin * stripHeight];
            // This is half the extra width, so the crop is centred. For example, scaledWidth 2772
            // and imageWidth 1920 give layerOffset (2772 - 1920) * 0.5 = 426, which keeps columns
            // 426 through 2345 of every row.
            layerOffset = (int) ((scaledWidth - blurRadiusMin) * 0.5f);
            backupBitmap.getPixels(sourceLayerPixels, 0, backupBitmap.getWidth(), 0, 0, backupBitmap.getWidth(), backupBitmap.getHeight());
            int l3 = 0, tp2 = 0;
            int length = sourceLayerPixels.length;
            int width = backupBitmap.getWidth();
            int height = backupBitmap.getHeight();
            int lc = layerOffset + blurRadiusMin;
            for (int ai4 = 0, length1 = length; ai4 < length1; ai4++) {
                layerRow = (int) (float) (ai4 / width);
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
            backupBitmap = Bitmap.createBitmap(croppedLayerPixels, 0, blurRadiusMin, blurRadiusMin, stripHeight, Bitmap.Config.ARGB_8888);
        }

        if (!layersPrepared) {
            sourceLayerPixels = new int[scaledWidth * stripHeight];
            croppedLayerPixels = new int[blurRadiusMin * stripHeight];
            layerOffset = (int) ((scaledWidth - blurRadiusMin) * 0.5f);
            frame2Bitmap.getPixels(sourceLayerPixels, 0, frame2Bitmap.getWidth(), 0, 0, frame2Bitmap.getWidth(), frame2Bitmap.getHeight());
            int l3 = 0, tp2 = 0;
            int length = sourceLayerPixels.length;
            int width = frame2Bitmap.getWidth();
            int height = frame2Bitmap.getHeight();
            int lc = layerOffset + blurRadiusMin;
            for (int ai4 = 0, length1 = length; ai4 < length1; ai4++) {
                layerRow = (int) (float) (ai4 / width);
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
            frame2Bitmap = Bitmap.createBitmap(croppedLayerPixels, 0, blurRadiusMin, blurRadiusMin, stripHeight, Bitmap.Config.ARGB_8888);
        }

        if (!layersPrepared) {
            sourceLayerPixels = new int[scaledWidth * stripHeight];
            croppedLayerPixels = new int[blurRadiusMin * stripHeight];
            layerOffset = (int) ((scaledWidth - blurRadiusMin) * 0.5f);
            frame3Bitmap.getPixels(sourceLayerPixels, 0, frame3Bitmap.getWidth(), 0, 0, frame3Bitmap.getWidth(), frame3Bitmap.getHeight());
            int l3 = 0, tp2 = 0;
            int length = sourceLayerPixels.length;
            int width = frame3Bitmap.getWidth();
            int height = frame3Bitmap.getHeight();
            int lc = layerOffset + blurRadiusMin;
            for (int ai4 = 0, length1 = length; ai4 < length1; ai4++) {
                layerRow = (int) (float) (ai4 / width);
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
            frame3Bitmap = Bitmap.createBitmap(croppedLayerPixels, 0, blurRadiusMin, blurRadiusMin, stripHeight, Bitmap.Config.ARGB_8888);
        }

        if (!layersPrepared) {
            sourceLayerPixels = new int[scaledWidth * stripHeight];
            croppedLayerPixels = new int[blurRadiusMin * stripHeight];
            layerOffset = (int) ((scaledWidth - blurRadiusMin) * 0.5f);
            frame4Bitmap.getPixels(sourceLayerPixels, 0, frame4Bitmap.getWidth(), 0, 0, frame4Bitmap.getWidth(), frame4Bitmap.getHeight());
            int l3 = 0, tp2 = 0;
            int length = sourceLayerPixels.length;
            int width = frame4Bitmap.getWidth();
            int height = frame4Bitmap.getHeight();
            int lc = layerOffset + blurRadiusMin;
            for (int ai4 = 0, length1 = length; ai4 < length1; ai4++) {
                layerRow = (int) (float) (ai4 / width);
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
            frame4Bitmap = Bitmap.createBitmap(croppedLayerPixels, 0, blurRadiusMin, blurRadiusMin, stripHeight, Bitmap.Config.ARGB_8888);
        }
        layersPrepared = true;
    }

    public static void syncImages(loadedimage activity) {
        activity.resetComposite();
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
        blendWithOverlay((double) amount);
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
    private void fillWithColor(float red1, float green1, float blue1, float red2, float green2, float blue2) {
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
        targetHsl[0] = hue2;
        targetHsl[1] = sat2;
        targetHsl[2] = lum2;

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
        hueRedChannel = (int) (255.0F * Math.max(0.0F, hueToRgb(p, q, 0.33333334F + hue)));
        hueGreenChannel = (int) (255.0F * Math.max(0.0F, hueToRgb(p, q, hue)));
        hueBlueChannel = (int) (Math.max(0.0F, hueToRgb(p, q, hue - 0.33333334F)) * 255.0F);
    }

    private void setTint(int level) {
        // tempPixels holds a full-image copy of loader.currentBitmap only for the duration of
        // applyTintLevel, then it is released.
        tempPixels = new int[imageWidth * imageHeight];
        loader.currentBitmap.getPixels(tempPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        applyTintLevel(level);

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
            if (!flagOne) {
                r = basePixels[l];
                redValue = Color.red(r);
                greenChannel = Color.green(r);
                blueChannel = Color.blue(r);
            }
            if (flagOne && !flagTwo) {
                r = basePixels[l];
                redValue = Color.red(r);
                greenChannel = Color.green(r);
                blueChannel = Color.blue(r);
            }
            // Once applyDuo has run (flagTwo), and only when flagOne is also set, contrast works
            // on the hue-shifted bufferFive instead of basePixels. So the two adjustments stack.
            if (flagOne && flagTwo) {
                r = bufferFive[l];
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

    private void applyDuo(int twoo, float blackwhite) {
        hsvBuffer = new float[3];
        int qual = imageWidth * imageHeight;
        // A hue setting of 180 is neutral. The difference is added to the hue in degrees.
        int val = twoo - 180;
        // Value shift: 50 is neutral, and every 65 steps move HSV value by 1.0. For example, 115
        // gives +1.0 and 0 gives about -0.77.
        float satValue = (blackwhite - 50.0F) / 65.0F;
        hsvIndex = 0;
        while (hsvIndex < qual) {
            // split the current pixel into hue, saturation and value
            redValue = Color.red(bufferFour[hsvIndex]) + 10;
            greenChannel = Color.green(bufferFour[hsvIndex]) + 10;
            blueChannel = Color.blue(bufferFour[hsvIndex]) + 10;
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

            // shift the hue and the value
            hsvBuffer[0] = hsvBuffer[0] + val;
            hsvBuffer[1] = hsvBuffer[1];
            hsvBuffer[2] = hsvBuffer[2] + satValue;

            // convert back to an int
            redValue = Color.red(Color.HSVToColor(hsvBuffer));
            greenChannel = Color.green(Color.HSVToColor(hsvBuffer));
            blueChannel = Color.blue(Color.HSVToColor(hsvBuffer));
            // The result is kept in bufferFive as well, so a later applyContrast can start from it
            // once flagTwo is set.
            bufferFive[hsvIndex] = Color.argb(255, redValue, greenChannel, blueChannel);
            alternatePixels[hsvIndex] = Color.argb(255, redValue, greenChannel, blueChannel);
            hsvIndex++;
        }

        dirty = true;
        flagTwo = true;
        refreshBitmaps();
        // The sliders are reset to 200 and 128, the neutral brightness and contrast of
        // applyContrast. Any follow-up contrast change then starts from the unmodified duo result.
        alphaSeekBar.setProgress(200);
        brightnessSeekBarAlt.setProgress(128);
    }

    public static void updateLayers(loadedimage activity) {
        activity.enableAdjustButtons();
    }

    public static void runConvolution(loadedimage activity, float amount) {
        activity.applyConvolution(amount);
    }

    public static void setFilterLevel(loadedimage activity, int level) {
        activity.applyFilterLevel(level);
    }

    public static void setContrast(loadedimage activity, int q, double p) {
        activity.applyContrast(q, p);
    }

    public static void setHueSaturation(loadedimage activity, int twoo, float blackWhite) {
        activity.applyDuo(twoo, blackWhite);
    }

    public static void setPendingRedraw(loadedimage activity, boolean pending) {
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
}
