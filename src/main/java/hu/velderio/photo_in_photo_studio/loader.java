/*
 * Loads one photo, from the gallery picker, the camera or a crop, and scales it to fit the part of
 * the screen above the buttons, then opens loadedimage with it. onCreate sizes the buttons by
 * screen density and derives imageHeightRatio from them. It then starts the picker or the camera,
 * depending on the PIP_studio_main source flags. onActivityResult sends each result to one of
 * three loaders. Each loader does a bounds pass, a sampled decode, an EXIF rotation through
 * rotateBitmap (camera and gallery only) and a final scale into currentBitmap. Most results sit in
 * static fields, so they outlive this instance, and the load button re-runs a loader when the last
 * step was not a fresh load.
 */
package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class loader extends Activity implements View.OnClickListener {

    /**
     * Device density divided by the 160 dpi baseline; it is only set in the tablet branches of
     * onCreate.
     */
    private float densityScale;
    /**
     * Side length in pixels of the square buttons. onCreate picks it by density, uses it to derive
     * imageHeightRatio, then multiplies it by 1.5 before sizing the views.
     */
    static double buttonSizePx;
    /**
     * Number of button heights taken off the screen height when working out imageHeightRatio: 5.6
     * on phones, 5.7 on the tablet branches.
     */
    static float sizeFactor;
    private ImageView menuImage;
    private Uri pickedUri;
    private Uri cameraUri;
    /**
     * Name of the last camera capture inside the app folder; launchCamera sets it and
     * loadCameraPhoto reads it back once the camera returns.
     */
    static String fileName;
    private ImageView imageView;
    private Button loadButton;
    private Button crop1x1Button;
    private Button cropButton;
    private Button changeLoadButton;
    private Button changeCameraButton;
    private ExifInterface exif;
    /**
     * Width the full decode aims for; it is only used to choose the sample size.
     */
    private int decodeWidth;
    /**
     * Size that the decoded bitmap is finally scaled to with createScaledBitmap.
     */
    private int targetWidth;
    private int targetHeight;
    /**
     * File-system path of the picked gallery image, read from the MediaStore DATA column in
     * onActivityResult.
     */
    static String selectedPath;
    /**
     * Height over width, taken first from the file bounds and again from the decoded, rotated
     * bitmap.
     */
    private float aspectRatio;
    static double imageHeightRatio;
    private Button backButton;
    /**
     * Angle that rotateBitmap turns by. It is static and outlives this screen, so each load path
     * resets or overwrites it before use.
     */
    static int rotationDegrees;
    static int screenHeight;
    static int screenWidth;
    /**
     * Fitted size of the shown image. In the tall case it keeps the size from before the width
     * cap, so it can be larger than targetWidth and targetHeight.
     */
    static int fitWidth;
    static int fitHeight;
    static DisplayMetrics displayMetrics;
    /**
     * Each is set by the matching loader and cleared by the load button, so a press right after a
     * load does not decode the same file again.
     */
    private boolean fromCrop;
    private boolean fromCamera;
    private boolean fromGallery;
    /**
     * Static, so it outlives this activity; the load button only opens the next screen while it is
     * not null.
     */
    static Bitmap currentBitmap;
    /**
     * Options of the last full decode, holding the sample size that was used.
     */
    static BitmapFactory.Options decodeOptions;
    /**
     * Request codes that onActivityResult uses to tell the picker, crop and camera results apart.
     */
    final int pickRequestCode = 1;
    final int cropRequestCode = 2;
    final int cameraRequestCode = 3;

    /**
     * Turns the bitmap by rotationDegrees, which the caller must set first, with filtering on, and
     * stores the result in currentBitmap as well as returning it. At 90 or 270 degrees the sides
     * swap, so a 1500x2000 bitmap comes back 2000x1500.
     */
    public static Bitmap rotateBitmap(Bitmap inputBitmap) {
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(rotationDegrees);
        currentBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), rotateMatrix, true);
        return currentBitmap;
    }

    private void launchCamera() {
        // Captures go to a folder at the root of external storage, which is created here on first
        // use.
        File captureDirectory = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio");
        if (!captureDirectory.exists()) {
            captureDirectory.mkdirs();
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // The name is built from the local date and time. For example, 5 March at 14:05:09 gives
        // "PhotoinPhotoStudio_<year>_3_5_14_5_9.jpg". The hour, minute and second are joined with
        // "_" and no padding. The name is kept in the static fileName, because loadCameraPhoto
        // later rebuilds the same path from it.
        fileName = "PhotoinPhotoStudio_"+calendar.get(Calendar.YEAR)+"_"+(calendar.get(Calendar.MONTH)+1)+"_"+calendar.get(Calendar.DAY_OF_MONTH)+"_"+calendar.get(Calendar.HOUR_OF_DAY)+"_"+calendar.get(Calendar.MINUTE)+"_"+calendar.get(Calendar.SECOND)+".jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file URI goes to the camera as EXTRA_OUTPUT, so the full picture is written there.
        // The URI is kept for the media scan and for both crop actions.
        cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio", fileName));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        cameraIntent.putExtra("return-data", true);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * Rebuilds the capture's path from fileName and runs the shared pipeline: bounds pass, sampled
     * decode, EXIF rotation and fit to the screen. It only works after the picture named by
     * launchCamera exists.
     */
    private void loadCameraPhoto() {
        BitmapFactory.Options photoOptions = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        photoOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + fileName, photoOptions);
        int photoHeight = photoOptions.outHeight;
        int photoWidth = photoOptions.outWidth;
        aspectRatio = (float) photoHeight / photoWidth;
        // Tall photo: aim for the width that would fill the full screen height, capped at the
        // screen width. For a 3000x4000 photo on a 1080x1920 screen, 1920/1.333 gives about 1440,
        // which is capped to 1080.
        if (photoHeight >= photoWidth) {
            decodeWidth = (int) (screenHeight / aspectRatio);
            if (decodeWidth > screenWidth) {
                decodeWidth = screenWidth;
            }
        }
        // Wide photo: aim for the screen width.
        if (photoHeight < photoWidth) {
            decodeWidth = screenWidth;
            if (decodeWidth > screenWidth) {
                decodeWidth = screenWidth;
            }
        }
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = false;
        // The sample size is the truncated ratio of file width to target width. 3000/1080 gives 2,
        // so the decode is about 1500x2000. A result of 0 or 1, as when the photo is narrower than
        // the target, means no subsampling.
        int sampleFactor = (int) ((float) photoWidth / decodeWidth);
        decodeOptions.inSampleSize = sampleFactor;
        currentBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + fileName, decodeOptions);
        // If the EXIF block cannot be read, the screen closes and the fit and source flags are not
        // updated.
        try {
            exif = new ExifInterface(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + fileName);
        }
        catch (IOException e) {
            finish();
            return;
        }
        // Only the three plain rotation tags are handled. Mirrored, normal and undefined
        // orientations leave the bitmap and rotationDegrees as they were.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationDegrees = 90;
                currentBitmap = rotateBitmap(currentBitmap);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationDegrees = 180;
                currentBitmap = rotateBitmap(currentBitmap);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationDegrees = 270;
                currentBitmap = rotateBitmap(currentBitmap);
                break;
            default:
                break;
        }
        // The ratio is taken again from the decoded bitmap, because the rotation may have swapped
        // its sides.
        aspectRatio = (float) currentBitmap.getHeight() / (float) currentBitmap.getWidth();
        // Tall case. The height becomes the share of the screen left above the buttons, and the
        // width follows from the ratio. If that width is wider than the screen, the width is
        // capped and the height shrinks to keep the ratio. For example, with a 1000x2000 bitmap, a
        // screen height of 1920 and a imageHeightRatio of 0.58, the result is 1113 high and 556 wide.
        if (currentBitmap.getHeight() >= currentBitmap.getWidth()) {
            fitWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
            fitHeight = (int) (screenHeight * imageHeightRatio);
            targetWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
            targetHeight = (int) (screenHeight * imageHeightRatio);
            // For a 1000x1020 bitmap, a height limit of 1113.6 and a 1080 screen width, the width
            // 1091 is capped to 1080 and the height becomes 1101. fitWidth and fitHeight stay 1091
            // and 1113.
            if (targetWidth > screenWidth) {
                targetWidth = screenWidth;
                targetHeight = (int) (targetWidth * aspectRatio);
            }
            if (fitHeight > screenHeight * imageHeightRatio) {
                fitWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                fitHeight = (int) (screenHeight * imageHeightRatio);
                targetWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                targetHeight = (int) (screenHeight * imageHeightRatio);
            }
        }
        // Wide case. It also runs for a square bitmap after the tall case, so a square gets its
        // final size here: 1000x1000 on a 1080x1920 screen gives 1080x1080. If the height passes
        // the limit, both sizes come from the limit instead. On a 1920x1080 screen with a limit of
        // 273.6, a 2000x1000 bitmap becomes 547x273.
        if (currentBitmap.getHeight() <= currentBitmap.getWidth()) {
            fitWidth = screenWidth;
            fitHeight = (int) (screenWidth * aspectRatio);
            targetWidth = screenWidth;
            targetHeight = (int) (screenWidth * aspectRatio);
            if (fitHeight > screenHeight * imageHeightRatio) {
                fitWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                fitHeight = (int) (screenHeight * imageHeightRatio);
                targetWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                targetHeight = (int) (screenHeight * imageHeightRatio);
            }
        }
        currentBitmap = Bitmap.createScaledBitmap(currentBitmap, targetWidth, targetHeight, true);
        // Marks the camera as the source and clears the crop flag, so the load button and both
        // crop actions use this capture.
        PIP_studio_main.sourceIsGallery = false;
        PIP_studio_main.sourceIsCamera = true;
        PIP_studio_main.sourceIsCrop = false;
        fromCamera = true;
    }

    /**
     * Loads the crop result from the fixed temp file. No EXIF is read here and rotationDegrees is
     * reset to 0. sourceIsCrop marks the cropped image as the current one.
     */
    private void loadCroppedPhoto() {
        BitmapFactory.Options photoOptions = new BitmapFactory.Options();
        photoOptions.inJustDecodeBounds = true;
        // The crop activity writes to this fixed temp file, so each crop replaces the last one.
        BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp/Photo in Photo Studio2.tmp", photoOptions);
        int photoHeight = photoOptions.outHeight;
        int photoWidth = photoOptions.outWidth;
        aspectRatio = (float) photoHeight / photoWidth;
        if (photoHeight >= photoWidth) {
            decodeWidth = (int) (screenHeight / aspectRatio);
            if (decodeWidth > screenWidth) {
                decodeWidth = screenWidth;
            }
        }
        if (photoHeight < photoWidth) {
            decodeWidth = screenWidth;
            if (decodeWidth > screenWidth) {
                decodeWidth = screenWidth;
            }
        }
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = false;
        int sampleFactor = (int) ((float) photoWidth / decodeWidth);
        decodeOptions.inSampleSize = sampleFactor;
        currentBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp/Photo in Photo Studio2.tmp", decodeOptions);
        // Same fit as loadCameraPhoto, so a cropped image gets the same size limits as a full
        // photo.
        aspectRatio = (float) currentBitmap.getHeight() / (float) currentBitmap.getWidth();
        if (currentBitmap.getHeight() >= currentBitmap.getWidth()) {
            fitWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
            fitHeight = (int) (screenHeight * imageHeightRatio);
            targetWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
            targetHeight = (int) (screenHeight * imageHeightRatio);
            if (targetWidth > screenWidth) {
                targetWidth = screenWidth;
                targetHeight = (int) (targetWidth * aspectRatio);
            }
            if (fitHeight > screenHeight * imageHeightRatio) {
                fitWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                fitHeight = (int) (screenHeight * imageHeightRatio);
                targetWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                targetHeight = (int) (screenHeight * imageHeightRatio);
            }
        }
        if (currentBitmap.getHeight() <= currentBitmap.getWidth()) {
            fitWidth = screenWidth;
            fitHeight = (int) (screenWidth * aspectRatio);
            targetWidth = screenWidth;
            targetHeight = (int) (screenWidth * aspectRatio);
            if (fitHeight > screenHeight * imageHeightRatio) {
                fitWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                fitHeight = (int) (screenHeight * imageHeightRatio);
                targetWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                targetHeight = (int) (screenHeight * imageHeightRatio);
            }
        }
        currentBitmap = Bitmap.createScaledBitmap(currentBitmap, targetWidth, targetHeight, true);
        // Only sourceIsCrop is set. sourceIsGallery and sourceIsCamera keep their values, so a
        // later crop still starts from the picked or camera URI, not from this result.
        PIP_studio_main.sourceIsCrop = true;
        rotationDegrees = 0;
        fromCrop = true;
    }

    /**
     * Runs the same bounds, sample, EXIF and fit pipeline as loadCameraPhoto on selectedPath. When
     * selectedPath is null nothing happens, and currentBitmap and the flags keep their earlier
     * values.
     */
    private void loadGalleryPhoto() {
        BitmapFactory.Options photoOptions = new BitmapFactory.Options();
        photoOptions.inJustDecodeBounds = true;
        if (selectedPath != null) {
            BitmapFactory.decodeFile(selectedPath, photoOptions);
            int photoHeight = photoOptions.outHeight;
            int photoWidth = photoOptions.outWidth;
            aspectRatio = (float) photoHeight / photoWidth;
            if (photoHeight >= photoWidth) {
                decodeWidth = (int) (screenHeight / aspectRatio);
                if (decodeWidth > screenWidth) {
                    decodeWidth = screenWidth;
                }
            }
            if (photoHeight < photoWidth) {
                decodeWidth = screenWidth;
                if (decodeWidth > screenWidth) {
                    decodeWidth = screenWidth;
                }
            }
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = false;
            int sampleFactor = (int) ((float) photoWidth / decodeWidth);
            decodeOptions.inSampleSize = sampleFactor;
            currentBitmap = BitmapFactory.decodeFile(selectedPath, decodeOptions);
            // A failed EXIF read closes the screen before the fit and leaves fromGallery unset.
            try {
                exif = new ExifInterface(selectedPath);
            }
            catch (IOException e) {
                finish();
                return;
            }
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    currentBitmap = rotateBitmap(currentBitmap);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    currentBitmap = rotateBitmap(currentBitmap);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    currentBitmap = rotateBitmap(currentBitmap);
                    break;
                default:
                    break;
            }
            aspectRatio = (float) currentBitmap.getHeight() / (float) currentBitmap.getWidth();
            if (currentBitmap.getHeight() >= currentBitmap.getWidth()) {
                fitWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                fitHeight = (int) (screenHeight * imageHeightRatio);
                targetWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                targetHeight = (int) (screenHeight * imageHeightRatio);
                if (targetWidth > screenWidth) {
                    targetWidth = screenWidth;
                    targetHeight = (int) (targetWidth * aspectRatio);
                }
                if (fitHeight > screenHeight * imageHeightRatio) {
                    fitWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                    fitHeight = (int) (screenHeight * imageHeightRatio);
                    targetWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                    targetHeight = (int) (screenHeight * imageHeightRatio);
                }
            }
            if (currentBitmap.getHeight() <= currentBitmap.getWidth()) {
                fitWidth = screenWidth;
                fitHeight = (int) (screenWidth * aspectRatio);
                targetWidth = screenWidth;
                targetHeight = (int) (screenWidth * aspectRatio);
                if (fitHeight > screenHeight * imageHeightRatio) {
                    fitWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                    fitHeight = (int) (screenHeight * imageHeightRatio);
                    targetWidth = (int) (screenHeight * imageHeightRatio / aspectRatio);
                    targetHeight = (int) (screenHeight * imageHeightRatio);
                }
            }
            currentBitmap = Bitmap.createScaledBitmap(currentBitmap, targetWidth, targetHeight, true);
            // Marks the gallery as the source and clears the crop flag, so an earlier crop no
            // longer takes over this photo on the load button.
            PIP_studio_main.sourceIsGallery = true;
            PIP_studio_main.sourceIsCamera = false;
            PIP_studio_main.sourceIsCrop = false;
            fromGallery = true;
        }
    }

    /**
     * Starts the crop activity with a 1:1 aspect ratio. The source URI follows the source flag:
     * the picked URI when sourceIsGallery is set, the camera URI when sourceIsCamera is set. If both
     * are set, the camera wins.
     */
    private void cropSquare() {
        // If neither source flag is set, the intent carries no data.
        Intent imageCropIntent = new Intent("com.android.camera.action.CROP");
        if (PIP_studio_main.sourceIsGallery) {
            imageCropIntent.setDataAndType(pickedUri, "image/*");
        }
        if (PIP_studio_main.sourceIsCamera) {
            imageCropIntent.setDataAndType(cameraUri, "image/*");
        }
        imageCropIntent.putExtra("crop", "true");
        imageCropIntent.putExtra("aspectX", 1);
        imageCropIntent.putExtra("aspectY", 1);
        // The crop result goes to a hidden .tmp folder, created on demand; loadCroppedPhoto reads
        // the same path.
        File tempDirectory = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp");
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs();
        }
        imageCropIntent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp", "Photo in Photo Studio2.tmp")));
        imageCropIntent.putExtra("return-data", false);
        startActivityForResult(imageCropIntent, cropRequestCode);
    }

    /**
     * Opens the system picker over external images; the chosen content URI comes back under
     * pickRequestCode.
     */
    public void pickImage() {
        final Intent imagePickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(imagePickIntent, pickRequestCode);
    }

    /**
     * Works like cropSquare but without aspectX and aspectY, so the crop frame is free. The result
     * lands in the same temp file and comes back under the same request code.
     */
    void cropImage() {
        Intent imageCropIntent = new Intent("com.android.camera.action.CROP");
        if (PIP_studio_main.sourceIsGallery) {
            imageCropIntent.setDataAndType(pickedUri, "image/*");
        }
        if (PIP_studio_main.sourceIsCamera) {
            imageCropIntent.setDataAndType(cameraUri, "image/*");
        }
            imageCropIntent.putExtra("crop", "true");
        File tempDirectory = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp");
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs();
        }
        imageCropIntent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp", "Photo in Photo Studio2.tmp")));
        imageCropIntent.putExtra("return-data", false);
        startActivityForResult(imageCropIntent, cropRequestCode);
    }

    /**
     * Dispatches on the request code. Each successful branch finds the image view, runs the
     * matching loader and shows currentBitmap. Any other outcome, such as a cancelled picker,
     * camera or crop, closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && imageReturnIntent != null) {
            pickedUri = imageReturnIntent.getData();
            // The content URI is turned into a file path through the DATA column, because the
            // loaders decode from a path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(pickedUri, filePathColumn, null, null, null);
            // A missing cursor, an empty result or a missing DATA column closes the cursor and
            // then the screen.
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) == -1) {
                if (cursor != null) {
                    cursor.close();
                }
                finish();
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            selectedPath = cursor.getString(columnIndex);
            cursor.close();
            imageView = (ImageView) findViewById(R.id.imgView);
            loadGalleryPhoto();
            imageView.setImageBitmap(currentBitmap);
        }
        else if (requestCode == cropRequestCode && resultCode == RESULT_OK && imageReturnIntent != null) {
            // The crop is read from the temp file, not from the returned intent, although the
            // branch still requires a non-null intent.
            imageView = (ImageView) findViewById(R.id.imgView);
            loadCroppedPhoto();
            imageView.setImageBitmap(currentBitmap);
        }
        else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // This branch needs no intent, because the picture is already at cameraUri.
            imageView = (ImageView) findViewById(R.id.imgView);
            Toast toast = Toast.makeText(getApplicationContext(), "Picture Saved", Toast.LENGTH_LONG);
            // The toast sits above the bottom edge by a tenth of the screen height.
            toast.setGravity(Gravity.BOTTOM, 0, (int)(0.1f*screenHeight));
            toast.show();
            // The media scanner broadcast adds the new file to the device's media index.
            Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaIntent.setData(cameraUri);
            this.sendBroadcast(mediaIntent);
            loadCameraPhoto();
            imageView.setImageBitmap(currentBitmap);
        }
        else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loadimage:
                // The editor only opens while a bitmap exists; without one, the screen closes.
                if(currentBitmap!=null) {
                    // The file is decoded again only when the last step was not a load from the
                    // same source. Right after a pick, fromGallery skips the reload. Once back
                    // from the editor the flags are clear, so the photo is rebuilt from its file.
                    // After a crop, sourceIsCrop blocks the gallery and camera reloads.
                    if(PIP_studio_main.sourceIsGallery && !PIP_studio_main.sourceIsCrop && !fromGallery) {
                        loadGalleryPhoto();
                    }
                    if(PIP_studio_main.sourceIsCamera && !PIP_studio_main.sourceIsCrop && !fromCamera) {
                        loadCameraPhoto();
                    }
                    if(PIP_studio_main.sourceIsCrop && !fromCrop) {
                        loadCroppedPhoto();
                    }
                    // Clearing the flags makes the next press reload from the file.
                    fromGallery = false;
                    fromCamera = false;
                    fromCrop = false;
                    startActivity(new Intent(loader.this, loadedimage.class));
                }
                else finish();
                break;
            case R.id.crop1x1:
                cropSquare();
                break;
            case R.id.crop:
                cropImage();
                break;
            case R.id.change_camera:
                // Rotation from the previous photo is cleared before a new one is taken or picked.
                rotationDegrees = 0;
                launchCamera();
                break;
            case R.id.change_load:
                rotationDegrees = 0;
                pickImage();
                break;
            case R.id.loader_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which comes a few lines
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        displayMetrics = new DisplayMetrics();
        setContentView(R.layout.loader);
        // Every fit size derives from these two values.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // buttonSizePx is chosen by density band. At 640 dpi and above it stays at 192.
        buttonSizePx = 96;
        if(displayMetrics.densityDpi <= 120) {
            buttonSizePx = 36;
        }
        if(displayMetrics.densityDpi > 120 && displayMetrics.densityDpi <= 160) {
            buttonSizePx = 48;
        }
        if(displayMetrics.densityDpi > 160 && displayMetrics.densityDpi <= 240) {
            buttonSizePx = 72;
        }
        if(displayMetrics.densityDpi > 240 && displayMetrics.densityDpi <= 320) {
            buttonSizePx = 96;
        }
        if(displayMetrics.densityDpi > 320 && displayMetrics.densityDpi <= 480) {
            buttonSizePx = 144;
        }
        if(displayMetrics.densityDpi > 480 && displayMetrics.densityDpi <= 640) {
            buttonSizePx = 192;
        }
        if(displayMetrics.densityDpi > 640) {
            buttonSizePx = 192;
        }
        // These are starting values; imageHeightRatio is recomputed on the next line from the
        // chosen button size.
        imageHeightRatio = 0.75;
        sizeFactor = 5.6f;
        // imageHeightRatio is the part of the screen height left after sizeFactor button heights. For
        // example, at 480 dpi on a 1920 px screen: (1920 - 5.6*144)/1920 = 0.58.
        imageHeightRatio = (double) (screenHeight-sizeFactor*buttonSizePx)/screenHeight;
        // The switch repeats the band result for the exact standard densities, except 213 dpi. The
        // bands above give 213 dpi a size of 72, but this switch sets 96.
        switch(displayMetrics.densityDpi) {
            case 640:
                buttonSizePx = 192;
                imageHeightRatio = (double) ((screenHeight-sizeFactor*buttonSizePx)/screenHeight);
                break;
            case 480:
                buttonSizePx = 144;
                imageHeightRatio = (double) ((screenHeight-sizeFactor*buttonSizePx)/screenHeight);
                break;
            case 320:
                buttonSizePx = 96;
                imageHeightRatio = (double) ((screenHeight-sizeFactor*buttonSizePx)/screenHeight);
                break;
            case 240:
                buttonSizePx = 72;
                imageHeightRatio = (double) ((screenHeight-sizeFactor*buttonSizePx)/screenHeight);
                break;
            case 213:
                buttonSizePx = 96;
                imageHeightRatio = (double) ((screenHeight-sizeFactor*buttonSizePx)/screenHeight);
                break;
            case 160:
                buttonSizePx = 48;
                imageHeightRatio = (double) ((screenHeight-sizeFactor*buttonSizePx)/screenHeight);
                break;
            case 120:
                buttonSizePx = 36;
                imageHeightRatio = (double) ((screenHeight-sizeFactor*buttonSizePx)/screenHeight);
                break;
        }
        // Tablet resource flags replace the phone sizing with 70 or 72 dp scaled by density and
        // 5.7 button heights. A 320 dpi tablet 2560 px tall on the w600 branch gets 140 and a
        // ratio of (2560-798)/2560, about 0.69. When both flags are true, the w720 values stand
        // because they are set last.
        if (getResources().getBoolean(R.bool.isTablet_w600)){
            densityScale = (float)displayMetrics.densityDpi/DisplayMetrics.DENSITY_DEFAULT;
            buttonSizePx = (int)(70*densityScale);
            sizeFactor = 5.7f;
            imageHeightRatio = (double) ((screenHeight-sizeFactor*buttonSizePx)/screenHeight);
        }
        if (getResources().getBoolean(R.bool.isTablet_w720)){
            densityScale = (float)displayMetrics.densityDpi/DisplayMetrics.DENSITY_DEFAULT;
            buttonSizePx = (int)(72*densityScale);
            sizeFactor = 5.7f;
            imageHeightRatio = (double) ((screenHeight-sizeFactor*buttonSizePx)/screenHeight);
        }
        // The 1.5 factor is applied after imageHeightRatio is fixed. Buttons get larger, but the image
        // area keeps the ratio worked out from the unscaled size.
        buttonSizePx = buttonSizePx*1.5;
        // Only the button for the current source is shown and given a listener. If both flags are
        // set, the camera block runs last and its setup stands. If neither is set, both buttons
        // keep their layout defaults and get no listener.
        if(PIP_studio_main.sourceIsGallery) {
            changeCameraButton = (Button) findViewById(R.id.change_camera);
            changeCameraButton.getLayoutParams().height = (int) (buttonSizePx);
            changeCameraButton.getLayoutParams().width = (int) (buttonSizePx);
            changeCameraButton.setVisibility(View.GONE);
            changeLoadButton = (Button) findViewById(R.id.change_load);
            changeLoadButton.getLayoutParams().height = (int) (buttonSizePx);
            changeLoadButton.getLayoutParams().width = (int) (buttonSizePx);
            changeLoadButton.setOnClickListener(this);
            changeLoadButton.setVisibility(View.VISIBLE);
        }
        if(PIP_studio_main.sourceIsCamera) {
            changeLoadButton = (Button) findViewById(R.id.change_load);
            changeLoadButton.getLayoutParams().height = (int) (buttonSizePx);
            changeLoadButton.getLayoutParams().width = (int) (buttonSizePx);
            changeLoadButton.setVisibility(View.GONE);
            changeCameraButton = (Button) findViewById(R.id.change_camera);
            changeCameraButton.getLayoutParams().height = (int) (buttonSizePx);
            changeCameraButton.getLayoutParams().width = (int) (buttonSizePx);
            changeCameraButton.setOnClickListener(this);
            changeCameraButton.setVisibility(View.VISIBLE);
        }
        loadButton = (Button) findViewById(R.id.loadimage);
        loadButton.getLayoutParams().height = (int) (buttonSizePx);
        loadButton.getLayoutParams().width = (int) (buttonSizePx);
        loadButton.setOnClickListener(this);
        cropButton = (Button) findViewById(R.id.crop);
        cropButton.getLayoutParams().height = (int) (buttonSizePx);
        cropButton.getLayoutParams().width = (int) (buttonSizePx);
        cropButton.setOnClickListener(this);
        crop1x1Button = (Button) findViewById(R.id.crop1x1);
        crop1x1Button.getLayoutParams().height = (int) (buttonSizePx);
        crop1x1Button.getLayoutParams().width = (int) (buttonSizePx);
        crop1x1Button.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.loader_back);
        // The back button is 90% of the button size.
        backButton.getLayoutParams().height = (int)(0.9f*buttonSizePx);
        backButton.getLayoutParams().width = (int)(0.9f*buttonSizePx);
        backButton.setOnClickListener(this);
        menuImage = (ImageView) findViewById(R.id.imgView_loader_menu);
        // The menu image is 0.6 of a button high and 3.103 times that height wide.
        menuImage.getLayoutParams().height = (int)(buttonSizePx*0.6f);
        menuImage.getLayoutParams().width = (int)(buttonSizePx*0.6f*3.103f);
        // The screen starts the picker or the camera at once, depending on the source flag set by
        // the caller.
        // As in the change_camera and change_load cases, an earlier photo's rotation is cleared
        // first, or the editor's Rotate would add it to this photo.
        rotationDegrees = 0;
        if(PIP_studio_main.sourceIsGallery) {
            pickImage();
        }
        if(PIP_studio_main.sourceIsCamera) {
            launchCamera();
        }
    }
}
