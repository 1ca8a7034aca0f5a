/*
 * Robolectric tests drive the app from launch. The main screen's editor popup starts the loader
 * activity with a gallery or camera choice, and Photos helpers write JPEGs and answer the request.
 * The tests check the bitmap shown in imgView, the intents sent for capture and crop, where the
 * editor places the image, and that a cancelled or failed load finishes the loader. Native
 * graphics mode lets real pixels be drawn and read back.
 */
package hu.velderio.photo_in_photo_studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStartTest {

    /** Starts the loader as the main screen's editor popup does, with the gallery or the camera. */
    private static loader startLoader(int choice) {
        Photos.provideMedia();
        PIP_studio_main main = Robolectric.setupActivity(PIP_studio_main.class);
        main.findViewById(R.id.main_editor).performClick();
        // The popup opened by the editor button is fetched from the application shadow; clicking
        // the gallery or camera entry must also dismiss it.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        assertFalse(popup.isShowing());
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(loader.class.getName(), start.getComponent().getClassName());
        // The loader is built from the exact intent the main screen sent, so it receives the same
        // extras.
        return Robolectric.buildActivity(loader.class, start).setup().get();
    }

    /**
     * Reads the bitmap currently in imgView; the cast throws ClassCastException if the drawable is
     * not a BitmapDrawable.
     */
    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgView)).getDrawable()).getBitmap();
    }

    @Test
    public void appStartsOnTheMainScreenAndItsSettingsEntryOpensSettings() throws Exception {
        // The launch intent is resolved from the package manager, so the test starts whichever
        // activity the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("hu.velderio.photo_in_photo_studio");
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View root = main.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its laid-out size and saved to
        // target/screens/main.png as a record; nothing asserts on its pixels.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.findViewById(R.id.main_settings).performClick();
        // Only the started intent's class is checked; the settings activity itself is never
        // created.
        assertEquals(settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPhotoIsTurnedUprightScaledShownAndOpensTheEditor() throws Exception {
        loader activity = startLoader(R.id.popup_gallery);
        Photos.jpeg(new File(Photos.DIR, "landscape.jpg"), 400, 200, ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals(Intent.ACTION_PICK, Photos.pick(activity, "landscape.jpg").getAction());
        Bitmap shown = shown(activity);
        // 400x200 turned upright is 200 high for 100 wide, scaled into the room above the buttons
        assertEquals(2.0, shown.getHeight() / (double) shown.getWidth(), 0.05);
        assertTrue(shown.getHeight() < loader.screenHeight);
        // the left (red) half of the landscape is the top after the turn
        int top = shown.getPixel(shown.getWidth() / 2, 2);
        // The loose bounds of over 200 and under 60 leave room for JPEG compression shifting the
        // colours.
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);

        Photos.freshEditor();
        activity.findViewById(R.id.loadimage).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        loadedimage image = Robolectric.buildActivity(loadedimage.class, editor).setup().get();
        // Idling the main looper lets work posted by the editor run before its offsets and views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The editor centres the image horizontally: with a 480-wide screen and a 240-wide image,
        // offsetX is (480 - 240) / 2 = 120, and the integer division drops a half pixel when the
        // difference is odd.
        assertEquals((loader.screenWidth - shown.getWidth()) / 2, MCV_loaded.offsetX);
        assertEquals(View.VISIBLE, image.findViewById(R.id.Menu).getVisibility());
        View mcv = image.findViewById(R.id.mcv);
        Bitmap drawn = Bitmap.createBitmap(mcv.getWidth(), mcv.getHeight(), Bitmap.Config.ARGB_8888);
        mcv.draw(new android.graphics.Canvas(drawn));
        // Two rows above the image's bottom edge, shifted down by offsetY inside mcv, the pixel
        // must be blue, the opposite end from the red top.
        int bottom = drawn.getPixel(loader.screenWidth / 2, MCV_loaded.offsetY + shown.getHeight() - 2);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);

        image.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(image.isFinishing());
    }

    @Test
    public void cameraPhotoIsLoadedFromTheFileTheRequestNamed() throws Exception {
        loader activity = startLoader(R.id.popup_camera);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names its output file through EXTRA_OUTPUT; the test writes the JPEG
        // there itself before returning RESULT_OK with no data intent.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // hour, minute and second stay apart, so no two times of a day share a name
        assertTrue(output.getLastPathSegment(), output.getLastPathSegment().matches("PhotoinPhotoStudio(_\\d+){6}\\.jpg"));
        Photos.jpeg(new File(output.getPath()), 300, 200, ExifInterface.ORIENTATION_NORMAL);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("Picture Saved", ShadowToast.getTextOfLatestToast());
        // A 300x200 photo with normal orientation keeps its shape, so width over height is 300 /
        // 200 = 1.5.
        assertEquals(1.5, shown(activity).getWidth() / (double) shown(activity).getHeight(), 0.05);
    }

    @Test
    public void cropAndSquareCropCarryTheirExtrasAndLoadTheCroppedFile() throws Exception {
        loader activity = startLoader(R.id.popup_gallery);
        Photos.jpeg(new File(Photos.DIR, "photo.jpg"), 300, 200, ExifInterface.ORIENTATION_NORMAL);
        Photos.pick(activity, "photo.jpg");
        // Both crop buttons go through the same checks; only aspectX and the height of the written
        // file differ.
        for (int button : new int[] {R.id.crop, R.id.crop1x1}) {
            activity.findViewById(button).performClick();
            Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals("true", crop.getStringExtra("crop"));
            // getIntExtra falls back to 0, so free crop passes whether aspectX is missing or 0,
            // while square crop must send 1.
            assertEquals(button == R.id.crop1x1 ? 1 : 0, crop.getIntExtra("aspectX", 0));
            Uri output = crop.getParcelableExtra("output");
            int height = button == R.id.crop1x1 ? 100 : 50;
            // The cropped result is written 100 wide and 50 or 100 high, so the shown ratio is 100
            // / 50 = 2.0 for free crop and 100 / 100 = 1.0 for square.
            Photos.jpeg(new File(output.getPath()), 100, height, ExifInterface.ORIENTATION_NORMAL);
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
            assertEquals(100.0 / height, shown(activity).getWidth() / (double) shown(activity).getHeight(), 0.05);
            // The static sourceIsCrop flag on the main screen must be raised after each crop
            // result.
            assertTrue(PIP_studio_main.sourceIsCrop);
        }
    }

    @Test
    public void aCancelledOrUnreadablePhotoClosesTheLoader() {
        loader activity = startLoader(R.id.popup_gallery);
        // A cancelled pick with no data intent must finish the loader straight away.
        Photos.answer(activity, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        // a picked path that can't be opened
        activity = startLoader(R.id.popup_gallery);
        // A directory named folder.jpg exists at the picked path but cannot be read as an image.
        new File(Photos.DIR, "folder.jpg").mkdirs();
        Photos.pick(activity, "folder.jpg");
        assertTrue(activity.isFinishing());
        // a pick that no provider answers
        activity = startLoader(R.id.popup_gallery);
        Photos.answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
        assertTrue(activity.isFinishing());
        // a capture whose file can't be opened
        activity = startLoader(R.id.popup_camera);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        File output = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // delete returns true only if a file was there, so the loader has already created the
        // capture file by now; a directory then takes its place so reading it fails.
        assertTrue(output.delete() && output.mkdirs());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
