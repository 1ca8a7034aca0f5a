/*
 * Drives the editor's effect buttons and sliders under Robolectric on a generated two-colour photo
 * and checks pixels of the middle row. open builds the photo and the activity. settle runs a click
 * or a slider move, then waits for the main looper and for any worker threads it started. tap,
 * slide and shown then read the lower-row (colorBitmap) or upper-row (maskBitmap) result. both
 * applies one Check to the lower result, to the upper result and to the lower result read again,
 * so an upper-row effect must leave the lower bitmap as it was.
 */
package hu.velderio.photo_in_photo_studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Effects of the editor, tried by tapping their buttons and moving their sliders on a photo of two colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {
    /**
     * Many expected values derive from these two colours: Invert of RED is (255-200, 255-60,
     * 255-30) = (55, 195, 225), and Invert of BLUE is (235, 165, 95).
     */
    static final int RED = Color.rgb(200, 60, 30), BLUE = Color.rgb(20, 90, 160);
    /**
     * Photo size from the last open; shown, at and the Check offsets all index with it, so open
     * must run before any tap.
     */
    int w, h;
    loadedimage image;

    /** Opens the editor on a w x h photo: red left half, blue right half (a hard vertical edge). */
    void open(int width, int height) {
        w = width;
        h = height;
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Column x < w / 2 is red: with w = 40, columns 0 to 19 are red and 20 to 39 are blue, so
        // the edge lies between x = 19 and x = 20.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) photo.setPixel(x, y, x < w / 2 ? RED : BLUE);
        // The photo and a screen size are handed over through loader's static fields before the
        // activity is built.
        loader.currentBitmap = photo;
        loader.displayMetrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        loader.screenWidth = 320;
        loader.screenHeight = 470;
        // Clears static pixel arrays, bitmaps and frame modes that an earlier test may have left,
        // so shown cannot read an old colorBitmap.
        Photos.freshEditor();
        image = Robolectric.buildActivity(loadedimage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action, then waits for the delayed runnables' threads it started and runs the main looper. */
    void settle(Runnable action) {
        // Snapshot of the live threads, so that only threads started by the action are joined
        // afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        // This first idle runs posted runnables, which may start the worker threads that are
        // joined below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only new threads carrying the default "Thread-N" name of unnamed Java threads are
            // joined; other new threads are left running.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                try { t.join(); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
        }
        // A second idle runs what the finished threads posted back to the main looper, before
        // shown reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int id(String name) throws Exception {
        // Looks up the view id by its field name in R.id; an unknown name throws
        // NoSuchFieldException.
        return R.id.class.getField(name).getInt(null);
    }

    /** Taps an effect button and returns the shown row: colorBitmap for the lower row, maskBitmap for the upper. */
    int[] tap(String name) throws Exception {
        // Button names are the layout ids, and a "_UPPER" suffix names the upper-row twin.
        final View button = image.findViewById(id(name));
        settle(() -> button.performClick());
        return shown(name.endsWith("_UPPER"));
    }

    int[] slide(String seek, final int progress, boolean upper) throws Exception {
        // reachable asserts that the slider is shown and not covered by another shown slider
        // before it is moved.
        final SeekBar bar = Photos.reachable(image.findViewById(id(seek)));
        settle(() -> bar.setProgress(progress));
        return shown(upper);
    }

    int[] shown(boolean upper) {
        // The progress bar must be hidden again, so the test fails if settle returned while the
        // effect still showed it.
        assertEquals(View.INVISIBLE, image.findViewById(R.id.progressBar2).getVisibility());
        Bitmap b = upper ? loadedimage.maskBitmap : loadedimage.colorBitmap;
        // Null when the row has no bitmap yet; slidersRedoTheirEffect accepts a null before-value
        // for that case.
        if (b == null) return null;
        int[] p = new int[w * h];
        // Copies the top-left w x h pixels with stride w, so the bitmap must be at least as large
        // as the opened photo.
        b.getPixels(p, 0, w, 0, 0, w, h);
        return p;
    }

    /**
     * Pixel in column x of the middle row: for a 40 x 30 photo that is row 15, index 15 * 40 + x =
     * 600 + x.
     */
    int at(int[] p, int x) { return p[h / 2 * w + x]; }
    static int r(int c) { return Color.red(c); }
    static int g(int c) { return Color.green(c); }
    static int b(int c) { return Color.blue(c); }
    static int sum(int c) { return r(c) + g(c) + b(c); }
    static boolean grey(int c) { return r(c) == g(c) && g(c) == b(c); }

    /**
     * Receives the whole pixel array and four middle-row pixels: 6 left of the edge, the last
     * left-half column, the first right-half column, and 6 right of the edge; the tests name them
     * l, a, b, rt.
     */
    interface Check { boolean ok(int[] p, int left, int edgeL, int edgeR, int right); }

    /** Taps each effect in the lower row, then its upper twin; checks each row's shown result and that the lower one is kept. */
    void both(String name, Check check) throws Exception {
        int[] lower = tap(name);
        int[] upper = tap(name + "_UPPER");
        // The third array is the lower row read again after the upper tap, so an upper-row effect
        // that changed colorBitmap fails here.
        for (int[] p : new int[][] {lower, upper, shown(false)}) {
            // With w = 40, e = 20, so the checked columns are 14, 19, 20 and 26.
            int e = w / 2;
            assertTrue(name, check.ok(p, at(p, e - 6), at(p, e - 1), at(p, e), at(p, e + 6)));
        }
    }

    @Test
    public void colourMapsChangeEveryPixelByItsOwnValue() throws Exception {
        open(40, 30);
        // Both halves turn grey but to different levels.
        both("Greyscale", (p, l, a, b, rt) -> grey(l) && grey(rt) && l != rt);
        both("Invert", (p, l, a, b, rt) -> l == Color.rgb(55, 195, 225) && rt == Color.rgb(235, 165, 95));
        // Every channel of every pixel must be a multiple of 64, and the red half must change.
        both("Posterize", (p, l, a, b, rt) -> { for (int c : p) if (r(c) % 64 + g(c) % 64 + b(c) % 64 != 0) return false; return l != RED; });
        // Every channel must be 0 or 255, the only values in 0..255 where x % 255 is zero, and the
        // red half must become pure red.
        both("Hardmix", (p, l, a, b, rt) -> { for (int c : p) if ((r(c) % 255) + (g(c) % 255) + (b(c) % 255) != 0) return false; return l == Color.RED; });
        // Channels 200 and 160 are expected to be kept, while 60, 30, 20 and 90 are inverted; for
        // example, 60 becomes 195.
        both("Solarize", (p, l, a, b, rt) -> l == Color.rgb(200, 195, 225) && rt == Color.rgb(235, 165, 160));
        both("BandW", (p, l, a, b, rt) -> l == Color.BLACK && rt == Color.BLACK);
        both("Invert2", (p, l, a, b, rt) -> r(l) > g(l) && sum(l) > sum(RED) && b(rt) > r(rt) && a != l);
        tap("Original");
        // Original restores the unedited photo in each row: column 5 is red below and column 35 is
        // blue above.
        assertEquals(RED, at(shown(false), 5));
        tap("Original_UPPER");
        assertEquals(BLUE, at(shown(true), 35));
    }

    @Test
    public void kernelsMarkTheEdge() throws Exception {
        open(40, 30);
        // Flat areas turn white and the last red column turns black; SobelInvert expects the
        // reverse.
        both("Sobel", (p, l, a, b, rt) -> l == Color.WHITE && rt == Color.WHITE && a == Color.BLACK);
        both("SobelInvert", (p, l, a, b, rt) -> l == Color.BLACK && rt == Color.BLACK && a == Color.WHITE);
        both("SoBlack", (p, l, a, b, rt) -> l == Color.BLACK && a == Color.WHITE);
        both("SoColor2", (p, l, a, b, rt) -> l == Color.WHITE && a != Color.WHITE);
        // Flat areas of both colours become the same grey, 192, while the edge keeps some colour.
        both("Emboss", (p, l, a, b, rt) -> l == Color.rgb(192, 192, 192) && rt == l && !grey(a));
        // Flat areas stay unchanged while the edge overshoots: more red on its red side and more
        // blue on its blue side.
        both("Sharpen", (p, l, a, b, rt) -> l == RED && rt == BLUE && r(a) > r(RED) && b(b) > b(BLUE));
        both("Shine", (p, l, a, b, rt) -> l == RED && rt == BLUE && a != RED);
        both("OilPaint", (p, l, a, b, rt) -> r(l) > r(RED) && b(rt) > b(BLUE) && a != l);
        both("Luminosity", (p, l, a, b, rt) -> l != RED && a != l && b != rt);
        both("Contour", (p, l, a, b, rt) -> r(l) > r(RED) && a != l);
        both("HiPass", (p, l, a, b, rt) -> l != RED && rt != BLUE);
    }

    @Test
    public void blursSmoothAndMinMaxMoveTheEdge() throws Exception {
        open(40, 30);
        // Red must fall step by step across columns 14, 19, 20 and 26, and blue must rise from 19
        // to 20, so the hard edge has become a ramp.
        Check smooth = (p, l, a, b, rt) -> r(l) > r(a) && r(a) > r(b) && r(b) > r(rt) && b(a) < b(b);
        both("Blur", smooth);
        both("MotionBlur", smooth);
        // Column 19 turns blue, so the blue half grows left by at least one column; Maximalize
        // instead turns column 20 red.
        both("Minimalize", (p, l, a, b, rt) -> l == RED && a == BLUE);
        both("Maximalize", (p, l, a, b, rt) -> rt == BLUE && b == RED);
    }

    @Test
    public void sketchesAndTextures() throws Exception {
        open(40, 30);
        both("Cartoon", (p, l, a, b, rt) -> sum(l) > sum(RED) && sum(b) < sum(rt));
        both("Cartoon2", (p, l, a, b, rt) -> sum(l) > sum(RED) && sum(b) < sum(rt));
        both("Cartoon3", (p, l, a, b, rt) -> r(l) > r(RED) && g(l) > g(RED));
        both("Pencil", (p, l, a, b, rt) -> l == Color.WHITE && rt == Color.WHITE && grey(b) && b != Color.WHITE);
        both("ColorPencil", (p, l, a, b, rt) -> l == Color.WHITE && !grey(b) && b != Color.WHITE);
        both("BlackBoard", (p, l, a, b, rt) -> grey(l) && sum(l) < 150 && sum(a) > sum(l));
        both("VividLight", (p, l, a, b, rt) -> l == Color.WHITE && b != Color.WHITE);
        both("OilPaint2", (p, l, a, b, rt) -> sum(l) > sum(RED) && sum(rt) > sum(BLUE));
        both("SoColor", (p, l, a, b, rt) -> grey(l) && !grey(a));
        // The textures are tried only in the lower row, and each must change both column 5 and
        // column 35.
        for (String texture : new String[] {"Vintage", "WarmColor", "DarkColor"}) {
            int[] p = tap(texture);
            assertTrue(texture, at(p, 5) != RED && at(p, 35) != BLUE);
        }
    }
    static String s(int c) { return Color.red(c) + "," + Color.green(c) + "," + Color.blue(c); }

    String row(int[] p) {
        StringBuilder b = new StringBuilder();
        // Six middle-row columns, around the edge and near both sides, each formatted as "r,g,b".
        for (int x : new int[] {2, w / 2 - 2, w / 2 - 1, w / 2, w / 2 + 1, w - 3}) b.append(s(p[h / 2 * w + x])).append("  ");
        return b.toString();
    }

    @Test
    public void slidersRedoTheirEffect() throws Exception {
        // Each entry gives the button to tap, the slider id and the progress to set; the last four
        // use the upper row's own slider ids.
        String[][] sliders = {{"Cartoon3", "Cartoon3_seek", "90"}, {"SoColor", "SoColor_seek", "20"}, {"Contour", "Contour_seek", "200"},
            {"HiPass", "HiPass_seek", "80"}, {"BandW", "BlackAndWhite_seek", "220"}, {"Hardmix", "Hardmix_seek", "30"},
            {"Solarize", "Solarize_seek", "40"}, {"Brightness", "Brightness_seek", "300"}, {"Brightness", "Contrast_seek", "250"},
            {"HueValue", "Hue_seek", "60"}, {"HueValue", "Value_seek", "90"}, {"Brightness_UPPER", "Brightness_seek_upper", "300"},
            {"Brightness_UPPER", "Contrast_seek_upper", "250"}, {"HueValue_UPPER", "Hue_seek_upper", "60"}, {"HueValue_UPPER", "Value_seek_upper", "90"}};
        // the left-of-edge pixel after the slider moved, as red,green,blue
        String[] expected = {"249,6,3", "141,184,204", "255,0,0", "255,255,46", "255,255,255", "0,0,0", "200,60,225", "255,160,130",
            "255,0,0", "70,40,210", "255,85,49", "255,160,130", "255,0,0", "70,40,210", "255,85,49"};
        // Values are read at column w / 2 - 1 = 19, the last red column. For Brightness at 300,
        // the expected (255, 160, 130) is each channel of RED (200, 60, 30) plus 100, with red
        // clamped to 255.
        for (int i = 0; i < sliders.length; i++) {
            // the seven effects of one slider each are tried in both rows
            for (String row : i < 7 ? new String[] {"", "_UPPER"} : new String[] {""}) {
                // Each trial reopens the editor, so no earlier slider value carries over.
                open(40, 30);
                String control = sliders[i][0] + row;
                int[] before = tap(control);
                int[] after = slide(sliders[i][1], Integer.parseInt(sliders[i][2]), control.endsWith("_UPPER"));
                assertEquals(control, expected[i], s(at(after, w / 2 - 1)));
                // The slider must change the row, unless the tap left no bitmap to compare.
                assertTrue(control, before == null || !java.util.Arrays.equals(before, after));
            }
        }
    }

    @Test
    public void brightnessBuildsOnTheHueChangeInEitherRow() throws Exception {
        for (String row : new String[] {"", "_UPPER"}) {
            open(40, 30);
            boolean upper = !row.isEmpty();
            String brightness = upper ? "Brightness_seek_upper" : "Brightness_seek";
            tap("Brightness" + row);
            slide(brightness, 300, upper);
            tap("HueValue" + row);
            Photos.reachable(image.findViewById(id(upper ? "Value_seek_upper" : "Value_seek")));   // no Contrast slider left over it
            // Column w / 4 = 10 lies in the red half.
            int hued = at(slide(upper ? "Hue_seek_upper" : "Hue_seek", 60, upper), w / 4);
            // the hue result carries the brightness, so the row's brightness slider is neutral again
            assertEquals(200, ((SeekBar) image.findViewById(id(brightness))).getProgress());
            tap("Brightness" + row);
            // Brightness is applied again after the hue change. The result must keep that hue
            // within 10 degrees and be brighter, so it starts from the hue result.
            int bright = at(slide(brightness, 300, upper), w / 4);
            float[] before = new float[3], after = new float[3];
            Color.colorToHSV(hued, before);
            Color.colorToHSV(bright, after);
            assertEquals(row + " " + s(hued) + " " + s(bright), before[0], after[0], 10);
            assertTrue(row + " " + s(hued) + " " + s(bright), sum(bright) > sum(hued));
            // after Reset, brightness works on the photo again, not on the hue change that Reset dropped
            tap("Menu");
            tap("Reset");
            tap("Back");
            tap("HueValue" + row);
            tap("Brightness" + row);
            // This is the same value as brightness on the unedited photo, (255, 160, 130).
            assertEquals(row, "255,160,130", s(at(slide(brightness, 300, upper), w / 4)));
        }
    }

    @Test
    public void theSketchDodgeTakesItsMinimumFromTheUndodgedNeighbours() {
        // The static size and output array are set by hand instead of opening the editor. On a 4 x
        // 4 grid, index 5 is row 1, column 1, and index 6 is its right neighbour.
        loadedimage.imageWidth = loadedimage.imageHeight = 4;
        loadedimage.originalPixels = new int[16];
        int[] grey = new int[16];
        java.util.Arrays.fill(grey, Color.rgb(155, 155, 155));
        grey[5] = Color.rgb(205, 205, 205);
        new loadedimage().invertDesaturatedToSourceAndDodge(grey);
        // inverted, pixel 5 is 50 and its neighbour 6 is 100: 6 dodges by 5 as it was, 100 * 255 / (255 - 50)
        assertEquals(Color.rgb(124, 124, 124), loadedimage.originalPixels[6]);
    }

    @Test
    public void aSecondTapWaitsForTheFirstAndPortraitOrLandscapeWork() throws Exception {
        // Portrait 30 x 40 first, then landscape 40 x 30.
        for (int[] size : new int[][] {{30, 40}, {40, 30}}) {
            open(size[0], size[1]);
            final View grey = image.findViewById(R.id.Greyscale), invert = image.findViewById(R.id.Invert);
            // Both buttons are clicked inside one settle, before the first effect's thread can
            // finish.
            settle(() -> { grey.performClick(); invert.performClick(); });
            assertTrue(grey(at(shown(false), 2)));
            // A lone Invert afterwards gives the inverted red, (55, 195, 225).
            assertEquals(Color.rgb(55, 195, 225), at(tap("Invert"), 2));
            int[] blurred = tap("Blur_UPPER");
            // The red channel of the blurred last-red column lies between BLUE's 20 and RED's 200.
            assertTrue(r(at(blurred, w / 2 - 1)) < r(RED) && r(at(blurred, w / 2 - 1)) > r(BLUE));
            // The upper-row blur left the lower row's inverted colour untouched.
            assertEquals(Color.rgb(55, 195, 225), at(shown(false), 2));
        }
    }

    @Test
    public void every25thEffectAsksForTheInterstitialAndStillRuns() throws Exception {
        open(40, 30);
        // The counter starts one short of 25; each effect tap in either row raises it by one, and
        // the effect's result must still appear.
        PIP_studio_main.effectAdCount = 24;
        assertTrue(grey(at(tap("Greyscale"), 5)));
        assertEquals(25, PIP_studio_main.effectAdCount);
        assertEquals(Color.rgb(55, 195, 225), at(tap("Invert_UPPER"), 15));
        assertEquals(26, PIP_studio_main.effectAdCount);
    }
}
