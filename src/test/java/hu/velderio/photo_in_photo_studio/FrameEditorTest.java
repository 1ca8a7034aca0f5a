/*
 * Opens the editor as a user does, from the main screen through the gallery picker and the loader,
 * then drives the frame panel, corner drags, save, share, rotate, reset, menu and the Back key.
 * editor writes a 400 x 300 red and blue JPEG and answers the gallery request through Photos' fake
 * media provider. click idles the main looper after each tap, so each step sees the previous one
 * finished. Frame geometry and modes are read from MCV_loaded's static fields, and drawn results
 * from a screenshot of the mcv view or from the saved file.
 */
package hu.velderio.photo_in_photo_studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The editor's frame, rotate, save, share, reset, menu and back jobs, done as a user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameEditorTest {

    /** Opens the editor on a 400x300 gallery photo (left half red, right half blue) through main screen and loader. */
    static loadedimage editor() throws Exception {
        // Static editor state left by an earlier test is cleared first.
        Photos.freshEditor();
        PIP_studio_main main = Robolectric.setupActivity(PIP_studio_main.class);
        main.findViewById(R.id.main_editor).performClick();
        // The editor button opens a popup window; its gallery entry starts the loader activity
        // that is read back below.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_gallery).performClick();
        // The photo must be in DIR before the pick, because the fake provider answers a picked
        // name with the path DIR/name.
        Photos.jpeg(new File(Photos.DIR, "frame.jpg"), 400, 300, ExifInterface.ORIENTATION_NORMAL);
        loader activity = Robolectric.buildActivity(loader.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Photos.pick(activity, "frame.jpg");
        activity.findViewById(R.id.loadimage).performClick();
        // Builds the editor from the intent that loadimage started.
        loadedimage image = Robolectric.buildActivity(loadedimage.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    static void click(loadedimage image, int... ids) {
        for (int id : ids) {
            // Idles after each click, so posted work finishes before the next id is clicked.
            image.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger put down at (x, y), moved by (dx, dy) in two steps and lifted. */
    static void drag(loadedimage image, float x, float y, float dx, float dy) {
        View view = image.findViewById(R.id.mcv);
        // Events are 10 ms apart; the two moves go halfway and then the full distance, and the
        // finger lifts at the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static Bitmap screen(loadedimage image) {
        View view = image.findViewById(R.id.mcv);
        // Draws the view at its laid-out size, so pixel positions here are the view coordinates
        // that the corner fields are compared with.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    static void assertNear(int expected, int actual) {
        // Each channel may differ by at most 7, which absorbs JPEG rounding; the failure message
        // is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    static int brightness(int color) {
        // Channel sum, from 0 for black to 765 for white.
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    @Test
    public void framedPhotoIsMovedRotatedStretchedAndSavedWithItsShadow() throws Exception {
        loadedimage image = editor();
        click(image, R.id.Menu, R.id.Frame, R.id.Shadow2);
        float x1 = MCV_loaded.corner1X, y1 = MCV_loaded.corner1Y, width = MCV_loaded.widthExtent;
        // Dragging from the middle of the corner1–corner4 diagonal moves the whole frame, so
        // corner1 shifts by exactly (20, 20).
        drag(image, (x1 + MCV_loaded.corner4X) / 2, (y1 + MCV_loaded.corner4Y) / 2, 20, 20);
        assertEquals(x1 + 20, MCV_loaded.corner1X, 0.01);
        assertEquals(y1 + 20, MCV_loaded.corner1Y, 0.01);
        // Dragging corner 2 tilts the frame; dragging corner 4 afterwards widens it.
        drag(image, MCV_loaded.corner2X, MCV_loaded.corner2Y, 10, 20);
        assertTrue(MCV_loaded.tiltAngle > 0.1);
        drag(image, MCV_loaded.corner4X, MCV_loaded.corner4Y, 10, 10);
        assertTrue(MCV_loaded.widthExtent > width);

        int ads = PIP_studio_main.saveExitAdCount;
        click(image, R.id.Save);
        File saved = MCV_loaded.savedFile;
        // The file lands in the "Photo in Photo Studio" folder on external storage. A toast
        // confirms it, a media-scan broadcast carries its uri, and the save counts once toward the
        // interstitial counter.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo in Photo Studio"), saved.getParentFile());
        assertEquals("Picture Saved", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(image.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertEquals(ads + 1, PIP_studio_main.saveExitAdCount);

        // The saved photo holds the white guide on the frame's top edge and the dark shadow just outside it.
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        // The saved image has the photo's width, not the view's.
        assertEquals(loader.currentBitmap.getWidth(), photo.getWidth());
        double tilt = MCV_loaded.tiltAngle;
        // Midpoint of the frame's top edge, converted from view to photo coordinates by
        // subtracting the photo's offset in the view.
        float mx = (MCV_loaded.corner1X + MCV_loaded.corner2X) / 2 - MCV_loaded.offsetX;
        float my = (MCV_loaded.corner1Y + MCV_loaded.corner2Y) / 2 - MCV_loaded.offsetY;
        // A sum above 600 of 765 means near white: the guide line.
        assertTrue(brightness(photo.getPixel((int) mx, (int) my)) > 600);
        // Six pixels along the top edge's outward normal (sin t, -cos t); with no tilt that is (0,
        // -6), straight up.
        int sx = (int) (mx + 6 * Math.sin(tilt)), sy = (int) (my - 6 * Math.cos(tilt));
        // The shadow must be more than 60 darker than the unedited photo, while pixel (3, 3), away
        // from the frame, matches within tolerance.
        assertTrue(brightness(photo.getPixel(sx, sy)) < brightness(loader.currentBitmap.getPixel(sx, sy)) - 60);
        assertNear(loader.currentBitmap.getPixel(3, 3), photo.getPixel(3, 3));
    }

    @Test
    public void shadowColourSlidersNoFrameAndResetChangeWhatIsDrawn() throws Exception {
        loadedimage image = editor();
        // Back closes the panel and shows the circle shadow's sliders
        click(image, R.id.Menu, R.id.Frame, R.id.Shadow1, R.id.BlackWhite_white, R.id.Back);
        // circle mode draws its shadow along the right and bottom edges; 14 px right of the right edge
        int x = (int) MCV_loaded.corner2X + 14, y = (int) (MCV_loaded.corner2Y + MCV_loaded.corner4Y) / 2;
        // The point lies 14 px right of the frame's right edge; in y the cast applies to the sum
        // before the integer halving.
        int plain = screen(image).getPixel(x, y);
        // The stroke slider must be reachable now, while the circle shadow's sliders are shown; it
        // is moved later.
        SeekBar stroke = Photos.reachable(image.findViewById(R.id.strokewidth_seek));
        // A blur width of 32 spreads the circle shadow out to the 14 px point.
        Photos.reachable(image.findViewById(R.id.blur_strokewidth_seek_sh1)).setProgress(32);
        int wide = screen(image).getPixel(x, y);
        assertTrue(Color.red(wide) > Color.red(plain) + 40);   // white shadow over the blue half

        stroke.setProgress(16);
        // At stroke width 16, the point 6 px inside the right edge is pure white.
        assertEquals(Color.WHITE, screen(image).getPixel((int) MCV_loaded.corner2X - 6, y));

        click(image, R.id.Menu, R.id.Frame, R.id.BlackWhite_black);
        // Switching to black makes the point more than 30 darker than the plain view.
        assertTrue(brightness(screen(image).getPixel(x, y)) < brightness(plain) - 30);

        click(image, R.id.NoFrame);
        // NoFrame removes the drawing completely, so the pixel equals the plain one exactly.
        assertEquals(plain, screen(image).getPixel(x, y));
        click(image, R.id.Shadow2, R.id.Back);
        // The stroke slider must still be reachable after switching to Shadow2.
        Photos.reachable(stroke);
        Bitmap narrow = screen(image);
        Photos.reachable(image.findViewById(R.id.blur_strokewidth_seek_sh2)).setProgress(60);
        // Moving the Shadow2 blur slider must change the screenshot.
        assertFalse(narrow.sameAs(screen(image)));
        click(image, R.id.Menu, R.id.Reset);
        Bitmap shown = screen(image);
        for (int[] p : new int[][] {{x, y}, {(int) MCV_loaded.corner1X, (int) MCV_loaded.corner1Y}}) {
            // After Reset both points show the photo pixel beneath them, found by subtracting the
            // photo's offset, with nothing drawn over it.
            assertEquals(loader.currentBitmap.getPixel(p[0] - MCV_loaded.offsetX, p[1] - MCV_loaded.offsetY), shown.getPixel(p[0], p[1]));
        }
    }

    @Test
    public void shareSendsTheSavedFileAndAFailedSaveSaysSo() throws Exception {
        loadedimage image = editor();
        click(image, R.id.Menu, R.id.Share);
        // Share saves first, then wraps an ACTION_SEND of the saved file's uri in a chooser titled
        // "Share via".
        Intent chooser = shadowOf(image).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(MCV_loaded.savedFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(MCV_loaded.savedFile.length() > 0);

        // a plain file where the folder should be: nothing can be written
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo in Photo Studio"), kept = new File(dir.getPath() + ".old");
        // The folder is moved aside under a ".old" name and an empty file takes its place, so the
        // save cannot write its output.
        assertTrue(dir.renameTo(kept) && dir.createNewFile());
        int scans = shadowOf(image.getApplication()).getBroadcastIntents().size();
        click(image, R.id.Save);
        assertEquals("Picture not saved", ShadowToast.getTextOfLatestToast());
        // Whatever is next in the started-activity queue, possibly null, must still be next after
        // Share, and no scan is broadcast; a failed save leads to neither a share nor a scan.
        Intent started = shadowOf(image).peekNextStartedActivity();
        click(image, R.id.Share);
        assertSame(started, shadowOf(image).peekNextStartedActivity());
        assertEquals(scans, shadowOf(image.getApplication()).getBroadcastIntents().size());
        // Puts the real folder back for later tests.
        assertTrue(dir.delete() && kept.renameTo(dir));
    }

    @Test
    public void rotateTurnsALandscapePhotoIntoAPortraitOne() throws Exception {
        loadedimage image = editor();
        click(image, R.id.Menu, R.id.Rotate);
        Bitmap turned = loader.currentBitmap;
        // One Rotate turns the 400 x 300 photo upright, and imageWidth follows the new width.
        assertTrue(turned.getHeight() > turned.getWidth());
        assertEquals(turned.getWidth(), loadedimage.imageWidth);
        // turned clockwise: the red left half is now on top, the blue right half below
        assertNear(Color.RED, turned.getPixel(turned.getWidth() / 2, 3));
        assertNear(Color.BLUE, turned.getPixel(turned.getWidth() / 2, turned.getHeight() - 3));
        // A second Rotate makes the photo landscape again.
        click(image, R.id.Rotate);
        assertTrue(loader.currentBitmap.getWidth() > loader.currentBitmap.getHeight());
    }

    @Test
    public void proButtonsOnlyOpenTheProScreen() throws Exception {
        loadedimage image = editor();
        click(image, R.id.Menu, R.id.Frame);
        for (int id : new int[] {R.id.Shadow3, R.id.ColorPicker}) {
            click(image, id);
            assertEquals(pro_screen.class.getName(), shadowOf(image).getNextStartedActivity().getComponent().getClassName());
        }
        // Neither pro button switched on any frame mode.
        assertFalse(MCV_loaded.circleMode || MCV_loaded.rectMode || MCV_loaded.sideMode || MCV_loaded.frameMode);
    }

    @Test
    public void menuBackPanelsBackKeyAndTheFirstRunFile() throws Exception {
        loadedimage image = editor();
        File data = new File(Environment.getExternalStorageDirectory(), "Photo in Photo Studio/data/Photo.dat");
        // Photo.dat holds "1" after this first editor run.
        assertEquals("1", new String(Files.readAllBytes(data.toPath())));
        click(image, R.id.Menu);
        // Menu hides the effect strip and shows Save; Back reverses both, leaving Save GONE rather
        // than INVISIBLE.
        assertEquals(View.INVISIBLE, image.findViewById(R.id.horizontalScrollView1).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.Save).getVisibility());
        click(image, R.id.Back);
        assertEquals(View.VISIBLE, image.findViewById(R.id.horizontalScrollView1).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.Save).getVisibility());

        click(image, R.id.Menu, R.id.Frame, R.id.Shadow1);
        int ads = PIP_studio_main.saveExitAdCount;
        // The Back key is consumed and finishes the editor. It also clears circle mode and
        // outputPixels and counts one exit toward the interstitial.
        assertTrue(image.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(image.isFinishing());
        assertFalse(MCV_loaded.circleMode);
        assertNull(loadedimage.outputPixels);
        assertEquals(ads + 1, PIP_studio_main.saveExitAdCount);
        for (int exit = 0; exit < 3; exit++) {   // three exits in a row pass a multiple of three: the interstitial is loaded
            // onKeyDown is called with a null event here; only the key code is given.
            Robolectric.buildActivity(loadedimage.class).setup().get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
        // After those exits, the file holds "2".
        assertEquals("2", new String(Files.readAllBytes(data.toPath())));
        Robolectric.buildActivity(loadedimage.class).setup();
        // A newly built editor starts with all three kinds of handle hidden.
        assertTrue(loadedimage.cornerHandlesHidden && loadedimage.edgeHandleHidden && loadedimage.stripeHandleHidden);
    }
}
