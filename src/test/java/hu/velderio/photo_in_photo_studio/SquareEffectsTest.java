package hu.velderio.photo_in_photo_studio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The square editor's effects, on a photo whose left half is red and right half blue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareEffectsTest {
    private loadedimage_nocr e;

    @Before
    public void open() throws Exception {
        PIP_studio_main.sourceIsCrop = false;
        PIP_studio_main.sourceIsGallery = true;
        PIP_studio_main.sourceIsCamera = false;
        // 160x120 with normal orientation, so red stays on the left and blue on the right.
        Photos.jpeg(new File(Photos.DIR, "fx.jpg"), 160, 120, ExifInterface.ORIENTATION_NORMAL);
        loader_nocr l = Robolectric.buildActivity(loader_nocr.class).setup().get();
        Photos.pick(l, "fx.jpg");
        l.findViewById(R.id.loadimage).performClick();
        e = Robolectric.buildActivity(loadedimage_nocr.class, shadowOf(l).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user leaves the editor with Back, which drops the buffers lent to loadedimage's passes. */
    @After
    public void back() throws Exception {
        // Any task is settled before Back drops the buffers, so no pass still uses them.
        settle();
        e.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Taps a control, runs the task it starts, and waits until the effect gate has reopened. */
    private void tap(int id) throws InterruptedException {
        e.findViewById(id).performClick();
        settle();
    }

    /** Runs the started task to its end (its result comes back through the main looper) and waits for the gate. */
    private void settle() throws InterruptedException {
        // Polls every 10 ms, at most 200 times (about 2 s), while the progress bar shows. The loop
        // leaves early once it hides. The 350 ms sleep after it must outlast the gate's reopening.
        for (int i = 0; i < 200 && e.findViewById(R.id.nocr_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen as drawn. */
    private Bitmap shot() {
        View mcv = e.findViewById(R.id.mcv_nocr);
        Bitmap b = Bitmap.createBitmap(mcv.getWidth(), mcv.getHeight(), Bitmap.Config.ARGB_8888);
        mcv.draw(new Canvas(b));
        return b;
    }

    /** The base in its top band, which the inset leaves free, at a fraction of its width. */
    private static int base(Bitmap shot, float at) {
        // The base is 200 px wide, so at = 0.1 reads 20 px in. Row offsetY + 8 lies above the
        // inset.
        return shot.getPixel(MCV_loaded_nocr.offsetX + (int) (at * 200), MCV_loaded_nocr.offsetY + 8);
    }

    /** The inset at a fraction of its width, half way down. */
    private static int inset(Bitmap shot, float at) {
        return shot.getPixel((int) (MCV_loaded_nocr.pt1X + at * (MCV_loaded_nocr.pt2X - MCV_loaded_nocr.pt1X)),
                (int) (MCV_loaded_nocr.pt1Y + MCV_loaded_nocr.pt4Y) / 2);
    }

    private static final int[] EFFECTS = {R.id.Cartoon, R.id.Cartoon2, R.id.Cartoon3, R.id.SoBlack, R.id.SoColor,
        R.id.SoColor2, R.id.VividLight, R.id.BlackBoard, R.id.Pencil, R.id.ColorPencil, R.id.Contour, R.id.Sobel,
        R.id.SobelInvert, R.id.HiPass, R.id.OilPaint, R.id.OilPaint2, R.id.Luminosity, R.id.Vintage, R.id.WarmColor,
        R.id.DarkColor, R.id.Shine, R.id.Blur, R.id.MotionBlur, R.id.Sharpen, R.id.Minimalize, R.id.Maximalize,
        R.id.BandW, R.id.Hardmix, R.id.Solarize, R.id.Greyscale, R.id.Posterize, R.id.Invert, R.id.Invert2, R.id.Emboss};

    /** The base's or the inset's samples: left (red), across the red/blue edge, right (blue). */
    private static int[] samples(Bitmap shot, boolean second) {
        // 13 samples: index 0 at 10%, index 1 at 90%, and indices 2 to 12 at 0.47 to 0.57, across
        // the red/blue edge at 0.5.
        int[] s = new int[13];
        s[0] = second ? inset(shot, 0.1f) : base(shot, 0.1f);
        s[1] = second ? inset(shot, 0.9f) : base(shot, 0.9f);
        for (int i = 2; i < s.length; i++) s[i] = second ? inset(shot, 0.45f + i / 100f) : base(shot, 0.45f + i / 100f);
        return s;
    }

    private static int distance(int a, int b) {
        // The sum of channel differences, with alpha ignored. It ranges from 0 to 765.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static boolean changed(int[] before, int[] after) {
        int sum = 0;
        for (int i = 0; i < before.length; i++) sum += distance(before[i], after[i]);
        // A total RGB distance of 20 or less over all 13 samples counts as unchanged, so small
        // rounding does not pass as an effect.
        return sum > 20;
    }

    @Test
    public void everyEffectChangesOnlyTheChosenImageAndOriginalRestoresIt() throws Exception {
        for (boolean second : new boolean[] {false, true}) {
            // The target is toggled once, so the second pass works on the inset throughout.
            if (second) tap(R.id.nocr_target);
            tap(R.id.Original);
            Bitmap start = shot();
            for (int id : EFFECTS) {
                String name = e.getResources().getResourceEntryName(id);
                tap(id);
                Bitmap s = shot();
                assertTrue(name, changed(samples(start, second), samples(s, second)));
                // Exact equality: an effect on one image must not change a single sample of the
                // other.
                assertArrayEquals(name, samples(start, !second), samples(s, !second));
                assertEquals(name, View.INVISIBLE, e.findViewById(R.id.nocr_progress).getVisibility());
                tap(R.id.Original);
                // Original must restore the chosen image's samples exactly.
                assertArrayEquals(name, samples(start, second), samples(shot(), second));
            }
        }
    }

    @Test
    public void namedEffectsDoWhatTheirNamesSay() throws Exception {
        tap(R.id.Invert);
        int red = base(shot(), 0.1f);
        // Inverting red gives about (0, 255, 255), with slack for JPEG.
        assertTrue(Color.red(red) < 20 && Color.green(red) > 235 && Color.blue(red) > 235);
        tap(R.id.Greyscale);
        for (int c : samples(shot(), false)) assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        tap(R.id.BandW);
        for (int c : samples(shot(), false)) assertTrue(c == Color.BLACK || c == Color.WHITE);
        tap(R.id.Posterize);
        // Every channel must be a multiple of 64: 0, 64, 128 or 192.
        for (int c : samples(shot(), false)) assertEquals(0, Color.red(c) % 64 + Color.green(c) % 64 + Color.blue(c) % 64);
        // Edge detection: the flat halves turn white, the red/blue edge dark.
        tap(R.id.Sobel);
        int[] sobel = samples(shot(), false);
        assertEquals(Color.WHITE, sobel[0]);
        boolean dark = false;
        for (int i = 2; i < sobel.length; i++) dark |= sobel[i] == Color.BLACK;
        assertTrue(dark);
        // Blur mixes red and blue at the edge more than Sharpen does.
        tap(R.id.Blur);
        int[] blurred = samples(shot(), false);
        tap(R.id.Sharpen);
        int[] sharp = samples(shot(), false);
        int mixBlur = 0, mixSharp = 0;
        for (int i = 2; i < blurred.length; i++) {
            mixBlur += Math.min(Color.red(blurred[i]), Color.blue(blurred[i]));
            mixSharp += Math.min(Color.red(sharp[i]), Color.blue(sharp[i]));
        }
        // min(red, blue) is high only where red and blue mix, so a larger sum means more mixing at
        // the edge.
        assertTrue(mixBlur > mixSharp);
    }

    @Test
    public void slidersAdjustTheChosenImage() throws Exception {
        for (boolean second : new boolean[] {false, true}) {
            if (second) tap(R.id.nocr_target);
            int before = samples(shot(), second)[0];
            // Brightness up lifts every channel of the red half.
            tap(R.id.Brightness);
            Photos.reachable(e.findViewById(R.id.Brightness_seek)).setProgress(second ? 320 : 300);
            settle();
            int bright = samples(shot(), second)[0];
            assertTrue(Color.green(bright) > Color.green(before) + 50 && Color.blue(bright) > Color.blue(before) + 50);
            // A hue turn makes the red half another colour.
            tap(R.id.HueValue);
            Photos.reachable(e.findViewById(R.id.Hue_seek)).setProgress(second ? 290 : 300);
            settle();
            int hue = samples(shot(), second)[0];
            assertTrue(Color.green(hue) > Color.red(hue) + 80);
            // The effect sliders run their effect again at the new value.
            tap(R.id.Cartoon3);
            int[] half = samples(shot(), second);
            Photos.reachable(e.findViewById(R.id.Cartoon3_seek)).setProgress(100);
            settle();
            assertTrue(changed(half, samples(shot(), second)));
        }
    }

    @Test
    public void aSecondTapWhileAnEffectRunsDoesNothingAndEvery25thEffectLoadsTheInterstitial() throws Exception {
        // One finished effect moves 24 to 25. The ignored second tap does not count.
        PIP_studio_main.effectAdCount = 24;
        // Greyscale is tapped while Invert still runs. A red half that shows as cyan (green high,
        // red low) proves only Invert ran.
        e.findViewById(R.id.Invert).performClick();
        e.findViewById(R.id.Greyscale).performClick();
        settle();
        int c = base(shot(), 0.1f);
        assertTrue(Color.green(c) > 235 && Color.red(c) < 20);
        assertEquals(25, PIP_studio_main.effectAdCount);
        // The slider passes count too, through the pass they share with loadedimage.
        PIP_studio_main.effectAdCount = 49;
        tap(R.id.SoColor);
        assertEquals(50, PIP_studio_main.effectAdCount);
    }
}
