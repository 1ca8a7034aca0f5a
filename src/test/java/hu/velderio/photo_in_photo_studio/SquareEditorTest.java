/*
 * Drives the square editing flow from start to end. The main screen's square popup starts
 * loader_nocr. The test answers the loader's gallery, camera and crop requests with JPEGs it
 * writes itself. loader_nocr then opens loadedimage_nocr, whose drawing, touch modes, effect
 * target, save and share are checked. The screens hand state on through static fields of
 * PIP_studio_main, loader_nocr, MCV_loaded_nocr and loadedimage_nocr, so each test sets the source
 * flags before building a loader and reads its results from those fields. Drawing is checked by
 * rendering the view into a bitmap, which needs native graphics mode.
 */
package hu.velderio.photo_in_photo_studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/** The test plays the gallery, camera and crop apps and the media provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareEditorTest {

    /**
     * Runs before each test, so the media side that the gallery answers rely on is in place for
     * every loader.
     */
    @Before
    public void provider() {
        Photos.provideMedia();
    }

    /** A blue JPEG whose left 5% is yellow; with EXIF 90 that strip becomes the top. */
    private static String photo(String path, int w, int h, boolean exif90) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // A width of 160 gives 160 / 20 = 8 yellow columns; the rest stays blue.
        for (int x = 0; x < w / 20; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, Color.YELLOW);
        // The folders are created first so that a path the loader chose for its camera output can
        // be written.
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        // Quality 100 keeps the colours close enough to pure yellow and blue for the colour
        // thresholds checked later.
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // The orientation tag is written after the JPEG exists, because ExifInterface edits the
        // saved file in place.
        if (exif90) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
            exif.saveAttributes();
        }
        return path;
    }

    /** Starts loader_nocr from the gallery (or the camera) and answers with a 160x120 photo tagged 90 degrees. */
    private static loader_nocr load(boolean gallery) throws Exception {
        // Exactly one source flag is set; loader_nocr reads them during setup to pick which
        // request it starts.
        PIP_studio_main.sourceIsCrop = false;
        PIP_studio_main.sourceIsGallery = gallery;
        PIP_studio_main.sourceIsCamera = !gallery;
        loader_nocr l = Robolectric.buildActivity(loader_nocr.class).setup().get();
        Intent asked = shadowOf(l).getNextStartedActivityForResult().intent;
        if (gallery) {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            photo(new File(Photos.DIR, "pick.jpg").getPath(), 160, 120, true);
            // The gallery answer is a content URI whose last segment is the name of the file just
            // written.
            shadowOf(l).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/pick.jpg")));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            // The camera answer is empty: the photo goes to the path the loader put in
            // EXTRA_OUTPUT, and the loader reads it from there.
            photo(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 160, 120, true);
            shadowOf(l).receiveResult(asked, Activity.RESULT_OK, new Intent());
        }
        return l;
    }

    private static loadedimage_nocr editor() throws Exception {
        loader_nocr l = load(true);
        l.findViewById(R.id.loadimage).performClick();
        // The editor is built from the exact intent loader_nocr started. The main looper is then
        // idled so that work the editor posted during setup runs before a test reads its fields.
        loadedimage_nocr e = Robolectric.buildActivity(loadedimage_nocr.class, shadowOf(l).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return e;
    }

    private static void touch(View v, int action, float x, float y) {
        // Both times and the meta state are 0; each call makes one single-pointer event at (x, y).
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * One move carries the whole offset (dx, dy), so the view sees a single jump from the start
     * point to the end point.
     */
    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * The loader's bitmap is the 200x200 square, while aspectRatio keeps the upright photo's
     * height over width: 160 / 120 ≈ 1.33, within 0.02.
     */
    private static void assertSquarePortrait() {
        assertEquals(200, loader_nocr.bitmap.getWidth());
        assertEquals(200, loader_nocr.bitmap.getHeight());
        // EXIF 90 turned the 160x120 landscape photo upright.
        assertTrue(loader_nocr.isPortrait);
        assertEquals(160f / 120f, loader_nocr.aspectRatio, 0.02f);
    }

    @Test
    public void mainScreenSquarePopupStartsTheSquareLoaderFromGalleryOrCamera() {
        // Each pass builds a new main screen, since the popup and the started intent belong to the
        // instance that was clicked.
        int[] choices = {R.id.popup_gallery, R.id.popup_camera};
        for (int choice : choices) {
            PIP_studio_main main = Robolectric.buildActivity(PIP_studio_main.class).setup().get();
            main.findViewById(R.id.main_square).performClick();
            PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(choice).performClick();
            assertFalse(popup.isShowing());
            assertEquals(loader_nocr.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(choice == R.id.popup_gallery, PIP_studio_main.sourceIsGallery);
            assertEquals(choice == R.id.popup_camera, PIP_studio_main.sourceIsCamera);
        }
    }

    @Test
    public void aPickThatNoProviderAnswersClosesTheSquareLoader() {
        PIP_studio_main.sourceIsCrop = PIP_studio_main.sourceIsCamera = false;
        PIP_studio_main.sourceIsGallery = true;
        loader_nocr l = Robolectric.buildActivity(loader_nocr.class).setup().get();
        Intent asked = shadowOf(l).getNextStartedActivityForResult().intent;
        shadowOf(l).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
        assertTrue(l.isFinishing());
    }

    @Test
    public void squareModeLoadsFromGalleryCameraAndCropsThenOpensTheEditor() throws Exception {
        // The camera path runs first, and its result must pass the same square and portrait checks
        // as the gallery path.
        load(false);
        assertSquarePortrait();
        // hour, minute and second stay apart, so no two times of a day share a name
        assertTrue(loader_nocr.fileName, loader_nocr.fileName.matches("PhotoinPhotoStudio(_\\d+){6}\\.jpg"));
        loader_nocr l = load(true);
        assertSquarePortrait();

        // Both crop controls start the same crop action with an "output" path. Each is answered
        // with a 120x90 landscape photo that has no EXIF tag.
        int[] crops = {R.id.crop, R.id.crop1x1};
        for (int id : crops) {
            l.findViewById(id).performClick();
            Intent crop = shadowOf(l).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            photo(((Uri) crop.getParcelableExtra("output")).getPath(), 120, 90, false);
            shadowOf(l).receiveResult(crop, Activity.RESULT_OK, new Intent());
            assertEquals(200, loader_nocr.bitmap.getWidth());
            assertEquals(200, loader_nocr.bitmap.getHeight());
            // 120x90 is wider than it is tall and carries no rotation, so the loader reports
            // landscape while the bitmap stays square.
            assertFalse(loader_nocr.isPortrait);
        }
        // cropPending is still set after the crop answers come back.
        assertTrue(loader_nocr.cropPending);

        l.findViewById(R.id.loadimage).performClick();
        assertEquals(loadedimage_nocr.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorShowsTheSquareBaseWithTheFullCopyInsetAndTheHandle() throws Exception {
        loadedimage_nocr e = editor();
        View mcv = e.findViewById(R.id.mcv_nocr);
        Bitmap shot = Bitmap.createBitmap(mcv.getWidth(), mcv.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the editor view into a bitmap of its own size so that single pixels can be read.
        mcv.draw(new Canvas(shot));

        // The squared base lost the yellow strip at the top; the inset, a full copy, keeps it.
        int base = shot.getPixel(MCV_loaded_nocr.offsetX + 100, MCV_loaded_nocr.offsetY + 3);
        assertTrue(Color.blue(base) > 200 && Color.red(base) < 80);
        // The sample is taken at the inset's horizontal middle, 3 pixels below its top edge,
        // inside the yellow strip.
        int inset = shot.getPixel((int) (MCV_loaded_nocr.pt1X + MCV_loaded_nocr.pt2X) / 2, (int) MCV_loaded_nocr.pt1Y + 3);
        assertTrue(Color.red(inset) > 200 && Color.green(inset) > 200 && Color.blue(inset) < 80);
        // pt4 is the corner handle, drawn pure green.
        assertEquals(Color.GREEN, shot.getPixel((int) MCV_loaded_nocr.pt4X, (int) MCV_loaded_nocr.pt4Y));
        // x = 5 lies left of the square base, where the view shows its background colour.
        assertEquals(Color.rgb(37, 37, 37), shot.getPixel(5, MCV_loaded_nocr.offsetY + 100));
    }

    @Test
    public void modesSwitchDrawingAndTouch() throws Exception {
        loadedimage_nocr e = editor();
        View mcv = e.findViewById(R.id.mcv_nocr);
        assertTrue(MCV_loaded_nocr.rotateMode);

        // Drag inside the frame moves the inset; the handle hides while the finger is down.
        float x1 = MCV_loaded_nocr.pt1X, y1 = MCV_loaded_nocr.pt1Y;
        touch(mcv, MotionEvent.ACTION_DOWN, x1 + 30, y1 + 30);
        assertTrue(loadedimage_nocr.handlesHidden);
        touch(mcv, MotionEvent.ACTION_MOVE, x1 + 40, y1 + 35);
        touch(mcv, MotionEvent.ACTION_UP, x1 + 40, y1 + 35);
        assertFalse(loadedimage_nocr.handlesHidden);
        // The finger moved (+10, +5) between down and move, and pt1 follows it one to one.
        assertEquals(x1 + 10, MCV_loaded_nocr.pt1X, 0.01f);
        assertEquals(y1 + 5, MCV_loaded_nocr.pt1Y, 0.01f);

        // The corner handle resizes the inset and keeps the photo's ratio.
        int w = loader_nocr.scaledBitmap.getWidth();
        // Dragging from pt4 20 pixels to the right grows the width, and the height is checked
        // against aspectRatio with the loader's 0.02 tolerance.
        drag(mcv, MCV_loaded_nocr.pt4X, MCV_loaded_nocr.pt4Y, 20, 0);
        assertTrue(loader_nocr.scaledBitmap.getWidth() > w);
        assertEquals(loader_nocr.aspectRatio, (float) loader_nocr.scaledBitmap.getHeight() / loader_nocr.scaledBitmap.getWidth(), 0.02f);

        e.findViewById(R.id.nocr_skew).performClick();
        // The skew button switches rotate mode off; the crop button then switches skew mode off.
        assertTrue(MCV_loaded_nocr.skewMode && !MCV_loaded_nocr.rotateMode);

        // Crop mode insets the band the photo's ratio fills across the base; it slides sideways.
        e.findViewById(R.id.nocr_crop).performClick();
        assertTrue(MCV_loaded_nocr.cropMode && !MCV_loaded_nocr.skewMode);
        // The band fills the base's full 200 height, and its width is 200 / 1.33 = 150, the
        // photo's ratio.
        assertEquals(200, loader_nocr.scaledBitmap.getHeight());
        assertEquals(150, loader_nocr.scaledBitmap.getWidth());
        float left = MCV_loaded_nocr.cropLeft;
        // Grabbing the band 50 pixels inside its left edge on the middle row and dragging 15 to
        // the left moves cropLeft by exactly -15.
        drag(mcv, left + 50, MCV_loaded_nocr.offsetY + 100, -15, 0);
        assertEquals(left - 15, MCV_loaded_nocr.cropLeft, 0.01f);
    }

    @Test
    public void targetControlSendsTheEffectsToTheInsetOrTheBase() throws Exception {
        loadedimage_nocr e = editor();
        Button target = e.findViewById(R.id.nocr_target);
        assertFalse(loadedimage_nocr.secondImageSelected);
        target.performClick();
        assertTrue(loadedimage_nocr.secondImageSelected);
        assertEquals(e.getString(R.string.nocr_inset), target.getText().toString());

        // An effect task marks the chosen image as processed.
        loadedimage_nocr.changeSecondButton = false;
        loadedimage_nocr.changeLoadButton = false;
        e.findViewById(R.id.OilPaint2).performClick();
        // The first idle starts the task, the sleep lets its background work end, and the second
        // idle delivers its result on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // With the inset chosen, only the inset's mark is set.
        assertTrue(loadedimage_nocr.changeSecondButton && !loadedimage_nocr.changeLoadButton);

        target.performClick();
        assertFalse(loadedimage_nocr.secondImageSelected);
        assertEquals(e.getString(R.string.nocr_base), target.getText().toString());
    }

    @Test
    public void saveWritesTheSquareJpegShareSendsItAFailedSaveSaysSoAndBackCloses() throws Exception {
        loadedimage_nocr e = editor();
        e.findViewById(R.id.nocr_save).performClick();
        // The saved file is decoded again to check its size and a pixel near the left edge of the
        // middle row, which is blue.
        Bitmap saved = BitmapFactory.decodeFile(MCV_loaded_nocr.savedFile.getPath());
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertTrue(Color.blue(saved.getPixel(3, 100)) > 200);

        e.findViewById(R.id.nocr_share).performClick();
        Intent chooser = shadowOf(e).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share wraps ACTION_SEND in a chooser whose stream is the file URI of the file just
        // saved.
        assertEquals(Uri.fromFile(MCV_loaded_nocr.savedFile), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // a plain file where the folder should be: nothing can be written
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo in Photo Studio"), kept = new File(dir.getPath() + ".old");
        // The real folder is renamed aside and an empty file takes its name; both steps must
        // succeed.
        assertTrue(dir.renameTo(kept) && dir.createNewFile());
        e.findViewById(R.id.nocr_save).performClick();
        assertEquals("Picture not saved", ShadowToast.getTextOfLatestToast());
        // peek reads without consuming, so finding the same intent object after the share click
        // proves the failed save left share starting nothing.
        Intent started = shadowOf(e).peekNextStartedActivity();
        e.findViewById(R.id.nocr_share).performClick();
        assertSame(started, shadowOf(e).peekNextStartedActivity());
        assertTrue(dir.delete() && kept.renameTo(dir));

        // The on-screen back button finishes this editor; a fresh editor is built to check the
        // Back key.
        e.findViewById(R.id.nocr_back).performClick();
        assertTrue(e.isFinishing());
        loadedimage_nocr other = editor();
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
