/*
 * Shows a loaded photo with an editable picture-in-picture mask and turns the finished mask into
 * bitmaps for preview and saving. In circle and rect modes the mask is a rotated rectangle that
 * can be moved, stretched or rotated, and in side and frame modes it is a horizontal band that can
 * be moved or have its bottom edge dragged. Touch events change the corner and crop fields;
 * ACTION_UP then calls refreshMaskedBitmap, which keeps the outputPixels inside the shape in
 * maskBitmap, and in frame mode buildPixelBitmaps cuts three stripes from that bitmap. onDraw
 * reads the same fields, and most state is static here or in loadedimage and loader, so other
 * classes see the same geometry. saveImage renders the whole view into a bitmap, crops it to the
 * image area and writes it to external storage as a JPEG.
 */
package hu.velderio.photo_in_photo_studio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Geometry and paints are static, so every instance and other classes share one mask state. The
 * constructor resets circleMode, rectMode, sideMode and hasPreview but leaves frameMode as it was.
 */
public class MCV_loaded extends View {

    /**
     * Half the side of the square hit box around each handle, and the distance from cropBottom
     * that counts as grabbing the bottom edge.
     */
    private int handleRadius;
    /**
     * Holds the full-view render during saveImage, is then replaced by the crop of the image area,
     * and is set to null once written.
     */
    private Bitmap saveBitmap;
    /**
     * Drag kinds chosen on ACTION_DOWN. ACTION_UP clears all five, and ACTION_MOVE applies
     * whichever of them are set.
     */
    private boolean movingWhole;
    private boolean resizingRect;
    private boolean movingBand;
    private boolean draggingBottomEdge;
    private boolean rotating;
    /**
     * Right ends of the side-mode lines. edgeTwoY and edgeFourY move together with cropTop and
     * cropBottom, so the lines stay level with the band.
     */
    static float edgeTwoX;
    static float edgeTwoY;
    static float edgeFourX;
    static float edgeFourY;
    /**
     * Position of the previous touch event. ACTION_MOVE subtracts it from the current position to
     * get only the increment since the last event.
     */
    private float lastTouchX;
    private float lastTouchY;
    private float touchX;
    private float touchY;
    /**
     * View-space y of the band's top and bottom edges. isInCropRange treats both as outside, and
     * buildPixelBitmaps truncates both to whole pixels.
     */
    static float cropTop;
    static float cropBottom;
    /**
     * Left x of the side-mode shadow lines. edgeOneX and edgeTwoX also give the horizontal centre
     * of the side and frame handles.
     */
    static float edgeOneX;
    static float edgeThreeX;
    /**
     * onDraw and refreshMaskedBitmap test each flag with its own if rather than else-if, so every
     * flag that is set gets processed. hasPreview becomes true after a mask rebuild and false when
     * a drag starts, and it decides whether onDraw shows maskBitmap or the stripes.
     */
    static boolean circleMode = false;
    static boolean rectMode = false;
    static boolean sideMode = false;
    static boolean hasPreview = false;
    /**
     * Touch movement since the previous event, in view pixels.
     */
    private float dragDX;
    private float dragDY;
    /**
     * Where corner1 stood before a minimum-size rebuild, and the offset needed to put it back
     * there.
     */
    private float anchorX;
    private float anchorY;
    private float anchorDX;
    private float anchorDY;
    /**
     * Parts of a resize drag split along the tilted axes. A and D move corner2 and corner3; B and
     * C move corner6 and corner7.
     */
    private float shiftXB;
    private float shiftYB;
    private float shiftXA;
    private float shiftYA;
    private float shiftXD;
    private float shiftYD;
    private float shiftXC;
    private float shiftYC;
    /**
     * Intermediate values of one rotation step: drag direction, signed drag length, its share
     * across the diagonal, and the resulting change of angle.
     */
    private double dragAngle;
    private double dragLength;
    private double projectedDist;
    private double rotationDelta;
    private Paint borderPaint;
    static Paint outlineShadowPaint;
    static Paint rectShadowPaint;
    static Paint sideShadowPaint;
    static Paint guidePaint;
    /**
     * All three blurs use radius 8 with NORMAL style. onDraw sets them on their paints again
     * before each use.
     */
    static BlurMaskFilter outlineBlur;
    static BlurMaskFilter rectBlur;
    static BlurMaskFilter sideBlur;
    /**
     * The file written by the last saveImage call, or null if that call failed.
     */
    static File savedFile;
    /**
     * Top-left of the image in view coordinates. Subtracting it turns a view position into a
     * bitmap position, as in the getPixels start rows.
     */
    static int offsetX;
    static int offsetY;
    static boolean frameMode;
    /**
     * While true, onDraw requests another frame after each draw, so the view redraws continuously
     * during a touch.
     */
    static boolean touchActive;
    /**
     * The rectangle is stored as eight points drawn as segments 1→2, 3→4, 5→6 and 7→8. Rotation
     * and the minimum-size rebuilds set 3 to 2, 5 to 4, 7 to 6 and 8 to 1, while moves and resizes
     * shift each pair alike. The vertices are therefore 1 (top-left at zero tilt), 2 (top-right),
     * 4 (bottom-right) and 6 (bottom-left).
     */
    static float corner1X;
    static float corner8X;
    static float corner8Y;
    /**
     * Length of the side from corner2 to corner4: their vertical gap divided by cos(tiltAngle).
     */
    static float baseHeight;
    /**
     * Rotation of the rectangle in radians. The rotation handle snaps it back to 1.4 or -1.4 once
     * it passes 1.55 or -1.55.
     */
    static double tiltAngle;
    /**
     * atan(height / width), the angle of the half-diagonal against the rectangle's own x axis. The
     * half-diagonal itself is radius. Together with tiltAngle and the centre, these place every
     * vertex on one circle. Example: 400 by 300 gives baseAngle ≈ 0.6435 and radius 250.
     */
    static double baseAngle;
    static float radius;
    static float centerX;
    static float centerY;
    /**
     * Side lengths: 2·radius·cos(baseAngle) is the width and 2·radius·sin(baseAngle) is the
     * height. A resize step only runs while both exceed 100, and the minimum-size rebuilds set the
     * short side to 110.
     */
    static float widthExtent;
    static float heightExtent;

    public MCV_loaded(Context context, AttributeSet attrs) {
        super(context, attrs);

        circleMode = false;
        rectMode = false;
        sideMode = false;
        hasPreview = false;

        // Example: screenWidth 1080 gives (int)52.49 = 52. Screen width 720 gives 34, which is
        // raised to 50 so the handles stay easy to hit.
        handleRadius = (int) (loader.screenWidth * 0.0486f);
        if (handleRadius < 50) {
            handleRadius = 50;
        }

        // Three separate but equal filters, one for each shadow paint.
        outlineBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        rectBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        sideBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

        // Border
        borderPaint = new Paint();
        // Opaque dark grey. onDraw fills the area around the image with it after the mask, which
        // also hides any shadow or guide line that reaches outside the image.
        borderPaint.setColor(Color.argb(255, 37, 37, 37));

        // Guide lines
        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setColor(Color.WHITE);
        // The stroke width keeps its default. onDraw reads it back through getStrokeWidth to inset
        // line ends, so changing it here moves those ends too.
        guidePaint.setStrokeCap(Cap.SQUARE);

        // Shadow
        outlineShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlineShadowPaint.setMaskFilter(outlineBlur);
        outlineShadowPaint.setColor(Color.BLACK);
        // onDraw's circle-mode path uses 24/2 + 24/4 = 18 from this width to pull its ends back
        // from the corners.
        outlineShadowPaint.setStrokeWidth(24);
        outlineShadowPaint.setStrokeCap(Cap.SQUARE);
        outlineShadowPaint.setStyle(Paint.Style.STROKE);

        // Shadow
        rectShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectShadowPaint.setMaskFilter(rectBlur);
        rectShadowPaint.setColor(Color.BLACK);
        rectShadowPaint.setStrokeWidth(24);
        rectShadowPaint.setStrokeCap(Cap.SQUARE);
        rectShadowPaint.setStyle(Paint.Style.STROKE);

        // Shadow
        sideShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sideShadowPaint.setMaskFilter(sideBlur);
        sideShadowPaint.setColor(Color.BLACK);
        sideShadowPaint.setStrokeWidth(24);
        sideShadowPaint.setStrokeCap(Cap.SQUARE);
        sideShadowPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Splits the masked image into three horizontal stripes between cropTop and cropBottom: a top
     * and a bottom stripe, each stripHeight rows tall, and the middle remainder. The stride is set
     * to imageWidth and used as both the row stride and the width, so every stripe spans the
     * full image width.
     */
    private void buildPixelBitmaps() {

        // Stripe sizes
        loadedimage.stripWidth = loadedimage.imageWidth;
        // Crop edges are truncated to whole pixels first, so the stripe offsets and bandHeight
        // below are exact integers and the three stripes meet without a gap or overlap.
        cropBottom = (int) cropBottom;
        // The two stripes are stripHeight rows each and the middle is the rest.
        cropTop = (int) cropTop;
        loadedimage.bandHeight = (int) (cropBottom - cropTop);

        // Get pixels of the top, bottom and middle stripes
        loadedimage.topCropPixels = new int[loadedimage.stripWidth * loadedimage.stripHeight];
        // The start row converts view y to bitmap row. Example: cropTop 300 with offsetY 100
        // starts at row 200. Band moves require cropTop + dragDY > offsetY, which keeps this row
        // from going negative after a move.
        loadedimage.maskBitmap.getPixels(loadedimage.topCropPixels, 0, loadedimage.stripWidth, 0, (int) (cropTop - offsetY), loadedimage.stripWidth, loadedimage.stripHeight);

        loadedimage.bottomCropPixels = new int[loadedimage.stripWidth * loadedimage.stripHeight];
        // The bottom stripe ends at cropBottom. Example: cropTop 300, bandHeight 500, offsetY
        // 100, stripHeight 80 gives a start row of 300 + 500 - 100 - 80 = 620.
        loadedimage.maskBitmap.getPixels(loadedimage.bottomCropPixels, 0, loadedimage.stripWidth, 0, (int) (cropTop + loadedimage.bandHeight - offsetY - loadedimage.stripHeight), loadedimage.stripWidth, loadedimage.stripHeight);

        // The middle stripe starts stripHeight rows below the top edge. The blends below index
        // frame1Pixels, frame2Pixels, frame3Pixels and frame4Pixels with the same
        // r, so those arrays must hold at least imageWidth * stripHeight entries.
        loadedimage.middleCropPixels = new int[loadedimage.stripWidth * loadedimage.bandHeight - loadedimage.stripHeight * 2];
        loadedimage.maskBitmap.getPixels(loadedimage.middleCropPixels, 0, loadedimage.stripWidth, 0, (int) (cropTop - offsetY + loadedimage.stripHeight), loadedimage.stripWidth, (int) (loadedimage.bandHeight - loadedimage.stripHeight));

        // Output arrays for the two blended stripes, each the size of one stripe.
        loadedimage.topBlendPixels = new int[loadedimage.stripWidth * loadedimage.stripHeight];
        loadedimage.bottomBlendPixels = new int[loadedimage.stripWidth * loadedimage.stripHeight];

        // (B)
        // Blend the top stripe
        int topPixelCount = loadedimage.topCropPixels.length;
        // For each pixel of the top stripe, the alpha of frame1Pixels decides whether the photo
        // pixel survives, and frame2Pixels is then mixed over the result by its own alpha.
        for (int r = 0; r < topPixelCount; ++r) {

            int rawColor = loadedimage.topCropPixels[r];

            loadedimage.redValue = Color.red(rawColor);
            loadedimage.greenChannel = Color.green(rawColor);
            loadedimage.blueChannel = Color.blue(rawColor);

            // Background mask and overlay
            int backgroundColor = loadedimage.frame1Pixels[r];
            int accentColor = loadedimage.frame2Pixels[r];
            loadedimage.overlayRed = Color.red(accentColor);
            loadedimage.overlayGreen = Color.green(accentColor);
            loadedimage.overlayBlue = Color.blue(accentColor);

            // A pixel the mask hides starts as fully transparent black, and frameAlpha 0 marks it
            // for the fallback below.
            if (Color.alpha(backgroundColor) == 0) {
                loadedimage.blendRed = 0;
                loadedimage.blendGreen = 0;
                loadedimage.blendBlue = 0;
                loadedimage.blendAlpha = 0;
                loadedimage.frameAlpha = 0;
            }

            // A visible pixel keeps the photo colour and takes the mask's alpha as both its output
            // alpha and frameAlpha.
            if (Color.alpha(backgroundColor) != 0) {
                loadedimage.blendRed = loadedimage.redValue;
                loadedimage.blendGreen = loadedimage.greenChannel;
                loadedimage.blendBlue = loadedimage.blueChannel;
                loadedimage.blendAlpha = Color.alpha(backgroundColor);
                loadedimage.frameAlpha = Color.alpha(backgroundColor);
            }

            // Blend overlay by its alpha
            if (Color.alpha(accentColor) != 0) {
                // 0.0039 is close to 1/256. Example: overlay alpha 128 gives t = 0.4992, so
                // overlay red 200 over base red 100 gives (int)149.92 = 149. The result is always
                // opaque once any overlay is present.
                float t = Color.alpha(accentColor) * 0.0039f;
                loadedimage.blendRed = (int) (loadedimage.overlayRed * t + loadedimage.blendRed * (1.0f - t));
                loadedimage.blendGreen = (int) (loadedimage.overlayGreen * t + loadedimage.blendGreen * (1.0f - t));
                loadedimage.blendBlue = (int) (loadedimage.overlayBlue * t + loadedimage.blendBlue * (1.0f - t));
                loadedimage.blendAlpha = 255;
            }
            // The stored mask alpha is still this pixel's here, because one of the two branches
            // above always sets it.
            if (loadedimage.blendRed < 190 && loadedimage.frameAlpha == 0) {
                // Applies only where the mask hid the photo. A dark mix is replaced by the plain
                // overlay colour and alpha. Example: overlay red 100 at alpha 128 mixes to 49,
                // which is below 190, so the pixel becomes red 100 at alpha 128. Overlay red 255
                // at alpha 255 mixes to 253 and keeps that opaque value.
                loadedimage.blendRed = loadedimage.overlayRed;
                loadedimage.blendGreen = loadedimage.overlayGreen;
                loadedimage.blendBlue = loadedimage.overlayBlue;
                loadedimage.blendAlpha = Color.alpha(accentColor);
            }

            loadedimage.topBlendPixels[r] = Color.argb(loadedimage.blendAlpha, loadedimage.blendRed, loadedimage.blendGreen, loadedimage.blendBlue);
        } // for
        // Create bitmap
        loadedimage.topCropPixels = null;
        // stripWidth was set to imageWidth, so the blended array holds exactly imageWidth ×
        // stripHeight colours.
        loadedimage.topBitmap = Bitmap.createBitmap(loadedimage.topBlendPixels, (int) loadedimage.imageWidth, (int) loadedimage.stripHeight, Config.ARGB_8888);

        // (C)
        // Blend the bottom stripe
        int bottomPixelCount = loadedimage.bottomCropPixels.length;
        // The bottom stripe uses the same rules as the top, with frame3Pixels as the mask and
        // frame4Pixels as the overlay.
        for (int r = 0; r < bottomPixelCount; ++r) {
            int rawColor = loadedimage.bottomCropPixels[r];

            loadedimage.redValue = Color.red(rawColor);
            loadedimage.greenChannel = Color.green(rawColor);
            loadedimage.blueChannel = Color.blue(rawColor);

            // Background mask and overlay
            int maskBackgroundColor = loadedimage.frame3Pixels[r];
            int maskAccentColor = loadedimage.frame4Pixels[r];
            loadedimage.overlayRed = Color.red(maskAccentColor);
            loadedimage.overlayGreen = Color.green(maskAccentColor);
            loadedimage.overlayBlue = Color.blue(maskAccentColor);

            if (Color.alpha(maskBackgroundColor) == 0) {
                loadedimage.blendRed = 0;
                loadedimage.blendGreen = 0;
                loadedimage.blendBlue = 0;
                loadedimage.blendAlpha = 0;
                loadedimage.frameAlpha = 0;
            }

            if (Color.alpha(maskBackgroundColor) != 0) {
                loadedimage.blendRed = loadedimage.redValue;
                loadedimage.blendGreen = loadedimage.greenChannel;
                loadedimage.blendBlue = loadedimage.blueChannel;
                loadedimage.blendAlpha = Color.alpha(maskBackgroundColor);
                loadedimage.frameAlpha = Color.alpha(maskBackgroundColor);
            }

            // Blend overlay by its alpha
            if (Color.alpha(maskAccentColor) != 0) {
                float t = Color.alpha(maskAccentColor) * 0.0039f;
                loadedimage.blendRed = (int) (loadedimage.overlayRed * t + loadedimage.blendRed * (1.0f - t));
                loadedimage.blendGreen = (int) (loadedimage.overlayGreen * t + loadedimage.blendGreen * (1.0f - t));
                loadedimage.blendBlue = (int) (loadedimage.overlayBlue * t + loadedimage.blendBlue * (1.0f - t));
                loadedimage.blendAlpha = 255;
            }
            if (loadedimage.blendRed < 190 && loadedimage.frameAlpha == 0) {
                loadedimage.blendRed = loadedimage.overlayRed;
                loadedimage.blendGreen = loadedimage.overlayGreen;
                loadedimage.blendBlue = loadedimage.overlayBlue;
                loadedimage.blendAlpha = Color.alpha(maskAccentColor);
            }

            loadedimage.bottomBlendPixels[r] = Color.argb(loadedimage.blendAlpha, loadedimage.blendRed, loadedimage.blendGreen, loadedimage.blendBlue);
        } // for
        // Create bitmap
        loadedimage.bottomCropPixels = null;
        loadedimage.bottomBitmap = Bitmap.createBitmap(loadedimage.bottomBlendPixels, (int) loadedimage.imageWidth, (int) loadedimage.stripHeight, Config.ARGB_8888);

        // (D)
        // Middle stripe bitmap
        loadedimage.middleBitmap = Bitmap.createBitmap(loadedimage.middleCropPixels, (int) loadedimage.imageWidth, (int) (loadedimage.bandHeight - loadedimage.stripHeight * 2), Config.ARGB_8888);

    }  // buildPixelBitmaps

    /**
     * Renders the view into an offscreen bitmap, cuts out the image area, and writes it as a
     * maximum-quality JPEG into a folder on external storage. Any exception inside the try block
     * leaves savedFile null and shows a failure toast instead of the success one.
     */
    void saveImage() {

        // Create folder
        File saveFolder = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio");
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }

        // Create empty bitmap
        saveBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_8888);
        Canvas c = new Canvas(saveBitmap);

        try {
            // File name from current date and time
            String name;
            // Uses the device's default time zone. Calendar.MONTH counts from 0, hence the + 1 in
            // the name.
            Calendar now = Calendar.getInstance(TimeZone.getDefault());
            // Hour, minute and second are joined with "_". Example: 9:05:07 gives "9_5_7", so two
            // different times never produce the same name.
            name = ("PhotoinPhotoStudio_" + now.get(Calendar.YEAR) + "_" + (now.get(Calendar.MONTH) + 1) + "_" + now.get(Calendar.DAY_OF_MONTH) + "_" + now.get(Calendar.HOUR_OF_DAY) + "_" + now.get(Calendar.MINUTE) + "_" + now.get(Calendar.SECOND) + ".jpg");

            // Create new file
            savedFile = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio", name);

            // Transfer View to Canvas (c)
            draw(c);

            // Retrieve complete Image on 'background' only
            saveBitmap = Bitmap.createBitmap(saveBitmap, offsetX, offsetY, loader.currentBitmap.getWidth(), loader.currentBitmap.getHeight());

            // The crop starts at the image's top-left and has the size of loader.currentBitmap. If
            // that area does not fit inside the view bitmap, createBitmap throws and the catch
            // reports the picture as not saved.
            FileOutputStream fos;
            fos = new FileOutputStream(savedFile);

            // Kompress and Save
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            saveBitmap = null;
            // Show Message
            Toast toast = Toast.makeText(getContext(), "Picture Saved", Toast.LENGTH_LONG);
            // Toast shown at the bottom, raised by a tenth of the screen height. Example: 2000 px
            // screen height lifts it 200 px.
            toast.setGravity(Gravity.BOTTOM, 0, (int) (loader.screenHeight * 0.1f));
            toast.show();
        } catch (Exception ex) {
            // No file: the callers then neither scan nor share it
            savedFile = null;
            Toast toast = Toast.makeText(getContext(), "Picture not saved", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, (int) (loader.screenHeight * 0.1f));
            toast.show();
        }  // try

    }  // saveImage

    /**
     * Both bounds are exclusive. Example: cropTop 300 and cropBottom 800 give false for 300 and
     * 800 and true for 301 through 799.
     */
    boolean isInCropRange(float y) {

        // Check is Y is in crop range
        if (y > cropTop && y < cropBottom) {
            return true;
        } else {
            return false;
        }

    }  // isInCropRange

    static float corner3X;
    static float corner5X;
    static float corner7X;
    static float corner1Y;
    static float corner3Y;
    static float corner5Y;
    static float corner7Y;

    /**
     * Four half-plane tests with slope tan(tiltAngle): right of the left edge through corner6,
     * below the top edge through corner1, left of the right edge through corner2, and above the
     * bottom edge through corner4. Example at tilt 0 with corners (100,100), (500,100), (500,400)
     * and (100,400): (300,250) is inside, and (100,250) is not because the tests are strict.
     */
    boolean isInsideRotatedRect(float x, float y) {

        return x > corner6X + Math.tan(tiltAngle) * (corner6Y - y)
                && y > corner1Y + (x - corner1X) * Math.tan(tiltAngle)
                && x < corner2X - Math.tan(tiltAngle) * (y - corner2Y)
                && y < corner4Y - Math.tan(tiltAngle) * (corner4X - x);

    }  // isInsideRotatedRect

    static float corner2X;
    static float corner2Y;
    static float corner6X;
    static float corner4X;
    static float corner4Y;
    static float corner6Y;

    /**
     * Rebuilds maskBitmap from outputPixels, keeping pixels inside the current shape and making
     * the rest fully transparent. workPixels and outputPixels must hold imageWidth *
     * imageHeight entries.
     */
    void refreshMaskedBitmap() {

        // Number of pixels
        int screenSize = loadedimage.imageWidth * loadedimage.imageHeight;

        // CIRCLE MODE
        if (circleMode) {

            // j is one more than the pixel's row and k is its column. Example: imageWidth 1000 and
            // r 2503 give row 2, so j = 3 and k = 503. Adding offsetX and offsetY turns these into
            // view coordinates for the shape test.
            for (int r = 0; r < screenSize; ++r) {

                // Get current coordinates on bitmap
                int j = ((r / loadedimage.imageWidth) + 1);
                int k = r - ((r / loadedimage.imageWidth)) * (loadedimage.imageWidth);

                // In rectangle
                if (isInsideRotatedRect((k + offsetX), (j + offsetY))) {
                    // workPixels is reused by every mode and fully rewritten by each loop, so
                    // nothing from an earlier shape remains.
                    loadedimage.workPixels[r] = loadedimage.outputPixels[r];
                } else {
                    // Not in rectangle
                    loadedimage.workPixels[r] = Color.argb(0, 0, 0, 0);
                }

            }// for

            // Replaces the previous mask. hasPreview lets onDraw draw it.
            loadedimage.maskBitmap = Bitmap.createBitmap(loadedimage.workPixels, (int) loadedimage.imageWidth, (int) loadedimage.imageHeight, Config.ARGB_8888);
            hasPreview = true;

        }  // if

        // RECTANGLE MODE
        if (rectMode) {

            // Uses the same rotated-rectangle test as circle mode, so both modes produce the same
            // mask. They differ only in the shadow path onDraw draws.
            for (int r = 0; r < screenSize; ++r) {

                // Get current coordinates on bitmap
                int j = ((r / loadedimage.imageWidth) + 1);
                int k = r - ((r / loadedimage.imageWidth)) * (loadedimage.imageWidth);

                // In rectangle
                if (isInsideRotatedRect((k + offsetX), (j + offsetY))) {
                    loadedimage.workPixels[r] = loadedimage.outputPixels[r];
                } else {
                    // Not in rectangle
                    loadedimage.workPixels[r] = Color.argb(0, 0, 0, 0);
                }

            }// for

            loadedimage.maskBitmap = Bitmap.createBitmap(loadedimage.workPixels, (int) loadedimage.imageWidth, (int) loadedimage.imageHeight, Config.ARGB_8888);
            hasPreview = true;

        }  // if

        // SIDE MODE
        if (sideMode) {

            // Only the row decides: every pixel whose shifted row lies strictly between cropTop
            // and cropBottom is kept.
            for (int r = 0; r < screenSize; ++r) {

                // Get current coordinates on bitmap
                int j = ((r / loadedimage.imageWidth) + 1);
                int k = r - ((r / loadedimage.imageWidth)) * (loadedimage.imageWidth);

                // Inside crop range
                if (isInCropRange((j + offsetY))) {
                    loadedimage.workPixels[r] = loadedimage.outputPixels[r];
                } else {
                    // Outside crop range
                    loadedimage.workPixels[r] = Color.argb(0, 0, 0, 0);
                }

            }// for

            loadedimage.maskBitmap = Bitmap.createBitmap(loadedimage.workPixels, (int) loadedimage.imageWidth, (int) loadedimage.imageHeight, Config.ARGB_8888);
            hasPreview = true;

        }  // if

        // FRAME MODE
        if (frameMode) {

            // Builds the same band mask as side mode, which buildPixelBitmaps then splits into
            // stripes.
            for (int r = 0; r < screenSize; ++r) {

                // Get current coordinates on bitmap
                int j = ((r / loadedimage.imageWidth) + 1);
                int k = r - ((r / loadedimage.imageWidth)) * (loadedimage.imageWidth);

                // Inside crop range
                if (isInCropRange((j + offsetY))) {
                    loadedimage.workPixels[r] = loadedimage.outputPixels[r];
                } else {
                    // Outside crop range
                    loadedimage.workPixels[r] = Color.argb(0, 0, 0, 0);
                }

            }// for

            loadedimage.maskBitmap = Bitmap.createBitmap(loadedimage.workPixels, (int) loadedimage.imageWidth, (int) loadedimage.imageHeight, Config.ARGB_8888);
            // Frame mode also needs the three stripe bitmaps. They are cut from the maskBitmap
            // just built, so this call must come after it.
            hasPreview = true;

            // Create 3 stripe bitmaps
            buildPixelBitmaps();

        }  // if

    }  // refreshMaskedBitmap

    /**
     * Draws the base image, then for each active mode the mask or stripes, its shadow and guide
     * lines, the border around the image and the handles. Items drawn later cover earlier ones, so
     * this order sets what is visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Show correct background
        if (loadedimage.dirty) {
            // When the dirty flag is set, colorBitmap is the background; otherwise
            // loader.currentBitmap is drawn at the same offset.
            canvas.drawBitmap(loadedimage.colorBitmap, offsetX, offsetY, null);  // Preview
        } else {
            canvas.drawBitmap(loader.currentBitmap, offsetX, offsetY, null);  // Original scale
        }

        // Need to repaint all
        if (touchActive) {
            // Calling invalidate from inside onDraw schedules the next frame. This keeps the view
            // redrawing for as long as a touch is active.
            invalidate();
        }

        // Circle Transformation Mode
        if (circleMode) {

            // Every mode draws colorBitmap again over the background when it exists.
            if (loadedimage.colorBitmap != null) {
                canvas.drawBitmap(loadedimage.colorBitmap, (int) offsetX, (int) offsetY, null);  // Image
            }
            outlineShadowPaint.setMaskFilter(outlineBlur);

            // The shadow covers only the right and bottom edges. Its ends are pulled back from
            // corner2 and corner6 along those edges by 18 minus half the guide width. Example: at
            // tilt 0 with the default guide width, it starts 18 px below corner2 and ends 18 px
            // right of corner6.
            Path p = new Path();
            p.moveTo((float) (corner2X - ((outlineShadowPaint.getStrokeWidth() / 2f + outlineShadowPaint.getStrokeWidth() / 4f) - guidePaint.getStrokeWidth() / 2f) * Math.sin(tiltAngle)),
                    (float) (corner2Y + ((outlineShadowPaint.getStrokeWidth() / 2f + outlineShadowPaint.getStrokeWidth() / 4f) - guidePaint.getStrokeWidth() / 2f) * Math.cos(tiltAngle)));
            p.lineTo(corner4X, corner4Y);
            p.moveTo(corner4X, corner4Y);
            p.lineTo((float) (corner6X + ((outlineShadowPaint.getStrokeWidth() / 2f + outlineShadowPaint.getStrokeWidth() / 4f) - guidePaint.getStrokeWidth() / 2f) * Math.cos(tiltAngle)),
                    (float) (corner6Y + ((outlineShadowPaint.getStrokeWidth() / 2f + outlineShadowPaint.getStrokeWidth() / 4f) - guidePaint.getStrokeWidth() / 2f) * Math.sin(tiltAngle)));

            // The shadow is drawn before maskBitmap, so opaque mask pixels cover the part of the
            // blurred stroke that falls inside the shape.
            if (hasPreview) {
                canvas.drawPath(p, outlineShadowPaint); // Canvas Top: Line (Shadow)
            }
            if (hasPreview) {
                canvas.drawBitmap(loadedimage.maskBitmap, (int) offsetX, (int) offsetY, null);  // Transparent Bitmap
            }
            // Because 3 equals 2, 5 equals 4, 7 equals 6 and 8 equals 1, these four lines close
            // the outline.
            canvas.drawLine(corner1X, corner1Y, corner2X, corner2Y, guidePaint);
            canvas.drawLine(corner3X, corner3Y, corner4X, corner4Y, guidePaint);
            canvas.drawLine(corner5X, corner5Y, corner6X, corner6Y, guidePaint);
            canvas.drawLine(corner7X, corner7Y, corner8X, corner8Y, guidePaint);

            // Draw border
            canvas.drawRect(0.0f, 0.0f, offsetX, loader.screenHeight, borderPaint);
            canvas.drawRect(offsetX + loadedimage.imageWidth, 0.0f, loader.screenWidth, loader.screenHeight, borderPaint);
            canvas.drawRect(0.0f, 0.0f, loader.screenWidth, offsetY, borderPaint);
            canvas.drawRect(0.0f, offsetY + loadedimage.imageHeight, loader.screenWidth, loader.screenHeight, borderPaint);

            // Draw MaskView AFTER photos
            if (!loadedimage.cornerHandlesHidden) {
                // The rotate handle is centred on corner2 and the stretch handle on corner4. These
                // are the same corners ACTION_DOWN tests with its handleRadius boxes.
                canvas.drawBitmap(loadedimage.rotateHandleBitmap, corner2X - loadedimage.rotateHandleBitmap.getHeight() / 2, corner2Y - loadedimage.rotateHandleBitmap.getHeight() / 2, null);
                canvas.drawBitmap(loadedimage.stretchHandleBitmap, corner4X - loadedimage.stretchHandleBitmap.getHeight() / 2, corner4Y - loadedimage.stretchHandleBitmap.getHeight() / 2, null);
            }

        }

        // Rectangle Mode
        if (rectMode) {

            if (loadedimage.colorBitmap != null) {
                canvas.drawBitmap(loadedimage.colorBitmap, (int) offsetX, (int) offsetY, null);  // Image
            }
            rectShadowPaint.setMaskFilter(rectBlur);

            // Unlike circle mode, the path runs along all four edges, so the shadow surrounds the
            // whole rectangle.
            Path p = new Path();
            p.moveTo(corner1X, corner1Y);
            p.lineTo(corner2X, corner2Y);
            p.moveTo(corner2X, corner2Y);
            p.lineTo(corner4X, corner4Y);
            p.moveTo(corner4X, corner4Y);
            p.lineTo(corner6X, corner6Y);
            p.moveTo(corner6X, corner6Y);
            p.lineTo(corner1X, corner1Y);
            p.close();

            if (hasPreview) {
                canvas.drawPath(p, rectShadowPaint); // Canvas Top: Line (Shadow)
            }
            if (hasPreview) {
                canvas.drawBitmap(loadedimage.maskBitmap, (int) offsetX, (int) offsetY, null);  // Transparent Bitmap
            }
            canvas.drawLine(corner1X, corner1Y, corner2X, corner2Y, guidePaint);
            canvas.drawLine(corner3X, corner3Y, corner4X, corner4Y, guidePaint);
            canvas.drawLine(corner5X, corner5Y, corner6X, corner6Y, guidePaint);
            canvas.drawLine(corner7X, corner7Y, corner8X, corner8Y, guidePaint);

            // Draw border
            canvas.drawRect(0.0f, 0.0f, offsetX, loader.screenHeight, borderPaint);
            canvas.drawRect(offsetX + loadedimage.imageWidth, 0.0f, loader.screenWidth, loader.screenHeight, borderPaint);
            canvas.drawRect(0.0f, 0.0f, loader.screenWidth, offsetY, borderPaint);
            canvas.drawRect(0.0f, offsetY + loadedimage.imageHeight, loader.screenWidth, loader.screenHeight, borderPaint);

            // Draw MaskView AFTER photos
            if (!loadedimage.cornerHandlesHidden) {
                canvas.drawBitmap(loadedimage.rotateHandleBitmap, corner2X - loadedimage.rotateHandleBitmap.getHeight() / 2, corner2Y - loadedimage.rotateHandleBitmap.getHeight() / 2, null);
                canvas.drawBitmap(loadedimage.stretchHandleBitmap, corner4X - loadedimage.stretchHandleBitmap.getHeight() / 2, corner4Y - loadedimage.stretchHandleBitmap.getHeight() / 2, null);
            }

        }

        // Side Transformation Mode
        if (sideMode) {

            if (loadedimage.colorBitmap != null) {
                canvas.drawBitmap(loadedimage.colorBitmap, (int) offsetX, (int) offsetY, null);  // Image
            }
            sideShadowPaint.setMaskFilter(sideBlur);

            // The shadow lines run from edgeOneX at cropTop and cropBottom to edgeTwoX and
            // edgeFourX at edgeTwoY and edgeFourY. maskBitmap drawn next covers the part inside
            // the band.
            if (hasPreview) {
                canvas.drawLine(edgeOneX, cropTop, edgeTwoX, edgeTwoY, sideShadowPaint); // Canvas Top: Line (Shadow)
                canvas.drawLine(edgeThreeX, cropBottom, edgeFourX, edgeFourY, sideShadowPaint); // Canvas Bottom: Line (Shadow)
            }
            if (hasPreview) {
                canvas.drawBitmap(loadedimage.maskBitmap, (int) offsetX, (int) offsetY, null);  // Transparent Bitmap
            }
            // Each guide line is inset by half the guide stroke width at both ends so it stays
            // within the image width.
            canvas.drawLine(offsetX + guidePaint.getStrokeWidth() / 2, cropTop, offsetX + loadedimage.imageWidth - guidePaint.getStrokeWidth() / 2, edgeTwoY, guidePaint);
            canvas.drawLine(offsetX + guidePaint.getStrokeWidth() / 2, cropBottom, offsetX + loadedimage.imageWidth - guidePaint.getStrokeWidth() / 2, edgeFourY, guidePaint);

            // Draw border
            canvas.drawRect(0.0f, 0.0f, offsetX, loader.screenHeight, borderPaint);
            canvas.drawRect(offsetX + loadedimage.imageWidth, 0.0f, loader.screenWidth, loader.screenHeight, borderPaint);
            canvas.drawRect(0.0f, 0.0f, loader.screenWidth, offsetY, borderPaint);
            canvas.drawRect(0.0f, offsetY + loadedimage.imageHeight, loader.screenWidth, loader.screenHeight, borderPaint);

            if (!loadedimage.edgeHandleHidden) {
                // The handle is centred between edgeOneX and edgeTwoX and sits on edgeFourY.
                // Example: edgeOneX 100, edgeTwoX 900 and a 60 px wide handle give x = 400 + 100 −
                // 30 = 470.
                canvas.drawBitmap(loadedimage.stretchHandleBitmap, ((edgeTwoX - edgeOneX) / 2.0f) + edgeOneX - loadedimage.stretchHandleBitmap.getWidth() / 2, edgeFourY - loadedimage.stretchHandleBitmap.getHeight() / 2, null);
            }

        }  // if

        // Frame Transformation Mode
        if (frameMode) {

            if (loadedimage.colorBitmap != null) {
                canvas.drawBitmap(loadedimage.colorBitmap, (int) offsetX, (int) offsetY, null);  // Image

            }

            // Picture with new frames
            if (hasPreview) {
                // The top stripe starts at cropTop and the bottom stripe ends at cropBottom. The
                // middle stripe is drawn last, between them.
                canvas.drawBitmap(loadedimage.topBitmap, (int) offsetX, cropTop, null);  // Top stripe
                canvas.drawBitmap(loadedimage.bottomBitmap, (int) offsetX, cropBottom - loadedimage.stripHeight, null);  // Bottom stripe
                canvas.drawBitmap(loadedimage.middleBitmap, (int) offsetX, cropTop + loadedimage.stripHeight, null);  // Middle stripe
            }

            // Picture before blending
            if (!hasPreview) {
                // Until the mask is rebuilt, the frame2 and frame4 bitmaps are drawn at the stripe
                // positions, so the frames follow the band while it is dragged.
                canvas.drawBitmap(loadedimage.frame2Bitmap, (int) offsetX, cropTop, null);
                canvas.drawBitmap(loadedimage.frame4Bitmap, (int) offsetX, cropBottom - loadedimage.stripHeight, null);
            }

            // Draw border
            canvas.drawRect(0.0f, 0.0f, offsetX, loader.screenHeight, borderPaint);
            canvas.drawRect(offsetX + loadedimage.imageWidth, 0.0f, loader.screenWidth, loader.screenHeight, borderPaint);
            canvas.drawRect(0.0f, 0.0f, loader.screenWidth, offsetY, borderPaint);
            canvas.drawRect(0.0f, offsetY + loadedimage.imageHeight, loader.screenWidth, loader.screenHeight, borderPaint);

            if (!loadedimage.stripeHandleHidden) {
                // The handle sits 32% of the way down the bottom stripe. Example: cropBottom 800,
                // stripHeight 100 and a 60 px tall handle give y = 700 + 32 − 30 = 702.
                canvas.drawBitmap(loadedimage.stretchHandleBitmap, ((edgeTwoX - edgeOneX) / 2.0f) + edgeOneX - loadedimage.stretchHandleBitmap.getWidth() / 2, (cropBottom - loadedimage.stripHeight) + (loadedimage.stripHeight * 0.32f) - loadedimage.stretchHandleBitmap.getHeight() / 2, null);
            }

        }  // if

    }// onDraw

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * ACTION_DOWN chooses what the gesture edits, ACTION_MOVE applies each increment to the shared
     * fields, and ACTION_UP recomputes the rectangle's derived values and rebuilds the mask.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Starts continuous redrawing. ACTION_UP clears it again.
                touchActive = true;
                invalidate();

                touchX = event.getX();
                touchY = event.getY();
                lastTouchX = event.getX();
                lastTouchY = event.getY();

                // The handles of the active mode are hidden from the first touch.
                if (circleMode || rectMode) {
                    loadedimage.cornerHandlesHidden = true;
                }
                if (sideMode) {
                    loadedimage.edgeHandleHidden = true;
                }
                if (frameMode) {
                    loadedimage.stripeHandleHidden = true;
                }

                // && binds tighter than ||, so this means inside and circleMode, or inside and
                // rectMode. The handle checks below run afterwards and overwrite the flags. A
                // touch that is inside the rectangle and also on a handle therefore ends as a
                // resize or rotation.
                if (isInsideRotatedRect(touchX, touchY) && circleMode || isInsideRotatedRect(touchX, touchY) && rectMode) {
                    movingWhole = true;
                    resizingRect = false;
                    rotating = false;
                    hasPreview = false;
                }

                // Hit box of 2 × handleRadius square around corner4. Example: handleRadius 52
                // accepts x and y strictly within 52 px of the corner.
                if (touchX < (corner4X + handleRadius) && touchX > (corner4X - handleRadius) && touchY > (corner4Y - handleRadius) && touchY < (corner4Y + handleRadius) && circleMode || touchX < (corner4X + handleRadius) && touchX > (corner4X - handleRadius) && touchY > (corner4Y - handleRadius) && touchY < (corner4Y + handleRadius) && rectMode) {
                    movingWhole = false;
                    resizingRect = true;
                    rotating = false;
                    hasPreview = false;
                }

                // Checked last, so when the corner2 and corner4 boxes both contain the touch,
                // rotation wins.
                if (touchX < (corner2X + handleRadius) && touchX > (corner2X - handleRadius) && touchY > (corner2Y - handleRadius) && touchY < (corner2Y + handleRadius) && circleMode || touchX < (corner2X + handleRadius) && touchX > (corner2X - handleRadius) && touchY > (corner2Y - handleRadius) && touchY < (corner2Y + handleRadius) && rectMode) {
                    movingWhole = false;
                    resizingRect = false;
                    rotating = true;
                    hasPreview = false;
                }

                // A touch strictly inside the band moves the whole band.
                if (isInCropRange(touchY) && sideMode) {
                    movingBand = true;
                    draggingBottomEdge = false;
                    hasPreview = false;
                }

                // Runs after the band test. A touch within handleRadius of cropBottom, even inside
                // the band, therefore drags only the bottom edge. Example: cropBottom 800 with
                // handleRadius 52 accepts the open range 748 to 852.
                if (touchY < (cropBottom + handleRadius) && touchY > (cropBottom - handleRadius) && sideMode) {
                    draggingBottomEdge = true;
                    movingBand = false;
                    hasPreview = false;
                }

                // Frame mode uses the same band and bottom-edge choices as side mode.
                if (isInCropRange(touchY) && frameMode) {
                    movingBand = true;
                    draggingBottomEdge = false;
                    hasPreview = false;
                }

                if (touchY < (cropBottom + handleRadius) && touchY > (cropBottom - handleRadius) && frameMode) {
                    draggingBottomEdge = true;
                    movingBand = false;
                    hasPreview = false;
                }

                break;

            case MotionEvent.ACTION_UP:

                // A touch that matched nothing on ACTION_DOWN sets no flag, and ACTION_MOVE then
                // changes nothing.
                movingWhole = false;
                resizingRect = false;
                rotating = false;
                movingBand = false;
                draggingBottomEdge = false;

                // Update values and Fix during rotation
                baseAngle = Math.atan((corner4Y - corner3Y) / (corner2X - corner1X));
                // Recomputed from the corners after every gesture, so the next rotation or resize
                // starts from the current shape. Example: at tilt 0 with corner2Y 100 and corner4Y
                // 400, baseHeight is 300.
                baseHeight = (float) ((corner4Y - corner2Y) / Math.sin(Math.PI / 2 - tiltAngle));
                // Half the diagonal: side / sin(baseAngle) / 2. Example: a side of 300 with width
                // 400 gives baseAngle atan(0.75), sin 0.6, and radius 250.
                radius = (float) (baseHeight / Math.cos(Math.PI / 2 - baseAngle) / 2);
                // Midpoint of the diagonal from corner6 to corner2. Rotation pivots about this
                // point.
                centerX = corner6X + ((corner2X - corner6X) / 2);
                centerY = corner2Y + ((corner6Y - corner2Y) / 2);

                // Runs for every mode, and sets hasPreview so onDraw shows the new mask.
                refreshMaskedBitmap();

                // Ends the continuous redraw started on ACTION_DOWN.
                touchActive = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // The last position is updated right away, so each move applies only its own
                // increment.
                dragDX = touchX - lastTouchX;
                dragDY = touchY - lastTouchY;
                lastTouchX = touchX;
                lastTouchY = touchY;

                // Moving the whole shape shifts all eight points by the same amount, which keeps
                // the duplicate pairs equal.
                if (movingWhole) {
                    corner1X = corner1X + dragDX;
                    corner1Y = corner1Y + dragDY;
                    corner2X = corner2X + dragDX;
                    corner2Y = corner2Y + dragDY;
                    corner3X = corner3X + dragDX;
                    corner3Y = corner3Y + dragDY;
                    corner4X = corner4X + dragDX;
                    corner4Y = corner4Y + dragDY;
                    corner5X = corner5X + dragDX;
                    corner5Y = corner5Y + dragDY;
                    corner6X = corner6X + dragDX;
                    corner6Y = corner6Y + dragDY;
                    corner7X = corner7X + dragDX;
                    corner7Y = corner7Y + dragDY;
                    corner8X = corner8X + dragDX;
                    corner8Y = corner8Y + dragDY;
                }

                // A move that would take the band past the image's top or bottom is skipped
                // entirely rather than clamped. Example: offsetY 100, imageHeight 1000 and
                // cropBottom 1090 with dragDY 15 gives 1105, which is not below 1100, so the band
                // does not move.
                if (movingBand && (cropTop + dragDY > offsetY) && (cropBottom + dragDY < (offsetY + loadedimage.imageHeight))) {
                    cropTop = cropTop + dragDY;
                    edgeTwoY = edgeTwoY + dragDY;
                    cropBottom = cropBottom + dragDY;
                    edgeFourY = edgeFourY + dragDY;
                }

                // The bottom edge must stay more than stripHeight * 2 + 50 below the top, so the
                // middle stripe built in buildPixelBitmaps always has a positive height.
                if (draggingBottomEdge && ((cropTop + loadedimage.stripHeight * 2 + 50) < (cropBottom + dragDY)) && (cropBottom + dragDY < (offsetY + loadedimage.imageHeight))) {
                    cropBottom = cropBottom + dragDY;
                    edgeFourY = edgeFourY + dragDY;
                }

                if (rotating) {

                    // dragDY and dragDX are floats, so a purely vertical drag gives an infinite
                    // ratio and atan returns ±π/2 rather than throwing.
                    dragAngle = Math.atan(dragDY / dragDX);

                    // This branch runs when the moved corner2 would fall below the top-edge line
                    // through corner1 and right of the right-edge line through itself. The second
                    // branch covers the opposite case, above and left. Drags in the other two
                    // combinations leave the rectangle unrotated.
                    if ((corner2Y + dragDY) > (corner1Y + (corner2X + dragDX - corner1X) * Math.tan(tiltAngle)) && ((corner2X + dragDX) > (corner2X - Math.tan(tiltAngle) * ((corner2Y + dragDY) - corner2Y)))) {

                        // The drag length is dragDY / sin(dragAngle), and sin(0) is 0. For a
                        // horizontal drag, dragDY is also 0, so adding 0.01 rad to the angle
                        // yields a length of 0 instead of 0/0.
                        if (dragAngle != 0 && dragAngle != Math.PI) {
                            dragLength = dragDY / Math.sin(dragAngle);
                        } else {
                            dragLength = dragDY / Math.sin(dragAngle + 0.01);
                        }

                        projectedDist = dragLength * Math.cos(Math.PI / 2 + baseAngle - tiltAngle - (Math.PI - dragAngle));
                        // A chord of length d on a circle of radius r spans an angle of 2·asin(d /
                        // 2r). Example: projectedDist 10 with radius 250 gives 2·asin(0.02) ≈ 0.04
                        // rad.
                        rotationDelta = 2 * Math.asin(projectedDist / 2 / radius);
                        widthExtent = (float) (radius * 2 * Math.cos(baseAngle));
                        heightExtent = (float) (radius * 2 * Math.sin(baseAngle));
                        // The centre is taken before any corner moves, so every vertex turns about
                        // the same point. radius and baseAngle are unchanged, so the size is kept.
                        centerX = corner6X + ((corner2X - corner6X) / 2);
                        centerY = corner2Y + ((corner6Y - corner2Y) / 2);
                        corner1X = (float) (radius * Math.cos(baseAngle + Math.PI + tiltAngle + rotationDelta) + centerX);
                        corner1Y = (float) (radius * Math.sin(baseAngle + Math.PI + tiltAngle + rotationDelta) + centerY);
                        corner2X = (float) (radius * Math.cos(-baseAngle + tiltAngle + rotationDelta) + centerX);
                        corner2Y = (float) (radius * Math.sin(-baseAngle + tiltAngle + rotationDelta) + centerY);
                        corner3X = corner2X;
                        corner3Y = corner2Y;
                        corner4X = (float) (radius * Math.cos(baseAngle + tiltAngle + rotationDelta) + centerX);
                        corner4Y = (float) (radius * Math.sin(baseAngle + tiltAngle + rotationDelta) + centerY);
                        corner5X = corner4X;
                        corner5Y = corner4Y;
                        corner6X = (float) (radius * Math.cos(-baseAngle + Math.PI + tiltAngle + rotationDelta) + centerX);
                        corner6Y = (float) (radius * Math.sin(-baseAngle + Math.PI + tiltAngle + rotationDelta) + centerY);
                        corner7X = corner6X;
                        corner7Y = corner6Y;
                        corner8X = corner1X;
                        corner8Y = corner1Y;
                        // The step is added to tiltAngle only after the corners have used the old
                        // tilt plus rotationDelta, so the stored tilt matches the new corners.
                        tiltAngle = tiltAngle + rotationDelta;

                    }

                    if ((corner2Y + dragDY) < (corner1Y + (corner2X + dragDX - corner1X) * Math.tan(tiltAngle)) && ((corner2X + dragDX) < (corner2X - Math.tan(tiltAngle) * ((corner2Y + dragDY) - corner2Y)))) {

                        if (dragAngle != 0 && dragAngle != Math.PI) {
                            dragLength = dragDY / Math.sin(dragAngle);
                        } else {
                            dragLength = dragDY / Math.sin(dragAngle + 0.01);
                        }

                        projectedDist = dragLength * Math.cos(Math.PI / 2 + baseAngle - tiltAngle - (Math.PI - dragAngle));
                        rotationDelta = 2 * Math.asin(projectedDist / 2 / radius);
                        widthExtent = (float) (radius * 2 * Math.cos(baseAngle));
                        heightExtent = (float) (radius * 2 * Math.sin(baseAngle));
                        centerX = corner6X + ((corner2X - corner6X) / 2);
                        centerY = corner2Y + ((corner6Y - corner2Y) / 2);
                        corner1X = (float) (radius * Math.cos(baseAngle + Math.PI + tiltAngle + rotationDelta) + centerX);
                        corner1Y = (float) (radius * Math.sin(baseAngle + Math.PI + tiltAngle + rotationDelta) + centerY);
                        corner2X = (float) (radius * Math.cos(-baseAngle + tiltAngle + rotationDelta) + centerX);
                        corner2Y = (float) (radius * Math.sin(-baseAngle + tiltAngle + rotationDelta) + centerY);
                        corner3X = corner2X;
                        corner3Y = corner2Y;
                        corner4X = (float) (radius * Math.cos(baseAngle + tiltAngle + rotationDelta) + centerX);
                        corner4Y = (float) (radius * Math.sin(baseAngle + tiltAngle + rotationDelta) + centerY);
                        corner5X = corner4X;
                        corner5Y = corner4Y;
                        corner6X = (float) (radius * Math.cos(-baseAngle + Math.PI + tiltAngle + rotationDelta) + centerX);
                        corner6Y = (float) (radius * Math.sin(-baseAngle + Math.PI + tiltAngle + rotationDelta) + centerY);
                        corner7X = corner6X;
                        corner7Y = corner6Y;
                        corner8X = corner1X;
                        corner8Y = corner1Y;
                        tiltAngle = tiltAngle + rotationDelta;

                    }

                    // Limit rotation
                    if (tiltAngle > 1.55) {
                        tiltAngle = 1.4;
                        widthExtent = (float) (radius * 2 * Math.cos(baseAngle));
                        heightExtent = (float) (radius * 2 * Math.sin(baseAngle));
                        centerX = corner6X + ((corner2X - corner6X) / 2);
                        centerY = corner2Y + ((corner6Y - corner2Y) / 2);
                        corner1X = (float) (radius * Math.cos(baseAngle + Math.PI + tiltAngle) + centerX);
                        corner1Y = (float) (radius * Math.sin(baseAngle + Math.PI + tiltAngle) + centerY);
                        corner2X = (float) (radius * Math.cos(-baseAngle + tiltAngle) + centerX);
                        corner2Y = (float) (radius * Math.sin(-baseAngle + tiltAngle) + centerY);
                        corner3X = corner2X;
                        corner3Y = corner2Y;
                        corner4X = (float) (radius * Math.cos(baseAngle + tiltAngle) + centerX);
                        corner4Y = (float) (radius * Math.sin(baseAngle + tiltAngle) + centerY);
                        corner5X = corner4X;
                        corner5Y = corner4Y;
                        corner6X = (float) (radius * Math.cos(-baseAngle + Math.PI + tiltAngle) + centerX);
                        corner6Y = (float) (radius * Math.sin(-baseAngle + Math.PI + tiltAngle) + centerY);
                        corner7X = corner6X;
                        corner7Y = corner6Y;
                        corner8X = corner1X;
                        corner8Y = corner1Y;

                    }

                    // Mirror of the upper limit: a tilt below −1.55 snaps to −1.4.
                    if (tiltAngle < -1.55) {
                        tiltAngle = -1.4;
                        widthExtent = (float) (radius * 2 * Math.cos(baseAngle));
                        heightExtent = (float) (radius * 2 * Math.sin(baseAngle));
                        centerX = corner6X + ((corner2X - corner6X) / 2);
                        centerY = corner2Y + ((corner6Y - corner2Y) / 2);
                        corner1X = (float) (radius * Math.cos(baseAngle + Math.PI + tiltAngle) + centerX);
                        corner1Y = (float) (radius * Math.sin(baseAngle + Math.PI + tiltAngle) + centerY);
                        corner2X = (float) (radius * Math.cos(-baseAngle + tiltAngle) + centerX);
                        corner2Y = (float) (radius * Math.sin(-baseAngle + tiltAngle) + centerY);
                        corner3X = corner2X;
                        corner3Y = corner2Y;
                        corner4X = (float) (radius * Math.cos(baseAngle + tiltAngle) + centerX);
                        corner4Y = (float) (radius * Math.sin(baseAngle + tiltAngle) + centerY);
                        corner5X = corner4X;
                        corner5Y = corner4Y;
                        corner6X = (float) (radius * Math.cos(-baseAngle + Math.PI + tiltAngle) + centerX);
                        corner6Y = (float) (radius * Math.sin(-baseAngle + Math.PI + tiltAngle) + centerY);
                        corner7X = corner6X;
                        corner7Y = corner6Y;
                        corner8X = corner1X;
                        corner8Y = corner1Y;
                    }

                }  // if rotating

                if (resizingRect) {

                    // The drag is split along the rectangle's tilted axes. corner2 takes the part
                    // along the width, corner6 the part along the height, corner1 stays fixed, and
                    // corner4 is corner1 reflected through the new centre. Example at tilt 0: a
                    // drag of (20, 10) moves corner2 right by 20, moves corner6 down by 10, and
                    // places corner4 at (corner2X, corner6Y).
                    if (widthExtent > 100 && heightExtent > 100) {
                        shiftXB = (float) (dragDY * Math.sin((Math.PI / 2 - tiltAngle)) * Math.cos((Math.PI / 2 - tiltAngle)));
                        shiftYB = (float) (dragDY * Math.sin((Math.PI / 2 - tiltAngle)) * Math.sin((Math.PI / 2 - tiltAngle)));
                        shiftXA = (float) (dragDY * Math.sin(tiltAngle) * Math.sin((Math.PI / 2 - tiltAngle)));
                        shiftYA = (float) (dragDY * Math.sin(tiltAngle) * Math.cos((Math.PI / 2 - tiltAngle)));
                        shiftXC = (float) (Math.cos(Math.PI / 2 - tiltAngle) * dragDX * Math.cos((Math.PI / 2 - tiltAngle)));
                        shiftYC = (float) (Math.cos(Math.PI / 2 - tiltAngle) * dragDX * Math.sin((Math.PI / 2 - tiltAngle)));
                        shiftXD = (float) (Math.sin(Math.PI / 2 - tiltAngle) * dragDX * Math.cos(tiltAngle));
                        shiftYD = (float) (Math.sin(Math.PI / 2 - tiltAngle) * dragDX * Math.sin(tiltAngle));

                        corner2X = corner2X + shiftXA + shiftXD;
                        corner2Y = corner2Y + shiftYA + shiftYD;
                        corner3X = corner3X + shiftXA + shiftXD;
                        corner3Y = corner3Y + shiftYA + shiftYD;
                        corner6X = corner6X - shiftXB + shiftXC;
                        corner6Y = corner6Y + shiftYB - shiftYC;
                        corner7X = corner7X - shiftXB + shiftXC;
                        corner7Y = corner7Y + shiftYB - shiftYC;
                        // The centre must be recomputed from the moved corner2 and corner6 before
                        // corner4 is reflected through it.
                        centerX = corner6X + ((corner2X - corner6X) / 2);
                        centerY = corner2Y + ((corner6Y - corner2Y) / 2);
                        corner4X = centerX + (centerX - corner1X);
                        corner4Y = centerY + (centerY - corner1Y);
                        corner5X = corner4X;
                        corner5Y = corner4Y;
                        // baseAngle, radius and the extents are refreshed at once, so the size
                        // checks below see the resized shape.
                        baseAngle = Math.atan((corner4Y - corner3Y) / (corner2X - corner1X));

                        baseHeight = (float) ((corner4Y - corner2Y) / Math.sin(Math.PI / 2 - tiltAngle));
                        radius = (float) (baseHeight / Math.cos(Math.PI / 2 - baseAngle) / 2);
                        widthExtent = (float) (radius * 2 * Math.cos(baseAngle));
                        heightExtent = (float) (radius * 2 * Math.sin(baseAngle));
                    }

                    // Min. height
                    if (heightExtent <= 100) {
                        anchorX = corner1X;
                        anchorY = corner1Y;
                        corner2X = corner1X + widthExtent;
                        corner2Y = corner1Y;
                        corner3X = corner2X;
                        corner3Y = corner1Y;
                        corner4X = corner2X;
                        corner4Y = corner1Y + 110f;
                        corner5X = corner2X;
                        corner5Y = corner4Y;
                        corner6X = corner1X;
                        corner6Y = corner4Y;
                        corner7X = corner1X;
                        corner7Y = corner4Y;
                        corner8X = corner1X;
                        corner8Y = corner1Y;
                        baseAngle = Math.atan((corner4Y - corner3Y) / (corner2X - corner1X));

                        // The rectangle was just laid out untilted, so its side is divided by
                        // sin(π/2) = 1.
                        baseHeight = (float) ((corner4Y - corner2Y) / Math.sin(Math.PI / 2));
                        radius = (float) (baseHeight / Math.cos(Math.PI / 2 - baseAngle) / 2);
                        widthExtent = (float) (radius * 2 * Math.cos(baseAngle));
                        heightExtent = (float) (radius * 2 * Math.sin(baseAngle));
                        centerX = corner6X + ((corner2X - corner6X) / 2);
                        centerY = corner2Y + ((corner6Y - corner2Y) / 2);
                        corner1X = (float) (radius * Math.cos(baseAngle + Math.PI + tiltAngle) + centerX);
                        corner1Y = (float) (radius * Math.sin(baseAngle + Math.PI + tiltAngle) + centerY);
                        // The difference between the old corner1 and the rotated one is added to
                        // every vertex, which pins corner1 in place.
                        anchorDX = anchorX - corner1X;
                        anchorDY = anchorY - corner1Y;
                        corner1X = corner1X + anchorDX;
                        corner1Y = corner1Y + anchorDY;
                        corner2X = (float) (radius * Math.cos(-baseAngle + tiltAngle) + centerX) + anchorDX;
                        corner2Y = (float) (radius * Math.sin(-baseAngle + tiltAngle) + centerY) + anchorDY;
                        corner3X = corner2X;
                        corner3Y = corner2Y;
                        corner4X = (float) (radius * Math.cos(baseAngle + tiltAngle) + centerX) + anchorDX;
                        corner4Y = (float) (radius * Math.sin(baseAngle + tiltAngle) + centerY) + anchorDY;
                        corner5X = corner4X;
                        corner5Y = corner4Y;
                        corner6X = (float) (radius * Math.cos(-baseAngle + Math.PI + tiltAngle) + centerX) + anchorDX;
                        corner6Y = (float) (radius * Math.sin(-baseAngle + Math.PI + tiltAngle) + centerY) + anchorDY;
                        corner7X = corner6X;
                        corner7Y = corner6Y;
                        corner8X = corner1X;
                        corner8Y = corner1Y;
                        widthExtent = (float) (radius * 2 * Math.cos(baseAngle));
                        heightExtent = (float) (radius * 2 * Math.sin(baseAngle));

                    }

                    // Min. width
                    if (widthExtent <= 100) {
                        anchorX = corner1X;
                        anchorY = corner1Y;
                        corner2X = corner1X + 110f;
                        corner2Y = corner1Y;
                        corner3X = corner2X;
                        corner3Y = corner1Y;
                        corner4X = corner2X;
                        corner4Y = corner1Y + heightExtent;
                        corner5X = corner2X;
                        corner5Y = corner4Y;
                        corner6X = corner1X;
                        corner6Y = corner4Y;
                        corner7X = corner1X;
                        corner7Y = corner4Y;
                        corner8X = corner1X;
                        corner8Y = corner1Y;
                        baseAngle = Math.atan((corner4Y - corner3Y) / (corner2X - corner1X));

                        baseHeight = (float) ((corner4Y - corner2Y) / Math.sin(Math.PI / 2));
                        radius = (float) (baseHeight / Math.cos(Math.PI / 2 - baseAngle) / 2);
                        widthExtent = (float) (radius * 2 * Math.cos(baseAngle));
                        heightExtent = (float) (radius * 2 * Math.sin(baseAngle));
                        centerX = corner6X + ((corner2X - corner6X) / 2);
                        centerY = corner2Y + ((corner6Y - corner2Y) / 2);
                        corner1X = (float) (radius * Math.cos(baseAngle + Math.PI + tiltAngle) + centerX);
                        corner1Y = (float) (radius * Math.sin(baseAngle + Math.PI + tiltAngle) + centerY);
                        anchorDX = anchorX - corner1X;
                        anchorDY = anchorY - corner1Y;
                        corner1X = corner1X + anchorDX;
                        corner1Y = corner1Y + anchorDY;
                        corner2X = (float) (radius * Math.cos(-baseAngle + tiltAngle) + centerX) + anchorDX;
                        corner2Y = (float) (radius * Math.sin(-baseAngle + tiltAngle) + centerY) + anchorDY;
                        corner3X = corner2X;
                        corner3Y = corner2Y;
                        corner4X = (float) (radius * Math.cos(baseAngle + tiltAngle) + centerX) + anchorDX;
                        corner4Y = (float) (radius * Math.sin(baseAngle + tiltAngle) + centerY) + anchorDY;
                        corner5X = corner4X;
                        corner5Y = corner4Y;
                        corner6X = (float) (radius * Math.cos(-baseAngle + Math.PI + tiltAngle) + centerX) + anchorDX;
                        corner6Y = (float) (radius * Math.sin(-baseAngle + Math.PI + tiltAngle) + centerY) + anchorDY;
                        corner7X = corner6X;
                        corner7Y = corner6Y;
                        corner8X = corner1X;
                        corner8Y = corner1Y;
                        widthExtent = (float) (radius * 2 * Math.cos(baseAngle));
                        heightExtent = (float) (radius * 2 * Math.sin(baseAngle));

                    }

                }

                break; // ACT MOVE

        }  // switch

        // Returning true from ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;

    }  // Touch

}
