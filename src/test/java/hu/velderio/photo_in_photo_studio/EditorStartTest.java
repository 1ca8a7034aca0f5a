package hu.velderio.photo_in_photo_studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStartTest {

    @Test
    public void galleryPhotoIsTurnedUprightScaledAndOpensTheEditor() throws Exception {
        PIP_studio_main main = Robolectric.setupActivity(PIP_studio_main.class);
        main.findViewById(R.id.main_editor).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_gallery).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(loader.class.getName(), start.getComponent().getClassName());

        Photos.jpeg(new File(Photos.DIR, "landscape.jpg"), 400, 200, ExifInterface.ORIENTATION_ROTATE_90);
        loader activity = Robolectric.buildActivity(loader.class, start).setup().get();
        Intent pick = Photos.pick(activity, "landscape.jpg");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap shown = loader.currentBitmap;
        assertTrue(shown.getHeight() > shown.getWidth());

        activity.findViewById(R.id.loadimage).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        loadedimage image = Robolectric.buildActivity(loadedimage.class, editor).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View root = image.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        new File("target/screens").mkdirs();
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("target/screens/editor.png")) { shot.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
