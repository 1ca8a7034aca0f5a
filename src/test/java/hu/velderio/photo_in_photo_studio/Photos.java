package hu.velderio.photo_in_photo_studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;

/** Test helper: writes photos, plays the gallery, camera and crop apps and the media provider, and checks that a slider can be reached. */
final class Photos {
    /**
     * The Media provider resolves every uri's last segment against this folder, so a test photo is
     * found only if it is written here. SquareEditorTest builds the same path again on its own, so
     * the two must stay equal.
     */
    static final File DIR = new File(Environment.getExternalStorageDirectory(), "Photo in Photo Studio");

    /** A JPEG whose left half is red and right half blue, with the given EXIF orientation. */
    static File jpeg(File file, int width, int height, int orientation) throws Exception {
        // FileOutputStream fails if the folder is missing. A folder that already exists is fine.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The split falls at width / 2. At 160 wide, columns 0 to 79 are red and 80 to 159 are
        // blue.
        canvas.drawRect(width / 2f, 0, width, height, blue);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the halves close to pure red and blue, though JPEG still shifts
            // them slightly, so colour checks need slack.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // EXIF is added after compress, because compress writes no orientation tag. saveAttributes
        // rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** The media provider: answers the DATA column with the path that the uri's last segment names. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Selection, arguments and projection are ignored, and exactly one row always comes
            // back, so a query on this authority is never empty, even for a name with no file
            // behind it.
            cursor.addRow(new Object[] {new File(DIR, uri.getLastPathSegment()).getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        /** The media scan that a started capture asks for: the file's own uri comes back. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The method is ignored, and arg is taken as a file path; the bundle holds that path's
            // file uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /** Clears what the editor's Back key clears, so an editor that an earlier test left open leaves nothing behind. */
    static void freshEditor() {
        loadedimage.alternatePixels = null;
        loadedimage.outputPixels = null;
        loadedimage.workPixels = null;
        loadedimage.dirty = false;
        loadedimage.colorBitmap = loadedimage.maskBitmap = null;
        MCV_loaded.circleMode = MCV_loaded.rectMode = MCV_loaded.sideMode = MCV_loaded.frameMode = false;
        MCV_loaded.hasPreview = false;
    }

    static void provideMedia() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Answers the activity's last request for a result, as the app that took it would. */
    static Intent answer(Activity activity, int resultCode, Intent data) {
        // This takes the request off the queue. A second answer needs a second started request,
        // and with none queued this is null and throws.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        // Runs what the result handler posted to the main looper, so the caller's assertions see
        // its effect.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** Picks a gallery photo by its file name in DIR. */
    static Intent pick(Activity activity, String name) {
        provideMedia();
        return answer(activity, Activity.RESULT_OK, new Intent().setData(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(name).build()));
    }

    /** The slider, once asserted that a user can move it: it is on screen and no other shown slider lies over it. */
    static SeekBar reachable(SeekBar bar) {
        Rect place = new Rect();
        assertTrue(bar.isShown() && bar.getGlobalVisibleRect(place));
        // The walk starts at the root and counts the bar itself, so 1 means no other shown slider
        // overlaps it.
        assertEquals(1, slidersOver(bar.getRootView(), place));
        return bar;
    }

    /** How many shown sliders in the view's tree lie over the place. */
    private static int slidersOver(View view, Rect place) {
        int count = 0;
        if (view instanceof ViewGroup) {
            // Children are counted before the view itself, across the whole tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += slidersOver(((ViewGroup) view).getChildAt(i), place);
        }
        Rect own = new Rect();
        // Rect.intersects needs a real overlap, so a slider whose edge only touches the place is
        // not counted.
        if (view instanceof SeekBar && view.isShown() && view.getGlobalVisibleRect(own) && Rect.intersects(own, place)) count++;
        return count;
    }

    /**
     * Static helpers only.
     */
    private Photos() {
    }
}
