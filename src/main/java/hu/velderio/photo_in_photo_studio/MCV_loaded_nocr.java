/*
 * Draws a picture with an inset bitmap laid over it, lets the user move and resize that inset by
 * touch, and saves the composed picture area as a JPEG. The inset is either a four-sided frame
 * (rotate or skew mode), whose corners are held in pt1..pt8 as pairs of points, or a band between
 * two edge lines (crop mode, or when showHandles is set). A touch-down chooses one gesture. Each
 * move applies the finger's increment to the chosen coordinates and rescales the inset bitmap, and
 * touch-up recomputes the frame's angle, half-diagonal and centre. onDraw reads these same fields
 * and many fields of loader_nocr and loadedimage_nocr, then covers everything outside the picture
 * area with dark border rectangles. Most fields are static, so their values outlive any one view.
 */
package hu.velderio.photo_in_photo_studio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

public class MCV_loaded_nocr extends View {

    /**
     * Fill colour for the four rectangles that cover the view outside the picture area.
     */
    private Paint borderPaint;

    /**
     * Half the side of the square hit box around the pt4 handle. See the constructor for how it is
     * sized.
     */
    private int handleRadius;

    private float touchX, touchY;
    /**
     * Position of the previous event, not only of the first touch. ACTION_MOVE overwrites it each
     * time, so deltaX and deltaY are per-event increments.
     */
    private float downX, downY;
    private float deltaX, deltaY;
    /**
     * Per-move components of the handle drag, split by rotationAngle. They are recomputed on every
     * move and hold no state between events.
     */
    private float shearX1, shearY1, shearX2, shearY2;
    private float scaleX1, scaleY1, scaleX2, scaleY2;
    /**
     * The frame's pt1 saved before a size reset, so the rebuilt frame can be shifted back onto it.
     */
    private float anchorX, anchorY;
    private float shiftX, shiftY;
    /**
     * Frame centre (the midpoint of pt6 and pt2) and its unrotated width and height. The handle
     * drag runs only while these two extents are above their minimums.
     */
    static float centerX, centerY, rotatedWidth, rotatedHeight;

    private Bitmap savedBitmap;

    /**
     * Gesture flags. ACTION_DOWN sets at most one of them per gesture, and ACTION_UP clears them
     * all.
     */
    private boolean movingShape;
    /**
     * Mode switches read by onDraw, onTouchEvent and rescaleBitmaps. The constructor resets the
     * first three.
     */
    static boolean rotateMode;
    static boolean skewMode;
    static boolean cropMode;
    static boolean touching;
    static boolean showHandles;
    static boolean resetFlag;
    private boolean scalingHandle, draggingRotate, draggingTop, draggingLeft;

    static int aspectRatio;
    static int screenWidth;
    static int screenHeight;
    static int offsetX;
    static int offsetY;
    static int toolOffset;
    /**
     * Angles in radians. rotationAngle tilts the frame, and baseAngle is the angle of the frame's
     * diagonal measured from its top edge.
     */
    static double rotationAngle, baseAngle;
    /**
     * Holds the frame height, not its diagonal: the vertical drop from pt2 to pt4 divided by
     * cos(rotationAngle).
     */
    static float diagonalLength;
    /**
     * Two edge lines of the band, outer (cropLeft..cropBottom) and inner (cropInner*).
     * isInCropBand uses the gap between cropTop and cropInnerTop as the grab area.
     */
    static float cropLeft, cropTop, cropRight, cropBottom;
    static float cropInnerLeft, cropInnerTop, cropInnerRight, cropInnerBottom;

    /**
     * Frame corners: pt1 is top-left, pt2 top-right, pt4 bottom-right and pt6 bottom-left. pt3,
     * pt5, pt7 and pt8 repeat pt2, pt4, pt6 and pt1 so that each drawn edge has its own start
     * point.
     */
    static float pt1X, pt1Y, pt2X, pt2Y, pt3X, pt3Y, pt4X, pt4Y;
    static float pt5X, pt5Y, pt6X, pt6Y, pt7X, pt7Y, pt8X, pt8Y;
    /**
     * Half the frame's diagonal, so each corner lies this far from (centerX, centerY).
     */
    static float halfLength;
    private double originX, originY;

    /**
     * Three equal 8-pixel NORMAL blurs that give the black 24-pixel strokes a soft shadow edge.
     */
    static BlurMaskFilter rotateBlur, skewBlur, cropBlur;
    static Paint rotatePaint, skewPaint, cropPaint, linePaint;

    static File savedFile;

    /** View Constructor */
    public MCV_loaded_nocr(Context context, AttributeSet attrs) {
        // Clears the static mode flags so that a new view does not inherit a mode left over from
        // an earlier one.
        super(context, attrs);

        rotateMode = false;
        skewMode = false;
        cropMode = false;
        resetFlag = false;

        // Sized at 4.86% of the screen width with a floor of 50, so a 1080-pixel screen gives 52
        // and a 720-pixel screen gives 50.
        handleRadius = (int) (0.0486f * loader_nocr.screenWidth);
        if (handleRadius < 50)
            handleRadius = 50;

        rotateBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        skewBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
        cropBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.argb(255, 37,37,37));

        // White edge lines. No stroke width is set here, so onDraw's offsets use Paint's default
        // width.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);

        // A blurred black 24-pixel stroke, drawn under the inset as a drop shadow.
        rotatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rotatePaint.setMaskFilter(rotateBlur);
        rotatePaint.setColor(Color.BLACK);
        rotatePaint.setStrokeWidth(24);
        rotatePaint.setStrokeCap(Paint.Cap.SQUARE);
        rotatePaint.setStyle(Paint.Style.STROKE);

        skewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        skewPaint.setMaskFilter(skewBlur);
        skewPaint.setColor(Color.BLACK);
        skewPaint.setStrokeWidth(24);
        skewPaint.setStrokeCap(Paint.Cap.SQUARE);
        skewPaint.setStyle(Paint.Style.STROKE);

        cropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cropPaint.setMaskFilter(cropBlur);
        cropPaint.setColor(Color.BLACK);
        cropPaint.setStrokeWidth(24);
        cropPaint.setStrokeCap(Paint.Cap.SQUARE);
        cropPaint.setStyle(Paint.Style.STROKE);

        // Offsets that centre the thumbnail on the screen. The subtraction and the halving are int
        // arithmetic, so an odd difference is truncated before it is widened to double.
        originX = (loader_nocr.screenWidth - loader_nocr.thumbnailBitmap.getWidth())/2;
        originY = (loader_nocr.screenHeight - loader_nocr.thumbnailBitmap.getHeight())/2;
    }

    /** Functional Methods Used in this Class */

    void saveImage() {

        // Creates a folder for the app pictures saved
        final File path = new File( Environment.getExternalStorageDirectory() + "/Photo in Photo Studio");
        // The folder is created on first use. If mkdirs fails, opening the stream below throws,
        // and the catch tells the user.
        if (!path.exists())
            path.mkdirs();

        // A bitmap the size of the whole view. draw() below renders onDraw's full output into it,
        // including overlays and border rectangles.
        savedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas saveCanvas = new Canvas(savedBitmap);

        try {

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int year, month, day, hour, minute, second;
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added. Month and day are not zero-padded
            // either, so 5 March gives "3_5".
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);

            // The hour, minute and second values are joined with "_" and no zero padding.
            // For example, 14:30:05 gives "14_30_5".
            String imageFileName = "PhotoinPhotoStudio_" + year + "_" + month + "_" + day + "_" + hour + "_" + minute + "_" + second + ".jpg";

            savedFile = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio", imageFileName);
            // Renders the view as it is now drawn on screen, so the saved picture shows whatever
            // overlay is currently visible.
            draw(saveCanvas);

            // Cut the picture area out of the whole view
            savedBitmap = Bitmap.createBitmap(savedBitmap, offsetX, offsetY, loader_nocr.bitmap.getWidth(), loader_nocr.bitmap.getHeight());
            FileOutputStream fOutputStream = new FileOutputStream(savedFile);

            // JPEG at quality 100. Once the stream is closed, the reference to the large bitmap is
            // dropped.
            savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
            savedBitmap = null;
            Toast pictureSaved = Toast.makeText(getContext(), "Picture Saved", Toast.LENGTH_LONG);
            // Shown near the bottom, raised by 10% of the screen height, for example 192 pixels on
            // a 1920-pixel screen.
            pictureSaved.setGravity(Gravity.BOTTOM, 0, (int) (0.1f * loader_nocr.screenHeight));
            pictureSaved.show();
        } catch (Exception e) {
            // No file: the callers then neither scan nor share it
            savedFile = null;
            Toast pictureNotSaved = Toast.makeText(getContext(), "Picture not saved", Toast.LENGTH_LONG);
            pictureNotSaved.setGravity(Gravity.BOTTOM, 0, (int) (0.1f * loader_nocr.screenHeight));
            pictureNotSaved.show();
        }
    }

    /**
     * Tests only the y coordinate and uses strict bounds. A touch exactly on cropTop or
     * cropInnerTop misses, and if cropInnerTop is not below cropTop the result is always false.
     */
    boolean isInCropBand(float touchedY) {

        if (touchedY > cropTop && touchedY < cropInnerTop)
            return true;
        else
            return false;
    }

    /**
     * Checks the point against the four edges of the tilted frame. tan(rotationAngle) shifts each
     * edge's bound in proportion to how far the point lies along it. At angle 0 this reduces to
     * pt6X < x < pt2X and pt1Y < y < pt4Y: with corners (100,100) and (300,200), the point
     * (150,150) is inside and (50,150) fails the first test. Points on an edge count as outside.
     */
    boolean containsPoint(float pointX, float pointY) {

        if (pointX > pt6X + (pt6Y - pointY) * Math.tan(rotationAngle)) { // right from line pt1-pt6
            if (pointY > pt1Y + (pointX - pt1X) * Math.tan(rotationAngle)) { // below line pt1-pt2
                if (pointX < pt2X - (pointY - pt2Y) * Math.tan(rotationAngle)) { // left from line pt2-pt4
                    return pointY < pt4Y - (pt4X - pointX) * Math.tan(rotationAngle); // above line pt4-pt6
                } else
                    return false;
            } else
                return false;
        } else
            return false;
    }

    /**
     * Rebuilds loader_nocr.scaledBitmap, from previewBitmap or from thumbnailBitmap when
     * showInsetResult is set. It is sized to the frame's horizontal span pt2X - pt1X, with height
     * equal to that span times loader_nocr.aspectRatio, or to the band's scaled size in crop mode.
     * A span below 1 pixel truncates to 0, and createScaledBitmap then throws.
     */
    void rescaleBitmaps(){

        // Scaling the source bitmap to the frame in rotate mode
        if (rotateMode) {

            if (!loadedimage_nocr.showInsetResult)
                loader_nocr.scaledBitmap = Bitmap.createScaledBitmap(loader_nocr.previewBitmap, (int) (pt2X - pt1X),
                        (int) ((pt2X - pt1X) * loader_nocr.aspectRatio), true);

            if (loadedimage_nocr.showInsetResult)
                loader_nocr.scaledBitmap = Bitmap.createScaledBitmap(loader_nocr.thumbnailBitmap, (int) (pt2X - pt1X),
                        (int) ((pt2X - pt1X) * loader_nocr.aspectRatio), true);


            // Publishes the new inset size for other readers. The crop branch leaves these fields
            // unchanged.
            loadedimage_nocr.bitmapWidth = loader_nocr.scaledBitmap.getWidth();
            loadedimage_nocr.bitmapHeight = loader_nocr.scaledBitmap.getHeight();
        }

        // Scaling the source bitmap to the frame in skew mode
        if (skewMode) {

            if (!loadedimage_nocr.showInsetResult)
                loader_nocr.scaledBitmap = Bitmap.createScaledBitmap(loader_nocr.previewBitmap, (int) (pt2X - pt1X),
                        (int) ((pt2X - pt1X) * loader_nocr.aspectRatio), true);

            if (loadedimage_nocr.showInsetResult)
                loader_nocr.scaledBitmap = Bitmap.createScaledBitmap(loader_nocr.thumbnailBitmap, (int) (pt2X - pt1X),
                        (int) ((pt2X - pt1X) * loader_nocr.aspectRatio), true);

            loadedimage_nocr.bitmapWidth = loader_nocr.scaledBitmap.getWidth();
            loadedimage_nocr.bitmapHeight = loader_nocr.scaledBitmap.getHeight();
        }

        // Scaling the source bitmap to the crop size
        if (cropMode) {

            if (!loadedimage_nocr.showInsetResult)
                loader_nocr.scaledBitmap = Bitmap.createScaledBitmap(loader_nocr.previewBitmap, loadedimage_nocr.scaledCropWidth,
                        loadedimage_nocr.scaledCropHeight, true);

            if (loadedimage_nocr.showInsetResult)
                loader_nocr.scaledBitmap = Bitmap.createScaledBitmap(loader_nocr.thumbnailBitmap, loadedimage_nocr.scaledCropWidth,
                        loadedimage_nocr.scaledCropHeight, true);
        }

    }

    // Main Drawing Method
    @Override
    protected void onDraw(Canvas canvas) {

        // Drawing the picture on the canvas
        if (loadedimage_nocr.showBaseResult)
            canvas.drawBitmap(loadedimage_nocr.baseResultBitmap, offsetX, offsetY, null);

        else
            canvas.drawBitmap(loader_nocr.bitmap, offsetX, offsetY, null);


        // Requesting a redraw from inside onDraw keeps frames coming for as long as a finger is
        // down. ACTION_UP clears touching, which ends the loop.
        if (touching)
            invalidate();

        // Painting the mode which is currently On
        if (rotateMode) {

            rotatePaint.setMaskFilter(rotateBlur);
            Path mask = new Path();
            // The shadow runs only along the right and bottom edges. Its start is pt2 moved down
            // the right edge, and its end is pt6 moved along the bottom edge, each by 3/4 of the
            // shadow stroke minus half a line width. With a 24-pixel shadow and a zero-width line,
            // that is 18 pixels, so the blurred cap stays hidden under the corners.
            mask.moveTo((float) (pt2X - ((rotatePaint.getStrokeWidth() / 2f + rotatePaint.getStrokeWidth() / 4f) - linePaint.getStrokeWidth() / 2f) * Math.sin(rotationAngle)),
                    (float) (pt2Y + ((rotatePaint.getStrokeWidth() / 2f + rotatePaint.getStrokeWidth() / 4f) - linePaint.getStrokeWidth() / 2f) * Math.cos(rotationAngle)));
            mask.lineTo(pt4X, pt4Y);
            mask.moveTo(pt4X, pt4Y);
            mask.lineTo((float) (pt6X + ((rotatePaint.getStrokeWidth() / 2f + rotatePaint.getStrokeWidth() / 4f) - linePaint.getStrokeWidth() / 2f) * Math.cos(rotationAngle)),
                    (float) (pt6Y + ((rotatePaint.getStrokeWidth() / 2f + rotatePaint.getStrokeWidth() / 4f) - linePaint.getStrokeWidth() / 2f) * Math.sin(rotationAngle)));
            canvas.drawPath(mask, rotatePaint);

            // The inset is drawn axis-aligned with its top-left at pt1. The canvas is not rotated
            // here.
            canvas.drawBitmap(loader_nocr.scaledBitmap, pt1X, pt1Y, null);

            canvas.drawLine(pt1X, pt1Y, pt2X, pt2Y, linePaint);
            canvas.drawLine(pt3X, pt3Y, pt4X, pt4Y, linePaint);
            canvas.drawLine(pt5X, pt5Y, pt6X, pt6Y, linePaint);
            canvas.drawLine(pt7X, pt7Y, pt8X, pt8Y, linePaint);

            // Drawn after the inset so that any part of the frame outside
            // offsetX..offsetX+cropWidth and offsetY..offsetY+cropHeight is hidden. The same four
            // rectangles close every mode below.
            canvas.drawRect(0, 0, offsetX, loader_nocr.screenHeight, borderPaint);
            canvas.drawRect(offsetX + loadedimage_nocr.cropWidth, 0, loader_nocr.screenWidth, loader_nocr.screenHeight, borderPaint);
            canvas.drawRect(0, 0, loader_nocr.screenWidth, offsetY, borderPaint);
            canvas.drawRect(0, offsetY + loadedimage_nocr.cropHeight, loader_nocr.screenWidth, loader_nocr.screenHeight, borderPaint);

            // Centres the handle on pt4, using half its height for both axes.
            if (!loadedimage_nocr.handlesHidden)
                canvas.drawBitmap(loadedimage_nocr.handleBitmap, pt4X - loadedimage_nocr.handleBitmap.getHeight() / 2,
                        pt4Y - loadedimage_nocr.handleBitmap.getHeight() / 2, null);
        }

        if (skewMode) {

            skewPaint.setMaskFilter(skewBlur);
            // Unlike rotate mode, the shadow here traces the whole outline pt1→pt2→pt4→pt6→pt1.
            Path mask = new Path();
            mask.moveTo(pt1X, pt1Y);
            mask.lineTo(pt2X, pt2Y);
            mask.moveTo(pt2X, pt2Y);
            mask.lineTo(pt4X, pt4Y);
            mask.moveTo(pt4X, pt4Y);
            mask.lineTo(pt6X, pt6Y);
            mask.moveTo(pt6X, pt6Y);
            mask.lineTo(pt1X, pt1Y);
            mask.close();
            canvas.drawPath(mask, skewPaint);

            canvas.drawBitmap(loader_nocr.scaledBitmap, pt1X, pt1Y, null);

            canvas.drawLine(pt1X, pt1Y, pt2X, pt2Y, linePaint);
            canvas.drawLine(pt3X, pt3Y, pt4X, pt4Y, linePaint);
            canvas.drawLine(pt5X, pt5Y, pt6X, pt6Y, linePaint);
            canvas.drawLine(pt7X, pt7Y, pt8X, pt8Y, linePaint);

            canvas.drawRect(0, 0, offsetX, loader_nocr.screenHeight, borderPaint);
            canvas.drawRect(offsetX + loadedimage_nocr.cropWidth, 0, loader_nocr.screenWidth, loader_nocr.screenHeight, borderPaint);
            canvas.drawRect(0, 0, loader_nocr.screenWidth, offsetY, borderPaint);
            canvas.drawRect(0, offsetY + loadedimage_nocr.cropHeight, loader_nocr.screenWidth, loader_nocr.screenHeight, borderPaint);

            if (!loadedimage_nocr.handlesHidden)
                canvas.drawBitmap(loadedimage_nocr.handleBitmap, pt4X - loadedimage_nocr.handleBitmap.getHeight() / 2,
                        pt4Y - loadedimage_nocr.handleBitmap.getHeight() / 2, null);
        }

        if (cropMode) {

            cropPaint.setMaskFilter(cropBlur);

            // In landscape the band's edges are horizontal lines at top and bottom. In portrait
            // they are vertical lines at the left and right, pulled in by half a line width so
            // that they fall inside the band.
            if (!loader_nocr.isPortrait) {

                canvas.drawLine(cropLeft, cropTop, cropRight, cropBottom, cropPaint);
                canvas.drawLine(cropInnerLeft, cropInnerTop, cropInnerRight, cropInnerBottom, cropPaint);

                // Drawn between the shadow strokes and the white edges, so the shadow shows only
                // outside the bitmap.
                canvas.drawBitmap(loader_nocr.scaledBitmap, cropLeft, cropTop, null);

                canvas.drawLine(screenWidth + linePaint.getStrokeWidth() / 2f, cropTop,
                        screenWidth + loadedimage_nocr.scaledCropWidth - linePaint.getStrokeWidth() / 2f, cropBottom, linePaint);

                canvas.drawLine(screenWidth + linePaint.getStrokeWidth() / 2f, cropInnerTop,
                        screenWidth + loadedimage_nocr.scaledCropWidth - linePaint.getStrokeWidth() / 2f, cropInnerBottom, linePaint);
            } else { // the same band, with vertical edges

                canvas.drawLine(cropLeft + linePaint.getStrokeWidth() / 2f, cropTop, cropLeft + linePaint.getStrokeWidth() / 2f, cropInnerBottom, cropPaint);
                canvas.drawLine(cropLeft + loadedimage_nocr.scaledCropWidth - linePaint.getStrokeWidth() / 2f, cropBottom,
                        cropLeft + loadedimage_nocr.scaledCropWidth - linePaint.getStrokeWidth() / 2f, cropInnerTop, cropPaint);

                canvas.drawBitmap(loader_nocr.scaledBitmap, cropLeft, cropTop, null);

                canvas.drawLine(cropLeft + linePaint.getStrokeWidth() / 2f, cropTop, cropLeft + linePaint.getStrokeWidth() / 2f, cropInnerBottom, linePaint);
                canvas.drawLine(cropLeft + loadedimage_nocr.scaledCropWidth - linePaint.getStrokeWidth() / 2f, cropBottom,
                        cropLeft + loadedimage_nocr.scaledCropWidth - linePaint.getStrokeWidth() / 2f, cropInnerTop, linePaint);
            }

            canvas.drawRect(0, 0, offsetX, loader_nocr.screenHeight, borderPaint);
            canvas.drawRect(offsetX + loadedimage_nocr.cropWidth, 0, loader_nocr.screenWidth, loader_nocr.screenHeight, borderPaint);
            canvas.drawRect(0, 0, loader_nocr.screenWidth, offsetY, borderPaint);
            canvas.drawRect(0, offsetY + loadedimage_nocr.cropHeight, loader_nocr.screenWidth, loader_nocr.screenHeight, borderPaint);
        }

        // Handle markers: a corner marker plus start and end markers inset by half a handle's
        // size. They run down the band in landscape and across it in portrait.
        if (showHandles) {
            if (!loader_nocr.isPortrait) {

                canvas.drawBitmap(loadedimage_nocr.cornerHandle, cropLeft, cropTop, null);
                canvas.drawBitmap(loadedimage_nocr.startHandle, cropLeft, cropTop + loadedimage_nocr.handleHalfHeight, null);
                canvas.drawBitmap(loadedimage_nocr.endHandle, cropLeft, cropInnerTop - loadedimage_nocr.handleHalfHeight, null);

            } else { // draw the handles horizontally

                canvas.drawBitmap(loadedimage_nocr.cornerHandle, cropLeft, cropTop, null);
                canvas.drawBitmap(loadedimage_nocr.startHandle, cropLeft + loadedimage_nocr.handleHalfWidth, cropTop, null);
                canvas.drawBitmap(loadedimage_nocr.endHandle, cropRight - loadedimage_nocr.handleHalfWidth, cropTop, null);
            }

            canvas.drawRect(0, 0, offsetX, loader_nocr.screenHeight, borderPaint);
            canvas.drawRect(offsetX + loadedimage_nocr.cropWidth, 0, loader_nocr.screenWidth, loader_nocr.screenHeight, borderPaint);
            canvas.drawRect(0, 0, loader_nocr.screenWidth, offsetY, borderPaint);
            canvas.drawRect(0, offsetY + loadedimage_nocr.cropHeight, loader_nocr.screenWidth, loader_nocr.screenHeight, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Always returns true, so this view keeps receiving the rest of each gesture it sees.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        touchX = event.getX();
        touchY = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                touching = true;
                // Starts the redraw loop that onDraw keeps running while touching is true.
                invalidate();

                touchX = event.getX();
                touchY = event.getY();
                downX = event.getX();
                downY = event.getY();

                if (rotateMode || skewMode) {
                    loadedimage_nocr.handlesHidden = true;
                }

                if (cropMode) {
                    loadedimage_nocr.cropTouched = true;
                }

                if (showHandles) {
                    loadedimage_nocr.handlesTouched = true;
                }

                // && binds tighter than ||, so this reads as inside-frame in rotate mode, or
                // inside-frame in skew mode.
                if (containsPoint(touchX, touchY) && rotateMode || containsPoint(touchX, touchY) && skewMode) {
                    movingShape = true;
                    scalingHandle = false;
                    draggingRotate = false;
                    resetFlag = false;
                }

                // Checked after the inside-frame test on purpose. A touch near pt4 usually also
                // lies inside the frame, and this later assignment switches the gesture from
                // moving to scaling.
                if ((touchX < pt4X + handleRadius) && (touchX > pt4X - handleRadius) &&
                        (touchY > pt4Y - handleRadius) && (touchY < pt4Y + handleRadius) && rotateMode ||
                        (touchX < pt4X + handleRadius) && (touchX > pt4X - handleRadius) &&
                                (touchY > pt4Y - handleRadius) && (touchY < pt4Y + handleRadius) && skewMode) {
                    movingShape = false;
                    scalingHandle = true;
                    draggingRotate = false;
                    resetFlag = false;
                }

                // In crop mode, or when handles are shown, a touch inside the band's y range grabs
                // the band.
                if (isInCropBand(touchY) && cropMode) {
                    draggingTop = true;
                    draggingLeft = false;
                    resetFlag = false;
                }

                if (isInCropBand(touchY) && showHandles) {
                    draggingTop = true;
                    draggingLeft = false;
                    resetFlag = false;
                }

                break;

            case MotionEvent.ACTION_UP:

                movingShape = false;
                scalingHandle = false;
                draggingRotate = false;
                draggingTop = false;
                draggingLeft = false;
                // Recomputes the derived geometry from the final corners. For an unrotated 200×100
                // frame: baseAngle = atan(0.5) ≈ 0.464, diagonalLength = 100, halfLength = 100 /
                // sin(0.464) / 2 ≈ 111.8.
                baseAngle = Math.atan((pt4Y - pt3Y) / (pt2X - pt1X));
                diagonalLength = (float) ((pt4Y - pt2Y) / Math.sin(Math.PI / 2f - rotationAngle));
                halfLength = (float) (diagonalLength / Math.cos(Math.PI / 2f - baseAngle) / 2f);

                // The centre is the midpoint of the pt6–pt2 diagonal.
                centerX = pt6X + (pt2X - pt6X) / 2f;
                centerY = pt2Y + (pt6Y - pt2Y) / 2f;

                // Rescales once more so that the inset matches the frame left by the gesture.
                rescaleBitmaps();

                touching = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // Increment since the previous event. If the finger reaches x = 105 and then 112
                // after a down at 100, the deltas are 5 and then 7.
                deltaX = touchX - downX;
                deltaY = touchY - downY;
                downX = touchX;
                downY = touchY;

                // A plain translation: all eight points shift by the same delta, so the angle and
                // size are unchanged.
                if (movingShape) {

                    pt1X = pt1X + deltaX;
                    pt1Y = pt1Y + deltaY;
                    pt2X = pt2X + deltaX;
                    pt2Y = pt2Y + deltaY;
                    pt3X = pt3X + deltaX;
                    pt3Y = pt3Y + deltaY;
                    pt4X = pt4X + deltaX;
                    pt4Y = pt4Y + deltaY;
                    pt5X = pt5X + deltaX;
                    pt5Y = pt5Y + deltaY;
                    pt6X = pt6X + deltaX;
                    pt6Y = pt6Y + deltaY;
                    pt7X = pt7X + deltaX;
                    pt7Y = pt7Y + deltaY;
                    pt8X = pt8X + deltaX;
                    pt8Y = pt8Y + deltaY;

                    rescaleBitmaps();

                }

                if (draggingTop) {

                    // The band follows the finger on one axis only: vertically in landscape,
                    // horizontally in portrait.
                    if (!loader_nocr.isPortrait) {
                        cropTop = cropTop + deltaY;
                        cropBottom = cropBottom + deltaY;
                        cropInnerTop = cropInnerTop + deltaY;
                        cropInnerBottom = cropInnerBottom + deltaY;

                        rescaleBitmaps();
                    } else {
                        cropLeft = cropLeft + deltaX;
                        cropRight = cropRight + deltaX;
                        cropInnerLeft = cropInnerLeft + deltaX;
                        cropInnerRight = cropInnerRight + deltaX;

                        rescaleBitmaps();
                    }
                }

                if (scalingHandle) {


                    // The guard reads the sizes stored by the previous handle move or by the reset
                    // below. Below 100 pixels of height, or 100 / aspectRatio of width, the frame
                    // stops growing or shrinking from the drag.
                    if (rotatedWidth > 100f / loader_nocr.aspectRatio && rotatedHeight > 100f) {

                        // Halving makes the handle move at half the finger's speed.
                        deltaX = deltaX * .5f;
                        deltaY = deltaY * .5f;

                        // With c = cos(rotationAngle) and s = sin(rotationAngle): shear2 = dy·(sc,
                        // c²), shear1 = dy·(sc, s²), scale1 = dx·(s², sc) and scale2 = dx·(c²,
                        // sc). At angle 0 only shear2 = (0, dy) and scale2 = (dx, 0) remain.
                        shearX2 = (float) (deltaY * Math.sin(Math.PI / 2f - rotationAngle) * Math.cos(Math.PI / 2f - rotationAngle));
                        shearY2 = (float) (deltaY * Math.sin(Math.PI / 2f - rotationAngle) * Math.sin(Math.PI / 2f - rotationAngle));

                        shearX1 = (float) (deltaY * Math.sin(rotationAngle) * Math.sin(Math.PI / 2f - rotationAngle));
                        shearY1 = (float) (deltaY * Math.sin(rotationAngle) * Math.cos(Math.PI / 2f - rotationAngle));

                        scaleX1 = (float) (Math.cos(Math.PI / 2f - rotationAngle) * deltaX * Math.cos(Math.PI / 2f - rotationAngle));
                        scaleY1 = (float) (Math.cos(Math.PI / 2f - rotationAngle) * deltaX * Math.sin(Math.PI / 2f - rotationAngle));

                        scaleX2 = (float) (Math.sin(Math.PI / 2f - rotationAngle) * deltaX * Math.cos(rotationAngle));
                        scaleY2 = (float) (Math.sin(Math.PI / 2f - rotationAngle) * deltaX * Math.sin(rotationAngle));

                        // pt1 and pt8 are never moved, so the top-left corner stays fixed. At
                        // angle 0 the width grows by dx + dy/aspectRatio and the height by dy +
                        // dx·aspectRatio. With aspectRatio 1.5 and a halved delta of (5, 3), width
                        // +7 and height +10.5 keeps height at 1.5 × width.
                        pt2X = pt2X + shearX1 + scaleX2 + deltaY / loader_nocr.aspectRatio;
                        pt2Y = pt2Y + shearY1 + scaleY2;
                        pt3X = pt3X + shearX1 + scaleX2 + deltaY / loader_nocr.aspectRatio;
                        pt3Y = pt3Y + shearY1 + scaleY2;

                        pt6X = pt6X - shearX2 + scaleX1;
                        pt6Y = pt6Y + shearY2 - scaleY1 + deltaX * loader_nocr.aspectRatio;
                        pt7X = pt7X - shearX2 + scaleX1;
                        pt7Y = pt7Y + shearY2 - scaleY1 + deltaX * loader_nocr.aspectRatio;

                        centerX = pt6X + (pt2X - pt6X) / 2f;
                        centerY = pt2Y + (pt6Y - pt2Y) / 2f;

                        // The handle corner takes both increments, and pt5 copies it so the bottom
                        // edge starts from the same point.
                        pt4X = pt4X + deltaX + deltaY / loader_nocr.aspectRatio;
                        pt4Y = pt4Y + deltaY + deltaX * loader_nocr.aspectRatio;
                        pt5X = pt4X;
                        pt5Y = pt4Y;

                        baseAngle = Math.atan((pt4Y - pt3Y) / (pt2X - pt1X));
                        diagonalLength = (float) ((pt4Y - pt2Y) / Math.sin(Math.PI / 2f - rotationAngle));
                        halfLength = (float) (diagonalLength / Math.cos(Math.PI / 2f - baseAngle) / 2f);

                        // Width and height recovered from the half-diagonal. For the 200×100
                        // example: 223.6·cos(0.464) = 200 and 223.6·sin(0.464) = 100.
                        rotatedWidth = (float) (halfLength * 2f * Math.cos(baseAngle));
                        rotatedHeight = (float) (halfLength * 2f * Math.sin(baseAngle));
                    }

                    // Too small: reset the frame to a minimal square at the top-left corner
                    if (rotatedHeight <= 100f) {

                        // Saves pt1 before it is recomputed, then lays out the frame unrotated
                        // from pt1.
                        anchorX = pt1X;
                        anchorY = pt1Y;
                        pt2X = pt1X + 110f / loader_nocr.aspectRatio;
                        pt2Y = pt1Y;
                        pt3X = pt2X;
                        pt3Y = pt1Y;
                        pt4X = pt2X;
                        pt4Y = pt1Y + 110f;
                        pt5X = pt2X;
                        pt5Y = pt4Y;
                        pt6X = pt1X;
                        pt6Y = pt4Y;
                        pt7X = pt1X;
                        pt7Y = pt4Y;
                        pt8X = pt1X;
                        pt8Y = pt1Y;

                        baseAngle = Math.atan((pt4Y - pt3Y) / (pt2X - pt1X));
                        // sin(π/2) is 1 because this temporary frame is still axis-aligned. For
                        // aspectRatio 1, baseAngle = π/4 and halfLength = 110 / sin(π/4) / 2 ≈
                        // 77.8.
                        diagonalLength = (float) ((pt4Y - pt2Y) / Math.sin(Math.PI / 2f));
                        halfLength = (float) (diagonalLength / Math.cos(Math.PI / 2f - baseAngle) / 2f);

                        rotatedWidth = (float) (halfLength * 2f * Math.cos(baseAngle));
                        rotatedHeight = (float) (halfLength * 2f * Math.sin(baseAngle));

                        centerX = pt6X + (pt2X - pt6X) / 2f;
                        centerY = pt2Y + (pt6Y - pt2Y) / 2f;

                        // Rotates the frame about its centre: each corner sits halfLength from the
                        // centre, at ±baseAngle (plus π for the left corners) added to
                        // rotationAngle.
                        pt1X = (float) (halfLength * Math.cos(baseAngle + Math.PI + rotationAngle) + centerX);
                        pt1Y = (float) (halfLength * Math.sin(baseAngle + Math.PI + rotationAngle) + centerY);

                        // Rotation moves pt1 away from the saved corner. This shift, added to
                        // every corner, pins the rebuilt frame's top-left back onto it.
                        shiftX = anchorX - pt1X;
                        shiftY = anchorY - pt1Y;

                        pt1X = pt1X + shiftX;
                        pt1Y = pt1Y + shiftY;
                        pt2X = (float) (halfLength * Math.cos(-baseAngle + rotationAngle) + centerX) + shiftX;
                        pt2Y = (float) (halfLength * Math.sin(-baseAngle + rotationAngle) + centerY) + shiftY;
                        pt3X = pt2X;
                        pt3Y = pt2Y;
                        pt4X = (float) (halfLength * Math.cos(baseAngle + rotationAngle) + centerX) + shiftX;
                        pt4Y = (float) (halfLength * Math.sin(baseAngle + rotationAngle) + centerY) + shiftY;
                        pt5X = pt4X;
                        pt5Y = pt4Y;
                        pt6X = (float) (halfLength * Math.cos(-baseAngle + Math.PI + rotationAngle) + centerX) + shiftX;
                        pt6Y = (float) (halfLength * Math.sin(-baseAngle + Math.PI + rotationAngle) + centerY) + shiftY;
                        pt7X = pt6X;
                        pt7Y = pt6Y;
                        pt8X = pt1X;
                        pt8Y = pt1Y;

                        rotatedWidth = (float) (halfLength * 2f * Math.cos(baseAngle));
                        rotatedHeight = (float) (halfLength * 2f * Math.sin(baseAngle));
                    }

                    // Runs after every handle move, even when the guard skipped the resize, so the
                    // inset keeps tracking the frame.
                    rescaleBitmaps();

                }
                break;

            default:
                break;
        }
        return true;
    }
}
