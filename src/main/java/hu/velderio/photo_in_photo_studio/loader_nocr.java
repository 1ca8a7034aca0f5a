/*
 * Obtains one picture from the gallery picker or the camera, optionally passes it through the
 * system crop screen, and turns it into the bitmaps the next screen uses, all kept in static
 * fields. onCreate sizes the buttons from screen density, works out layoutRatio and launches the
 * picker or the camera depending on the PIP_studio_main source flags. onActivityResult sends each
 * result to one loader, which decodes the file downsampled, undoes EXIF rotation where it applies,
 * and sizes the preview. Each loader then calls computeLayout, scaleBitmaps and cropToSquare in
 * that order. The load button hands off to loadedimage_nocr with the static bitmaps still set.
 */
package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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

public class loader_nocr extends Activity implements View.OnClickListener   {

//KÉPKIVÁLASZTÁS
static Bitmap bitmap;
/**
 * Display copy of the whole picture, sized scaledWidth x scaledHeight by the loader, and shown in
 * imgView.
 */
static Bitmap previewBitmap;
/**
 * Whole picture with its long side equal to squareSize, or 0.8 of squareSize when the source is
 * square.
 */
static Bitmap thumbnailBitmap;
/**
 * Like thumbnailBitmap but at 0.9 of its size, or 0.8 of squareSize for a square source.
 */
static Bitmap scaledBitmap;
/**
 * Set by scaleBitmaps from the shape of the decoded, rotated bitmap.
 */
static boolean isPortrait;
static boolean isSquare;
/**
 * aspectRatio is height divided by width, so it is above 1 for portrait images; marginFactor is
 * the number of button sizes kept free of the image when layoutRatio is worked out.
 */
static float aspectRatio, marginFactor;
/**
 * rotation holds the degrees that rotateBitmap applies; it is set from EXIF and reset to 0 before
 * a new pick or capture and after a crop is loaded.
 */
static int screenWidth, screenHeight, frameWidth, frameHeight, rotation;
/**
 * Request codes that onActivityResult uses to tell the pick, crop and capture results apart.
 */
final int requestPick = 1, requestCrop = 2, requestCapture = 3;
static boolean cropPending;
/**
 * squareSize and squareHeight come from computeLayout: they set the side of the final square
 * bitmap and are always even when scaleBitmaps uses them.
 */
private int scaledWidth, scaledHeight, targetWidth, squareSize, squareHeight;
static DisplayMetrics displayMetrics;
private float densityRatio;
/**
 * buttonSize is in pixels; layoutRatio is the share of screen height left for the image after the
 * button margin.
 */
static double  buttonSize, layoutRatio;
private ExifInterface exif;
/**
 * Options from the last full decode, kept static together with the inSampleSize that was used.
 */
static BitmapFactory.Options decodeOptions;
/**
 * pickedUri comes from the gallery result and cameraUri is the capture target; both crop intents
 * pass whichever one matches the source flag.
 */
private Uri pickedUri, cameraUri;
/**
 * Filesystem path read from the MediaStore DATA column of the picked item.
 */
static String imagePath;
private ImageView menuImageView, imageView;
private float offset, scale;
private int red, green, blue;
/**
 * Working buffers for cropToSquare; they are reallocated on every call.
 */
private int row, pixels[], croppedPixels[];
/**
 * Timestamped name set by startCamera; loadCameraImage reads the captured file back by this name.
 */
static String  fileName;
/**
 * Set once a loader has run and cleared when the load button hands off, so the load button decodes
 * again only when needed.
 */
private boolean galleryLoaded, cameraLoaded, cropLoaded;

//GOMBOK
private Button loadButton, cameraButton, cropButton, crop1x1Button, changeLoadButton, backButton;

	
	
//rotateBitmap
		public static Bitmap rotateBitmap(Bitmap bitmap) {
			// Rotates by the static rotation field, not by a parameter, so callers must set
			// rotation first.
			Matrix matrix = new Matrix();

			matrix.postRotate(rotation);

			// The result goes into the static bitmap as well as being returned. A 90 or 270 degree
			// turn swaps width and height, which is why callers recompute aspectRatio afterwards.
			loader_nocr.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			return loader_nocr.bitmap;
		}
	
//startCamera
		private void startCamera () {		
		 // The camera writes into this folder, so it must exist before the capture intent starts.
		 File appFolder = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio");
		 if (!appFolder.exists()) {appFolder.mkdirs();}
			
		 // Local time supplies the timestamp parts; the month is zero-based in Calendar, hence the
		 // +1.
		 Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
 	     // Hour, minute and second are joined with "_" between them.
 	     fileName = "PhotoinPhotoStudio_" + calendar.get(Calendar.YEAR) + "_" + (calendar.get(Calendar.MONTH) + 1) + "_" + calendar.get(Calendar.DAY_OF_MONTH) + "_" + calendar.get(Calendar.HOUR_OF_DAY) 
					+ "_" + calendar.get(Calendar.MINUTE) + "_" + calendar.get(Calendar.SECOND) + ".jpg";
		  // With EXTRA_OUTPUT the camera writes the full-size image to cameraUri. The same uri is
		  // reused later for cropping and for the media scan.
		  Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		  cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio", fileName));
		  cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri); 	
		  cameraIntent.putExtra("return-data", true);
		 // Completes in onActivityResult under requestCapture, which then calls loadCameraImage.
		 startActivityForResult(cameraIntent, requestCapture);
		}		
		
//CAMERA LOAD
		private void loadCameraImage () {
			// First pass: inJustDecodeBounds fills only outWidth and outHeight, and no pixels are
			// allocated.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + fileName, options);
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			// Taken from the raw file, before any EXIF rotation, and used only to pick the decode
			// width.
			aspectRatio = (float) imageHeight / (float) imageWidth;
			
//Ha fekvő	
			if (imageHeight < imageWidth) {
				targetWidth = loader_nocr.screenWidth;
				if (targetWidth > loader_nocr.screenWidth) { 
					targetWidth = loader_nocr.screenWidth;
				}
			}
//Ha állóimage	
			if (imageHeight >= imageWidth) {
				targetWidth = (int) ((float) loader_nocr.screenHeight / aspectRatio);
				if (targetWidth > loader_nocr.screenWidth) { 
					targetWidth = loader_nocr.screenWidth;
				}
				
			}
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inJustDecodeBounds = false;
//BASIC MÉRETEZÉS			
			float ratio = (float) imageWidth / targetWidth;
			// BitmapFactory treats values of 1 or less as 1 and rounds others down to a power of
			// two, so the decode is never smaller than the target.
			decodeOptions.inSampleSize = (int) (ratio);
			bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + fileName, decodeOptions);
//FORGATÁS EXIF ALAPJÁN
			try {
				// If the EXIF data can't be read, the activity closes, and bitmap keeps the
				// decoded but unrotated image.
				exif = new ExifInterface(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + fileName);
			} catch (IOException e) {		  
				finish();
				return;
			}
			// Any value other than the three rotations, including the default 0, leaves the bitmap
			// as it is.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);			
	      switch (orientation)
	         {
	         case ExifInterface.ORIENTATION_ROTATE_90:
	        	 rotation = 90;
	             bitmap = rotateBitmap(bitmap);
	             break;
	         case ExifInterface.ORIENTATION_ROTATE_180:
	        	 rotation = 180;
	             bitmap = rotateBitmap(bitmap);
	             break;
	         case ExifInterface.ORIENTATION_ROTATE_270:
	        	 rotation = 270;
	             bitmap = rotateBitmap(bitmap);
	             break;
	         }
			// Recomputed because a 90 or 270 degree turn swaps the axes.
			aspectRatio = (float) bitmap.getHeight() / bitmap.getWidth();
//FRAME  MÉRET MEGHATÁROZÁSA			
//ALLO			
			
			if (bitmap.getHeight() >= bitmap.getWidth())  {
				// Portrait: the height is fixed at screenHeight*layoutRatio and the width follows
				// the aspect ratio. With 1920 and 0.58 that is a height of 1113 and a width of
				// 1113/1.333 = 835. If the width exceeds the screen, it is clamped and the height
				// is scaled back by aspectRatio.
				frameHeight = (int) (((float)loader_nocr.screenHeight * layoutRatio) / aspectRatio);
				frameWidth = (int) ((float)loader_nocr.screenHeight * layoutRatio);
				scaledWidth = (int) (((float)loader_nocr.screenHeight * layoutRatio ) / aspectRatio);
				scaledHeight = (int) ((float)loader_nocr.screenHeight * layoutRatio);
				if (scaledWidth > loader_nocr.screenWidth) {
					scaledWidth = loader_nocr.screenWidth;
					scaledHeight = (int) ((float)scaledWidth * aspectRatio);
				}
				if (frameWidth > ((float)loader_nocr.screenHeight * layoutRatio) ) {
				frameHeight = (int) (((float)loader_nocr.screenHeight * layoutRatio) / aspectRatio);
				frameWidth = (int) ((float)loader_nocr.screenHeight * layoutRatio);	
				scaledWidth = (int) (((float)loader_nocr.screenHeight * layoutRatio ) / aspectRatio);
				scaledHeight = (int) ((float)loader_nocr.screenHeight * layoutRatio);
				}				
			}
			
			
			
//FEKVO			
			if (bitmap.getHeight() <= bitmap.getWidth())  {
				frameHeight = loader_nocr.screenWidth;
				frameWidth = (int) ((float)loader_nocr.screenWidth * aspectRatio);	
				scaledWidth = loader_nocr.screenWidth;
				scaledHeight = (int) ((float)loader_nocr.screenWidth * aspectRatio);
				if (frameWidth > ((float)loader_nocr.screenHeight * layoutRatio) ) {
				frameHeight = (int) (((float)loader_nocr.screenHeight * layoutRatio) / aspectRatio);
				frameWidth = (int) ((float)loader_nocr.screenHeight * layoutRatio);	
				scaledWidth = (int) (((float)loader_nocr.screenHeight * layoutRatio ) / aspectRatio);
				scaledHeight = (int) ((float)loader_nocr.screenHeight * layoutRatio);				
				}				
			}
			
			// computeLayout must run before scaleBitmaps, because scaleBitmaps sizes every output
			// from squareSize and squareHeight.
			computeLayout();
			scaleBitmaps();
		   
			// These flags decide which uri the crop intents use and which loader the load button
			// calls.
			PIP_studio_main.sourceIsGallery = false;
			PIP_studio_main.sourceIsCamera = true;
			PIP_studio_main.sourceIsCrop = false;
			cameraLoaded = true;
			// Replaces bitmap with its centred square; previewBitmap still shows the whole image.
			cropToSquare();			
		}
		
//LOAD CROPPED IMAGE		
		private void loadCroppedImage () {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Reads the file that both crop intents write into the .tmp folder.
			BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp/" + "Photo in Photo Studio2.tmp", options);
			int imageHeight = options.outHeight;
			int imageWidth = options.outWidth;
			aspectRatio = (float) imageHeight / (float) imageWidth;			
//Ha fekvő
			if (imageHeight < imageWidth) {
				targetWidth = screenWidth;
				if (targetWidth > screenWidth) { 
					targetWidth = screenWidth;
				}
			}
//Ha állóimage
			if (imageHeight >= imageWidth) {
				// Same width rule as the other loaders: fill the screen height, capped at screen
				// width.
				targetWidth = (int) (( screenHeight) / aspectRatio);
				if (targetWidth > screenWidth) { 
					targetWidth = screenWidth;
				}
				
			}
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inJustDecodeBounds = false;
			float ratio = (float) imageWidth / targetWidth;
			decodeOptions.inSampleSize = (int) (ratio);
			bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp/" + "Photo in Photo Studio2.tmp", decodeOptions);	
			// Crop output gets no EXIF step here; rotation is reset to 0 below.
			aspectRatio = (float) bitmap.getHeight() / bitmap.getWidth();
//FRAME  MÉRET MEGHATÁROZÁSA
//ALLO				
			if (bitmap.getHeight() >= bitmap.getWidth())  {
				frameHeight = (int) (((float)screenHeight * layoutRatio) / aspectRatio);
				frameWidth = (int) ((float)screenHeight * layoutRatio);
				scaledWidth = (int) (((float)screenHeight * layoutRatio ) / aspectRatio);
				scaledHeight = (int) ((float)screenHeight * layoutRatio);
				if (scaledWidth > screenWidth) {
					scaledWidth = screenWidth;
					scaledHeight = (int) ((float)scaledWidth * aspectRatio);
				}
				if (frameWidth > ((float)screenHeight * layoutRatio) ) {
					frameHeight = (int) (((float)screenHeight * layoutRatio) / aspectRatio);
					frameWidth = (int) ((float)screenHeight * layoutRatio);	
					scaledWidth = (int) (((float)screenHeight * layoutRatio ) / aspectRatio);
					scaledHeight = (int) ((float)screenHeight * layoutRatio);
				}					
			}
			
			
//FEKVO				
			if (bitmap.getHeight() <= bitmap.getWidth())  {
				frameHeight = screenWidth;
				frameWidth = (int) ((float)screenWidth * aspectRatio);	
				scaledWidth = screenWidth;
				scaledHeight = (int) ((float)screenWidth * aspectRatio);
				if (frameWidth > ((float)screenHeight * layoutRatio) ) {
					frameHeight = (int) (((float)screenHeight * layoutRatio) / aspectRatio);
					frameWidth = (int) ((float)screenHeight * layoutRatio);	
					scaledWidth = (int) (((float)screenHeight * layoutRatio ) / aspectRatio);
					scaledHeight = (int) ((float)screenHeight * layoutRatio);						
				}				
			}
			
			computeLayout();
			scaleBitmaps();	
			// Only the crop flag changes, so the gallery or camera flag stays set and a later crop
			// still finds the original uri.
			PIP_studio_main.sourceIsCrop = true;
			rotation = 0;
			cropLoaded = true;
			cropToSquare();
		}
		
//LOAD GALLERY IMAGE			
	    private void loadGalleryImage () {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;	
		// If no path was obtained, nothing is decoded, and bitmap and the flags keep their earlier
		// values.
		if (imagePath != null) {
		BitmapFactory.decodeFile(imagePath, options);
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		aspectRatio = (float) imageHeight / (float) imageWidth;
//Ha fekvő	
		if (imageHeight < imageWidth) {
			targetWidth = loader_nocr.screenWidth;
			if (targetWidth > loader_nocr.screenWidth) { 
				targetWidth = loader_nocr.screenWidth;
			}
		}
//Ha állóimage	
		if (imageHeight >= imageWidth) {
			targetWidth = (int) ((float) loader_nocr.screenHeight / aspectRatio);
			if (targetWidth > loader_nocr.screenWidth) { 
				targetWidth = loader_nocr.screenWidth;
			}
			
		}
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inJustDecodeBounds = false;
		float ratio = (float) imageWidth / targetWidth;		
//BASIC MERETEZES	
		decodeOptions.inSampleSize = (int) (ratio);
		// Decodes at the sample size chosen from the picked file's own bounds.
		bitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);
//FORGATÁS EXIF ALAPJÁN
		try {
			// Reading EXIF from the picked path; if that fails the activity closes.
			exif = new ExifInterface(imagePath);
		} catch (IOException e) {		  
			finish();
			return;
		}
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
      switch (orientation)
         {
         case ExifInterface.ORIENTATION_ROTATE_90:
        	 rotation = 90;
             bitmap = rotateBitmap(bitmap);
             break;
         case ExifInterface.ORIENTATION_ROTATE_180:
        	 rotation = 180;
             bitmap = rotateBitmap(bitmap);
             break;
         case ExifInterface.ORIENTATION_ROTATE_270:
        	 rotation = 270;
             bitmap = rotateBitmap(bitmap);
             break;
         }
		aspectRatio = (float) bitmap.getHeight() / bitmap.getWidth();
//FRAME  MÉRET MEGHATÁROZÁSA
//ALLO				
		
		if (bitmap.getHeight() >= bitmap.getWidth())  {
			frameHeight = (int) (((float)loader_nocr.screenHeight * layoutRatio) / aspectRatio);
			frameWidth = (int) ((float)loader_nocr.screenHeight * layoutRatio);
			scaledWidth = (int) (((float)loader_nocr.screenHeight * layoutRatio ) / aspectRatio);
			scaledHeight = (int) ((float)loader_nocr.screenHeight * layoutRatio);
			if (scaledWidth > loader_nocr.screenWidth) {
				scaledWidth = loader_nocr.screenWidth;
				scaledHeight = (int) ((float)scaledWidth * aspectRatio);
			}
			if (frameWidth > ((float)loader_nocr.screenHeight * layoutRatio) ) {
				frameHeight = (int) (((float)loader_nocr.screenHeight * layoutRatio) / aspectRatio);
				frameWidth = (int) ((float)loader_nocr.screenHeight * layoutRatio);	
				scaledWidth = (int) (((float)loader_nocr.screenHeight * layoutRatio ) / aspectRatio);
				scaledHeight = (int) ((float)loader_nocr.screenHeight * layoutRatio);				
			}				
		}
		
		
		
//FEKVO			
		if (bitmap.getHeight() <= bitmap.getWidth())  {
			frameHeight = loader_nocr.screenWidth;
			frameWidth = (int) ((float)loader_nocr.screenWidth * aspectRatio);	
			scaledWidth = loader_nocr.screenWidth;
			scaledHeight = (int) ((float)loader_nocr.screenWidth * aspectRatio);
			if (frameWidth > ((float)loader_nocr.screenHeight * layoutRatio) ) {
				frameHeight = (int) (((float)loader_nocr.screenHeight * layoutRatio) / aspectRatio);
				frameWidth = (int) ((float)loader_nocr.screenHeight * layoutRatio);	
				scaledWidth = (int) (((float)loader_nocr.screenHeight * layoutRatio ) / aspectRatio);
				scaledHeight = (int) ((float)loader_nocr.screenHeight * layoutRatio);	
										
			}			
		}
		
		computeLayout();
		scaleBitmaps();	
	    // Marks the gallery as the source and clears any earlier crop state.
	    PIP_studio_main.sourceIsGallery = true;
		PIP_studio_main.sourceIsCamera = false;
		PIP_studio_main.sourceIsCrop = false;		
		galleryLoaded = true;
		cropToSquare();
		}	
	}
	

//scaleBitmaps
		private void scaleBitmaps() {
			// Built from the full, uncropped bitmap at the size the loader chose.
			previewBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			// Landscape: width squareSize, height by aspect. With squareSize 1080 and aspect 0.75
			// that gives 1080x810, and scaledBitmap gives 972x729.
			if (bitmap.getWidth() > bitmap.getHeight()) {
				thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, squareSize, (int)((float)squareSize*aspectRatio), true);
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) ((float)squareSize * 0.9f), (int) ((float)squareSize * aspectRatio * 0.9f), true);
				isPortrait = false;
				isSquare = false;
			}
			// Portrait: height squareSize, width squareSize/aspect.
			if (bitmap.getWidth() < bitmap.getHeight()) {
				thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, (int) ((float)squareSize / aspectRatio), squareSize, true);
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) ((float)squareSize / aspectRatio * 0.9f), (int) (0.9f * (float)squareSize), true);
				isPortrait = true;
				isSquare = false;
			}
			// Square source: both outputs are shrunk to 0.8 of squareSize.
			if (bitmap.getWidth() == bitmap.getHeight()) {
				thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, (int) ((float)squareSize * 0.8f), (int) ((float)squareSize * 0.8f), true);	
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) ((float)squareSize * 0.8f), (int) ((float)squareSize * 0.8f), true);
				isPortrait = false;
				isSquare = true;
			}		
//Scale to even Size
			if (bitmap.getWidth() >= bitmap.getHeight()) {
				float scaledSize = squareHeight / aspectRatio;
					if (((int)scaledSize - squareHeight) % 2 != 0) {
						bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaledSize, squareHeight - 1, true);
					} else {			
						bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaledSize, squareHeight, true);
					}
			}
		    // Same parity rule for portrait, applied to the width: if height minus squareSize is
		    // odd, the width becomes squareSize-1.
		    if (bitmap.getWidth() < bitmap.getHeight()) {
		    	float scaledSize = squareSize * aspectRatio;
				if (((int)scaledSize - squareSize) % 2 != 0) {
		    		bitmap = Bitmap.createScaledBitmap(bitmap, squareSize - 1, (int) scaledSize, true);
		    	} else {
		    		bitmap = Bitmap.createScaledBitmap(bitmap, squareSize, (int) scaledSize, true);
		    	}
		    }
		
			
		}	
	   
		
//cropToSquare
		private void cropToSquare() {
//Fekvő	
			if (bitmap.getWidth() >= bitmap.getHeight()) {
				// Landscape: the pixels are read row by row, and a square of side height is taken
				// from the middle.
				pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
				croppedPixels = new int[(bitmap.getHeight() * bitmap.getHeight())];
				// Half the excess width; scaleBitmaps has made it a whole number.
				offset = (bitmap.getWidth() - bitmap.getHeight()) * 0.5f;
				bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());		    	
				int length = pixels.length;
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int k = 0;
		    	// Keeps each pixel whose column lies in [offset, offset+height). With width 1440,
		    	// height 1080 and offset 180, row 0 keeps indices 180 to 1259 and row 1 keeps 1620
		    	// to 2699, which fills 1080*1080 entries in order.
		    	for(int i=0; i<length; i++)
		        {
		            row = i / width;
		            if(i >= offset+row*width && i < offset + height + row*width)
		            {
		                int color = pixels[i];
		                red = Color.red(color);
		                green = Color.green(color);
		                blue = Color.blue(color);
		                // Alpha is forced to 255, so the square is fully opaque.
		                croppedPixels[k] = Color.argb(255, red, green, blue);
		                k++;
		            }
		        }		    	bitmap = Bitmap.createBitmap(croppedPixels, 0, bitmap.getHeight(), bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		    }
//Állókép		    
		    if (bitmap.getWidth() < bitmap.getHeight()) {
		    	// Portrait: whole rows are removed evenly from the top and bottom.
		    	pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
				croppedPixels = new int[(bitmap.getWidth() * bitmap.getWidth())];
				// Half the excess height, counted in rows.
				offset = (bitmap.getHeight() - bitmap.getWidth()) * 0.5f;
				bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());		    	
				int length = pixels.length;
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int k = 0;
		    	for(int i=0; i<length; i++)
		        {
		            row = i / width;
		            // Keeps one contiguous block of width*width pixels starting at row offset.
		            // With width 1080 and height 1440, offset is 180, so the kept indices start at
		            // 194400 and 1080 rows are taken.
		            if(i >= offset * width && i < offset * width  + width*width)
		            {
		                int color = pixels[i];
		                red = Color.red(color);
		                green = Color.green(color);
		                blue = Color.blue(color);
		                croppedPixels[k] = Color.argb(255, red, green, blue);
		                k++;
		            }
		        }
		    	// croppedPixels is width x width and uses width as its stride.
		    	bitmap = Bitmap.createBitmap(croppedPixels, 0, bitmap.getWidth(), bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
		    }
		}
		
//computeLayout
		private void computeLayout () {
//INICIALIZÁLÁS			
		scale = 1f;		
		// scale is fixed at 1, so the square's width and height stay equal.
		frameHeight = (int) (((float)loader_nocr.screenHeight * layoutRatio) / scale);
		frameWidth = (int) ((float)loader_nocr.screenHeight * layoutRatio);
		squareSize = (int) (((float)loader_nocr.screenHeight * layoutRatio) / scale);
		squareHeight = (int) ((float)loader_nocr.screenHeight * layoutRatio);
        if (squareSize > loader_nocr.screenWidth) {
    		squareSize = loader_nocr.screenWidth;
    		squareHeight = (int) ((float)squareSize * scale);
		}
			
		if (frameWidth > ((float)loader_nocr.screenHeight * layoutRatio) ) {
			frameHeight = (int) (((float)loader_nocr.screenHeight * layoutRatio) / scale);
			frameWidth = (int) ((float)loader_nocr.screenHeight * layoutRatio);
			squareSize = (int) (((float)loader_nocr.screenHeight * layoutRatio) / scale);
			squareHeight = (int) ((float)loader_nocr.screenHeight * layoutRatio);
		}
		
		// The final values come from here: the side is the screen width, reduced to
		// screenHeight*layoutRatio if that is smaller. On a 1080x1920 screen with ratio 0.58 the
		// side stays 1080, because 1113 is larger.
		frameHeight = screenWidth;
		frameWidth = (int) ((float)screenWidth * scale);
		squareSize = screenWidth;
		squareHeight = (int) ((float)screenWidth * scale);
		if (frameWidth > ((float)loader_nocr.screenHeight * layoutRatio)) {
			frameHeight = (int) (((float)loader_nocr.screenHeight * layoutRatio) / scale);
			frameWidth = (int) ((float)loader_nocr.screenHeight * layoutRatio);
			squareSize = (int) (((float)loader_nocr.screenHeight * layoutRatio) / scale);
			squareHeight = (int) ((float)loader_nocr.screenHeight * layoutRatio);
		}			
		// An odd side is reduced by one (1081 becomes 1080), so squareSize stays even, which the
		// parity step in scaleBitmaps relies on.
		if (squareSize % 2 != 0) {
			squareSize = squareSize - 1;
			squareHeight = squareSize;
		}	
		}
		
		
//MANAGER/**	KÉPKIVÁLASZTÁS, KAMERA, LEVÁGÁS**/	
	   
//startCrop1x1
		private void startCrop1x1 () {
			// If no installed activity handles this action, startActivityForResult throws
			// ActivityNotFoundException.
			Intent intent = new Intent("com.android.camera.action.CROP"); 			
			// The uri is chosen from the source flags; if neither flag is set, the intent carries
			// no data.
			if (PIP_studio_main.sourceIsGallery) { intent.setDataAndType(pickedUri, "image/*"); }
			if (PIP_studio_main.sourceIsCamera) { intent.setDataAndType(cameraUri, "image/*"); }
			intent.putExtra("crop", "true");
			// Asks the crop screen to hold a 1:1 ratio.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			File path = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp");
			if (!path.exists()) {path.mkdirs();}
			// The output goes to a fixed tmp file that each crop overwrites; loadCroppedImage
			// reads the same path.
			intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp", "Photo in Photo Studio2.tmp")));
			// The result comes back through the file, not as a bitmap in the extras.
			intent.putExtra("return-data", false);
			cropPending = true;
			startActivityForResult(intent, requestCrop);
		}
		
	   
//Pick gomb
				public void pickImage(){
				
				 // Completes in onActivityResult under requestPick.
				 startActivityForResult(new Intent(Intent.ACTION_PICK,
				   android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestPick);

			}
				
//Crop gomb
				void startCrop () {
					// The same as startCrop1x1 but with no aspect extras, so the user can crop
					// freely; it also leaves cropPending unchanged.
					Intent intent = new Intent("com.android.camera.action.CROP"); 
					if (PIP_studio_main.sourceIsGallery) { intent.setDataAndType(pickedUri, "image/*"); }				
					if (PIP_studio_main.sourceIsCamera) { intent.setDataAndType(cameraUri, "image/*"); }
					intent.putExtra("crop", "true");
					File path = new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp");
					if (!path.exists()) {path.mkdirs();}
				    intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp", "Photo in Photo Studio2.tmp")));
					intent.putExtra("return-data", false);
					startActivityForResult(intent, requestCrop);
					}				
					
	   
//onActivityResult
				@Override
				protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				 super.onActivityResult(requestCode, resultCode, data);

				 // A gallery result becomes a filesystem path, because every loader decodes from a
				 // path and not from a stream.
				 if (requestCode == requestPick && resultCode == RESULT_OK && data != null) {
					 
				  pickedUri = data.getData();

				  String[] projection = { MediaStore.Images.Media.DATA };
				  Cursor cursor = getContentResolver().query(pickedUri, projection, null, null, null);
				  // A null or empty cursor, or one without the DATA column, closes the activity;
				  // the cursor is closed first if it exists.
				  if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(projection[0]) == -1) {
					  if (cursor != null) {
						  cursor.close();
					  }
					  finish();
					  return;
				  }
				  imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
				  cursor.close();
				  
				  // The view is looked up before loading, and the preview is set after the loader
				  // has filled previewBitmap.
				  imageView = (ImageView) findViewById(R.id.imgView);				  
				  loadGalleryImage ();
				  imageView.setImageBitmap(previewBitmap);
				  
			  } else if (requestCode == requestCrop && resultCode == RESULT_OK && data != null) {
				  imageView = (ImageView) findViewById(R.id.imgView);
				  loadCroppedImage ();
				  imageView.setImageBitmap(previewBitmap);				  

			  } else if (requestCode == requestCapture && resultCode == RESULT_OK) {
				  imageView = (ImageView) findViewById(R.id.imgView);
				  Toast toast = Toast.makeText(getApplicationContext(), "Picture Saved", Toast.LENGTH_LONG); 
				  // The toast is placed a tenth of the screen height above the bottom.
				  toast.setGravity(Gravity.BOTTOM, 0, (int)(0.1f * screenHeight));
				  toast.show();

				  // Asks the media scanner to index the new file so the gallery shows it.
				  Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 				  
			      mediaScanIntent.setData(cameraUri);
			      this.sendBroadcast(mediaScanIntent);
			      

				  loadCameraImage();
				  imageView.setImageBitmap(previewBitmap);		 

			  } else {
				 // Any cancelled or failed result, including a cancelled crop, closes this
				 // activity.
				 finish();
				}
				}
	   
	   
//ON_CLICK	  
			@Override
			public void onClick(View view) {
		    	  // Dispatches by view id; only views registered in onCreate reach this method.
		    	  switch (view.getId()) {
		    	  
	 	    	  case R.id.crop:
	 	    		 startCrop();
	 	              break;
	 	          case R.id.crop1x1:
	 	        	 startCrop1x1();
	 	              break; 	          

		    	  // The load button needs an already decoded bitmap; without one the activity just
		    	  // closes.
		    	  case R.id.loadimage:
		    	  if (bitmap != null) {
		    			 // Each source reloads only if its loader hasn't run since the last
		    			 // hand-off; a crop source bypasses the gallery and camera branches.
		    			 if (PIP_studio_main.sourceIsGallery) {
		    				 if (!PIP_studio_main.sourceIsCrop) {
		    					 if (!galleryLoaded) { 
		    					 loadGalleryImage();	
		    					 }
		    				 }
		    			 }
		    			 
		    			 if (PIP_studio_main.sourceIsCamera) {
		    				 if (!PIP_studio_main.sourceIsCrop) {
		    					 if (!cameraLoaded) { 
		    					 loadCameraImage();	
		    					 }
		    				 }
		    			 }
		    			 
		    			 
		    			 if (PIP_studio_main.sourceIsCrop) {
		    				 if (!cropLoaded) {
		    					 loadCroppedImage();	 
		    				 }
		    			 }

		    			 // Cleared so the next press of the load button decodes again.
		    			 cropLoaded = false;
		    			 galleryLoaded = false;
		           	     cameraLoaded = false;
		    			 final Intent loadedactivity = new Intent(loader_nocr.this, loadedimage_nocr.class);
		    			 startActivity(loadedactivity);
		    	 } else {
		    		 finish();
		    	 } 
		    	 break;
		    	 
		    	  case R.id.change_load:
		    		  // rotation is cleared before a new pick or capture so that a stale angle
		    		  // can't carry over.
		    		  rotation = 0;
			    	  pickImage();
		    	  break;
		    	  
		    	  case R.id.change_camera:
		    		  rotation = 0;
			    	  startCamera();
		    	  break;		    		  		    		
		    		  
		    	  case R.id.loader_back:
			    		 finish();	 	    	
			      break;
		    		
		    	  default:
		     		  break;
	    	  }
	        }
		    
		
	   
//onCreate		    
	@Override
	   public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must be called before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.loader_nocr);	
			
			displayMetrics = new DisplayMetrics();
			// Screen size in pixels; it drives all the later sizing.
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenHeight = displayMetrics.heightPixels;
			screenWidth = displayMetrics.widthPixels;

//Adatok
		    buttonSize = 96;
			
			// Density buckets map to button pixel sizes; for example, 420 dpi falls in the 320–480
			// bucket and gets 144.
			if (displayMetrics.densityDpi <= 120) {   
				buttonSize = 36;
			}
			
			if (displayMetrics.densityDpi > 120 && displayMetrics.densityDpi <= 160) {   
				buttonSize = 48;
			}

			if (displayMetrics.densityDpi > 160 && displayMetrics.densityDpi <= 240) {   
				buttonSize = 72;
			}

			if (displayMetrics.densityDpi > 240 && displayMetrics.densityDpi <= 320) {   
				buttonSize = 96;
			}
			
			if (displayMetrics.densityDpi > 320 && displayMetrics.densityDpi <= 480) {   
				buttonSize = 144;
			}
			
			if (displayMetrics.densityDpi > 480 && displayMetrics.densityDpi <= 640) {
				buttonSize = 192;
			}
			
			if (displayMetrics.densityDpi > 640) {
				buttonSize = 192;
			}				
			
//Layout Ratio
			layoutRatio = 0.75;
			marginFactor = 5.6f;
			// Example: a 1920-pixel screen with buttonSize 144 gives (1920 - 5.6*144)/1920 = 0.58.
			layoutRatio = ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;

//Kézi korrekció
			switch (displayMetrics.densityDpi) {
				case 120:
					buttonSize = 36;
					layoutRatio = ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;
			        break;	
				case 160:
					buttonSize = 48;
					layoutRatio = ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;
			        break;
			        
				// 213 dpi falls in the 160–240 bucket, which gives 72, but it is set to 96 here.
				case 213:
					buttonSize = 96;
					layoutRatio = ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;
			        break;				        
				case 240:
					buttonSize = 72;
					layoutRatio = ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;
			        break;			        
				case 320:
					buttonSize = 96;
					layoutRatio = ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;
			        break;
			    
				case 480:
					buttonSize = 144;
					layoutRatio = ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;
			        break;
				case 640:
					buttonSize = 192;
					layoutRatio = ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;
			        break;			        
		        default:
		     		  break;
			}
			

			
//Tábla detektálás	
			if (getResources().getBoolean(R.bool.isTablet_w600)) {   
				// On tablets the button is 70 dp converted to pixels; at 320 dpi the ratio is 2,
				// so the button is 140.
				densityRatio = displayMetrics.densityDpi / 160.0f;
				buttonSize = (int)((float) 70 * densityRatio);
				marginFactor = 5.7f;
				layoutRatio =  ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;
			}
			// Checked after the w600 test, so it wins when both resource flags are true.
			if (getResources().getBoolean(R.bool.isTablet_w720)) {   
				densityRatio = displayMetrics.densityDpi / 160.0f;
				buttonSize = (int)((float) 72 * densityRatio);
				marginFactor = 5.7f;
				layoutRatio =  ((screenHeight) - (marginFactor * buttonSize)) / screenHeight;
			}

			// This 1.5 factor applies only to the button views; layoutRatio was already worked out
			// from the unscaled size.
			buttonSize = buttonSize * 1.5;
			
//GOMBOK
			if (PIP_studio_main.sourceIsGallery) {
				cameraButton = (Button) findViewById(R.id.change_camera);
				cameraButton.getLayoutParams().height = (int)buttonSize;
				cameraButton.getLayoutParams().width = (int)buttonSize;
				cameraButton.setVisibility(View.GONE);	

				changeLoadButton = (Button) findViewById(R.id.change_load);
				changeLoadButton.getLayoutParams().height = (int)buttonSize;
				changeLoadButton.getLayoutParams().width = (int)buttonSize;
				changeLoadButton.setOnClickListener(this);	
				changeLoadButton.setVisibility(View.VISIBLE);
			}			
			
			// Camera mode shows only the re-capture button and hides the re-pick button.
			if (PIP_studio_main.sourceIsCamera) {
				changeLoadButton = (Button) findViewById(R.id.change_load);
				changeLoadButton.getLayoutParams().height = (int)buttonSize;
				changeLoadButton.getLayoutParams().width = (int)buttonSize;
				changeLoadButton.setVisibility(View.GONE);				
				
				cameraButton = (Button) findViewById(R.id.change_camera);
				cameraButton.getLayoutParams().height = (int)buttonSize;
				cameraButton.getLayoutParams().width = (int)buttonSize;
				cameraButton.setOnClickListener(this);
				cameraButton.setVisibility(View.VISIBLE);
			}
			
			loadButton = (Button) findViewById(R.id.loadimage);
			loadButton.getLayoutParams().height = (int)buttonSize;
			loadButton.getLayoutParams().width = (int)buttonSize;
			loadButton.setOnClickListener(this);
			
			cropButton = (Button) findViewById(R.id.crop);
			cropButton.getLayoutParams().height = (int)buttonSize;
			cropButton.getLayoutParams().width = (int)buttonSize;
			cropButton.setOnClickListener(this);
			
			crop1x1Button = (Button) findViewById(R.id.crop1x1);
			crop1x1Button.getLayoutParams().height = (int)buttonSize;
			crop1x1Button.getLayoutParams().width = (int)buttonSize;		
			crop1x1Button.setOnClickListener(this);	
			
			backButton = (Button) findViewById(R.id.loader_back);
			// The back button is drawn at 0.9 of the button size.
			backButton.getLayoutParams().height = (int)(buttonSize * 0.9f);
			backButton.getLayoutParams().width = (int)(buttonSize * 0.9f);
			backButton.setOnClickListener(this);	
			
			menuImageView = (ImageView) findViewById(R.id.imgView_loader_menu);
			menuImageView.getLayoutParams().height = (int)(buttonSize * 0.6f);
			// The menu image keeps a width-to-height ratio of 3.103.
			menuImageView.getLayoutParams().width = (int)(buttonSize * 0.6f * 3.103f);

			// Starts the picker or camera right away; if neither flag is set, nothing is launched.
			if (PIP_studio_main.sourceIsGallery) {
				pickImage();		
			}	    
			if (PIP_studio_main.sourceIsCamera) {
			startCamera();
	    	}
	   }
 

//onKeyDown	   
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back drops the static bitmap references before closing, so the next screen sees none of
        // them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {        	
        	bitmap = null;
    		previewBitmap = null;
    		thumbnailBitmap = null;
    		scaledBitmap = null;
        	finish();
        }
        // Back is consumed; every other key goes on to the system.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

	
}
