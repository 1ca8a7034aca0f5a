package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import unnamed.DelayedFlagRunnable;
import unnamed.DelayedRedrawLongRunnable;
import unnamed.DelayedRedrawShortRunnable;

public class loadedimage extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

  public static boolean dirty;
  static int [] frame1;
  static Matrix matrix;
  static int red, green, blue;
  public static int width, height;
  static int pixelIndex;
  static Bitmap src;
  public static int [] buffer, buffer2, buffer3;
  public static boolean positive;

  // 3x3 neighbourhood of the current pixel, 5 is the centre
  private int red1, red2, red3, red4, red5, red6, red7, red8, red9;
  private int green1, green2, green3, green4, green5, green6, green7, green8, green9;
  private int blue1, blue2, blue3, blue4, blue5, blue6, blue7, blue8, blue9;
  private int result1, result2, result3;
  private int gray;
  private int average;
  int color1;
  private Button pal1, pal2, pal3, pal4, pal5, pal6, pal7, pal8, pal9, pal10, pal11, pal12, pal13;
  private int neighborColor;
  private int[] sourcepix;
  private int[] pix2;
  private int[] mapPixels;
  private int[] tempR;
  private int[] difference;
  private int[] lastPixels;
  int color2;
  private Button bw1, bw2, bw3, normalize, negativ, sketch, saturation, saturation2,
  desat1, desat2, desat3, blur1, blur2, blur3, sharpen1, sharpen2, sharpen3, superall,
  mirror, color, contrast;
  int color3;
  private float cartoonAmount;
  private float soColorAmount;
  double shadow;
  double highlight;
  double power;
  final Context context = this;

  // kernel[0..8] are the 3x3 weights, kernel[9] the offset, kernel[10] the divisor
  private void applyKernelA(int []inputpix, int [] kernel) {
    // pixelIndex is a static field, so every instance and every kernel pass shares the same loop
    // counter.
    for(pixelIndex=0; pixelIndex<inputpix.length; pixelIndex++){
      red5 = Color.red(inputpix[pixelIndex]);
      green5 = Color.green(inputpix[pixelIndex]);
      blue5 = Color.blue(inputpix[pixelIndex]);
      
      
      // Excludes the left column (index%width==0), the right column ((index+1)%width==0), the top
      // row and the bottom row, so the eight neighbour reads below stay inside the array.
      if(pixelIndex%width!=0&&(pixelIndex+1)%width!=0&&pixelIndex>=width&&pixelIndex<=(width*height-width)) {

        
      neighborColor = inputpix[pixelIndex-width-1];
      red1 = Color.red(neighborColor);
      green1 = Color.green(neighborColor);
      blue1 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-width];
      red2 = Color.red(neighborColor);
      green2 = Color.green(neighborColor);
      blue2 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-width+1];
      red3 = Color.red(neighborColor);
      green3 = Color.green(neighborColor);
      blue3 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-1];
      red4 = Color.red(neighborColor);
      green4 = Color.green(neighborColor);
      blue4 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+1];
      red6 = Color.red(neighborColor);
      green6 = Color.green(neighborColor);
      blue6 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+width-1];
      red7 = Color.red(neighborColor);
      green7 = Color.green(neighborColor);
      blue7 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+width];
      red8 = Color.red(neighborColor);
      green8 = Color.green(neighborColor);
      blue8 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+width+1];
      red9 = Color.red(neighborColor);
      green9 = Color.green(neighborColor);
      blue9 = Color.blue(neighborColor);

      }
      
      else {
          // Border pixels use their own colour for all nine taps. The result is then centre*(sum
          // of weights)/divisor+offset, so a kernel whose weights sum to the divisor leaves the
          // border unchanged.
          red9=red8=red7=red6=red4=red3=red2=red1=red5;
          green9=green8=green7=green6=green4=green3=green2=green1=green5;
          blue9=blue8=blue7=blue6=blue4=blue3=blue2=blue1=blue5;
      }
      
      result1 = kernel[0]*red1+kernel[1]*red2+kernel[2]*red3+
          kernel[3]*red4+kernel[4]*red5+kernel[5]*red6+
          kernel[6]*red7+kernel[7]*red8+kernel[8]*red9;
      // Integer division truncates toward zero before the offset is added. Example: sum 1000,
      // divisor 9, offset 0 gives 111.
      result1 = result1/kernel[10]+kernel[9];
      
      
      result2 = kernel[0]*green1+kernel[1]*green2+kernel[2]*green3+
          kernel[3]*green4+kernel[4]*green5+kernel[5]*green6+
          kernel[6]*green7+kernel[7]*green8+kernel[8]*green9;
      result2 = result2/kernel[10]+kernel[9];
      
      result3 = kernel[0]*blue1+kernel[1]*blue2+kernel[2]*blue3+
          kernel[3]*blue4+kernel[4]*blue5+kernel[5]*blue6+
          kernel[6]*blue7+kernel[7]*blue8+kernel[8]*blue9;
      result3 = result3/kernel[10]+kernel[9];
      
      // Clamps to 0..255, because negative weights or an offset can push the value outside a
      // channel's range before Color.argb packs it.
      if (result1>255) result1 = 255;
      if (result2>255) result2 = 255;
      if (result3>255) result3 = 255;
      if (result1<0) result1 = 0;
      if (result2<0) result2 = 0;
      if (result3<0) result3 = 0;
      
      buffer[pixelIndex] = Color.argb(255, result1, result2, result3);
    }
  }
  
  public static int[] getMapPixels(loadedimage e) {
    return e.mapPixels;
  }

  /**
   * Starts a new thread for each call. Repeated calls run their runnables concurrently.
   */
  private void startDelayedRedrawLong() {
    new Thread(new DelayedRedrawLongRunnable(this))
        .start();
    
  }
  
  /**
   * Reads the whole loaded bitmap into a fresh width*height array. width and height must match
   * loader.loadedBitmap, or getPixels throws. The array is released again once the level has been
   * applied.
   */
  private void applyLevelToSource(int level) {
    sourcepix = new int[width*height];
    loader.loadedBitmap.getPixels(sourcepix,0,width, 0, 0, width, height);
    posterizeChannels(level);
    refreshBitmaps();
    // Only marks the result dirty when positive is set.
    if (positive) dirty = true;
    sourcepix = null;
    maybeShowInterstitial();
  }
  
  public static void runPendingStep(loadedimage e) {
    e.runPendingStep();
  }
  
  public static void setTintLevel(loadedimage e, int l) {
    e.applyTintLevel(l);
  }
  
  public static void setDifferencePixels(loadedimage e, int[] diff) {
    e.difference = diff;
  }
  
  public static void applyKernel5x5Static(loadedimage e, int[] inputpix, int[] kernel) {
    e.applyKernel5x5(inputpix, kernel);
  }

  /**
   * Same 3x3 convolution as applyKernelA, with the same rules: width*height pixels in, a non-zero
   * kernel[10], and output into buffer.
   */
  private void applyKernelB(int []inputpix, int [] kernel) {
 
    for(pixelIndex=0; pixelIndex<inputpix.length; pixelIndex++){
      red5 = Color.red(inputpix[pixelIndex]);
      green5 = Color.green(inputpix[pixelIndex]);
      blue5 = Color.blue(inputpix[pixelIndex]);
      
      
      // Leaves out the image's outer ring of pixels so that index plus or minus width plus or
      // minus 1 stays in range.
      if(pixelIndex%width!=0&&(pixelIndex+1)%width!=0&&pixelIndex>=width&&pixelIndex<=(width*height-width)) {

        
      neighborColor = inputpix[pixelIndex-width-1];
      red1 = Color.red(neighborColor);
      green1 = Color.green(neighborColor);
      blue1 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-width];
      red2 = Color.red(neighborColor);
      green2 = Color.green(neighborColor);
      blue2 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-width+1];
      red3 = Color.red(neighborColor);
      green3 = Color.green(neighborColor);
      blue3 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex-1];
      red4 = Color.red(neighborColor);
      green4 = Color.green(neighborColor);
      blue4 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+1];
      red6 = Color.red(neighborColor);
      green6 = Color.green(neighborColor);
      blue6 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+width-1];
      red7 = Color.red(neighborColor);
      green7 = Color.green(neighborColor);
      blue7 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+width];
      red8 = Color.red(neighborColor);
      green8 = Color.green(neighborColor);
      blue8 = Color.blue(neighborColor);
      
      neighborColor = inputpix[pixelIndex+width+1];
      red9 = Color.red(neighborColor);
      green9 = Color.green(neighborColor);
      blue9 = Color.blue(neighborColor);

      }
      
      else {
          // The border rule is the same as in applyKernelA: all taps take the centre colour.
          red9=red8=red7=red6=red4=red3=red2=red1=red5;
          green9=green8=green7=green6=green4=green3=green2=green1=green5;
          blue9=blue8=blue7=blue6=blue4=blue3=blue2=blue1=blue5;
      }
      
      result1 = kernel[0]*red1+kernel[1]*red2+kernel[2]*red3+
          kernel[3]*red4+kernel[4]*red5+kernel[5]*red6+
          kernel[6]*red7+kernel[7]*red8+kernel[8]*red9;
      result1 = result1/kernel[10]+kernel[9];
      
      
      result2 = kernel[0]*green1+kernel[1]*green2+kernel[2]*green3+
          kernel[3]*green4+kernel[4]*green5+kernel[5]*green6+
          kernel[6]*green7+kernel[7]*green8+kernel[8]*green9;
      result2 = result2/kernel[10]+kernel[9];
      
      result3 = kernel[0]*blue1+kernel[1]*blue2+kernel[2]*blue3+
          kernel[3]*blue4+kernel[4]*blue5+kernel[5]*blue6+
          kernel[6]*blue7+kernel[7]*blue8+kernel[8]*blue9;
      result3 = result3/kernel[10]+kernel[9];
      
      if (result1>255) result1 = 255;
      if (result2>255) result2 = 255;
      if (result3>255) result3 = 255;
      if (result1<0) result1 = 0;
      if (result2<0) result2 = 0;
      if (result3<0) result3 = 0;
      
      buffer[pixelIndex] = Color.argb(255, result1, result2, result3);
    }    
  }
  public static float getCartoonAmount(loadedimage e) {
    return e.cartoonAmount;
  }
  private void startDelayedRedrawShort() {
    new Thread(new DelayedRedrawShortRunnable(this))
        .start();
  }
  
  /**
   * Inverts each channel of tempR whose value is below level and leaves the others unchanged.
   * level 0 changes nothing, and level 256 inverts every channel. positive chooses the target
   * buffer: buffer3 if set, buffer2 otherwise.
   */
  private void applyInvertBelow(int level) {
    for(int n2=0; n2<tempR.length; n2++) {
      int color = tempR[n2];
      red = Color.red(color);
      green = Color.green(color);
      blue = Color.blue(color); 
      
      if (red<(level)) red = 255-red;
      if (green<(level)) green = 255-green;
      if (blue<(level)) blue = 255-blue;
      if (positive) buffer3[n2] = Color.argb(255, red, green, blue);
      else buffer2[n2] = Color.argb(255, red, green, blue);
    }
  }

public static void setHsvPixels(loadedimage e, int[] pixels) {
  e.buildHsvPixels(pixels);
}
public static void applyKernel3x3Static(loadedimage e, int[] inputpix, int[] kernel) {
  e.applyKernel3x3(inputpix, kernel);
}
/**
 * Combines the supplied kernel with a fixed vertical-difference kernel and writes the gradient
 * magnitude sqrt(a^2+b^2) per channel into buffer.
 */
private void applySobelKernel(int []inputpix, int [] kernel) {
  // The layout is the same as a caller's kernel: weights 1,2,1 / 0,0,0 / -1,-2,-1, offset 0,
  // divisor 1.
  int[] kernel2 = new int[]{1,2,1,0,0,0,-1,-2,-1,0,1};
  
  for(pixelIndex=0; pixelIndex<inputpix.length; pixelIndex++){
    red5 = Color.red(inputpix[pixelIndex]);
    green5 = Color.green(inputpix[pixelIndex]);
    blue5 = Color.blue(inputpix[pixelIndex]);
    
    
    if(pixelIndex%width!=0&&(pixelIndex+1)%width!=0&&pixelIndex>=width&&pixelIndex<=(width*height-width)) {

      
    neighborColor = inputpix[pixelIndex-width-1];
    red1 = Color.red(neighborColor);
    green1 = Color.green(neighborColor);
    blue1 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-width];
    red2 = Color.red(neighborColor);
    green2 = Color.green(neighborColor);
    blue2 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-width+1];
    red3 = Color.red(neighborColor);
    green3 = Color.green(neighborColor);
    blue3 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-1];
    red4 = Color.red(neighborColor);
    green4 = Color.green(neighborColor);
    blue4 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+1];
    red6 = Color.red(neighborColor);
    green6 = Color.green(neighborColor);
    blue6 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+width-1];
    red7 = Color.red(neighborColor);
    green7 = Color.green(neighborColor);
    blue7 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+width];
    red8 = Color.red(neighborColor);
    green8 = Color.green(neighborColor);
    blue8 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+width+1];
    red9 = Color.red(neighborColor);
    green9 = Color.green(neighborColor);
    blue9 = Color.blue(neighborColor);

    }
    
    else {
        // On border pixels kernel2's weights sum to zero, so its term is 0 there and only the
        // caller's kernel contributes.
        red9=red8=red7=red6=red4=red3=red2=red1=red5;
        green9=green8=green7=green6=green4=green3=green2=green1=green5;
        blue9=blue8=blue7=blue6=blue4=blue3=blue2=blue1=blue5;
    }
    
    
    result1 = kernel[0]*red1+kernel[1]*red2+kernel[2]*red3+
        kernel[3]*red4+kernel[4]*red5+kernel[5]*red6+
        kernel[6]*red7+kernel[7]*red8+kernel[8]*red9;
    result1 = result1/kernel[10]+kernel[9];
    
    result2 = kernel[0]*green1+kernel[1]*green2+kernel[2]*green3+
        kernel[3]*green4+kernel[4]*green5+kernel[5]*green6+
        kernel[6]*green7+kernel[7]*green8+kernel[8]*green9;
    result2 = result2/kernel[10]+kernel[9];
    
    result3 = kernel[0]*blue1+kernel[1]*blue2+kernel[2]*blue3+
        kernel[3]*blue4+kernel[4]*blue5+kernel[5]*blue6+
        kernel[6]*blue7+kernel[7]*blue8+kernel[8]*blue9;
    result3 = result3/kernel[10]+kernel[9];
    
    int hred = kernel2[0]*red1+kernel2[1]*red2+kernel2[2]*red3+
        kernel2[3]*red4+kernel2[4]*red5+kernel2[5]*red6+
        kernel2[6]*red7+kernel2[7]*red8+kernel2[8]*red9;
    hred = hred/kernel2[10]+kernel2[9];
    
    int hgreen = kernel2[0]*green1+kernel2[1]*green2+kernel2[2]*green3+
        kernel2[3]*green4+kernel2[4]*green5+kernel2[5]*green6+
        kernel2[6]*green7+kernel2[7]*green8+kernel2[8]*green9;
    hgreen = hgreen/kernel2[10]+kernel2[9];
    
    int hblue = kernel2[0]*blue1+kernel2[1]*blue2+kernel2[2]*blue3+
        kernel2[3]*blue4+kernel2[4]*blue5+kernel2[5]*blue6+
        kernel2[6]*blue7+kernel2[7]*blue8+kernel2[8]*blue9;
    hblue = hblue/kernel2[10]+kernel2[9];
    
    // The magnitude is never negative, but it can exceed 255. Example: 200 and 200 give 282, which
    // the clamp reduces to 255.
    result1 = (int)Math.sqrt(Math.pow(result1, 2)+Math.pow(hred, 2));
    result2 = (int)Math.sqrt(Math.pow(hgreen, 2)+Math.pow(result2, 2));
    result3 = (int)Math.sqrt(Math.pow(result3, 2)+Math.pow(hblue, 2));
    
    
    if (result1>255) result1 = 255;
    if (result2>255) result2 = 255;
    if (result3>255) result3 = 255;
    if (result1<0) result1 = 0;
    if (result2<0) result2 = 0;
    if (result3<0) result3 = 0;
    
    buffer[pixelIndex] = Color.argb(255, result1, result2, result3);
  }
  
  
}private void startDelayedFlag() {
  new Thread(new DelayedFlagRunnable(this))
      .start();
}
/**
 * Turns pix2 into pure black or white from its luma. A larger threshold turns more pixels white.
 * Example: threshold 100 makes gray above 155 white, so gray 155 itself stays black.
 */
private void applyThresholdPass(int threshold) {
  for (int j=0; j< pix2.length; j++){
    int clor = pix2[j];
    red = Color.red(clor);
    green = Color.green(clor);
    blue = Color.blue(clor);
    
    // The weights 0.299, 0.587 and 0.114 sum to 1, so gray stays within 0..255. The cast truncates
    // the fraction.
    gray = (int)(red*0.299+green*0.587+blue*0.114);
    if (gray>255-threshold) gray = 255;
    else gray = 0;
    
    
    // The target buffer is chosen by the same positive flag as in applyInvertBelow.
    if (positive) {
      buffer3[j] =
      Color.argb(255,gray,gray,gray);
    }
    else {
      buffer2[j] =
      Color.argb(255,gray,gray,gray);
    }
}
}

public static void applyNeighborhoodStatic(loadedimage e, int[] inputpix) {
  e.applyNeighborhoodFilter(inputpix);
}

/**
 * Computes the same two-kernel gradient as applySobelKernel, then writes the mean of the three
 * channel magnitudes as a gray pixel into buffer3 or buffer2.
 */
private void applySobelAverage(int []inputpix, int [] kernel) {
  int[] kernel2 = new int[]{1,2,1,0,0,0,-1,-2,-1,0,1};
  
  for(pixelIndex=0; pixelIndex<inputpix.length; pixelIndex++){
    red5 = Color.red(inputpix[pixelIndex]);
    green5 = Color.green(inputpix[pixelIndex]);
    blue5 = Color.blue(inputpix[pixelIndex]);
    
    
    if(pixelIndex%width!=0&&(pixelIndex+1)%width!=0&&pixelIndex>=width&&pixelIndex<=(width*height-width)) {

      
    neighborColor = inputpix[pixelIndex-width-1];
    red1 = Color.red(neighborColor);
    green1 = Color.green(neighborColor);
    blue1 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-width];
    red2 = Color.red(neighborColor);
    green2 = Color.green(neighborColor);
    blue2 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-width+1];
    red3 = Color.red(neighborColor);
    green3 = Color.green(neighborColor);
    blue3 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex-1];
    red4 = Color.red(neighborColor);
    green4 = Color.green(neighborColor);
    blue4 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+1];
    red6 = Color.red(neighborColor);
    green6 = Color.green(neighborColor);
    blue6 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+width-1];
    red7 = Color.red(neighborColor);
    green7 = Color.green(neighborColor);
    blue7 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+width];
    red8 = Color.red(neighborColor);
    green8 = Color.green(neighborColor);
    blue8 = Color.blue(neighborColor);
    
    neighborColor = inputpix[pixelIndex+width+1];
    red9 = Color.red(neighborColor);
    green9 = Color.green(neighborColor);
    blue9 = Color.blue(neighborColor);

    }
    
    else {
        red9=red8=red7=red6=red4=red3=red2=red1=red5;
        green9=green8=green7=green6=green4=green3=green2=green1=green5;
        blue9=blue8=blue7=blue6=blue4=blue3=blue2=blue1=blue5;
    }
    
    
    result1 = kernel[0]*red1+kernel[1]*red2+kernel[2]*red3+
        kernel[3]*red4+kernel[4]*red5+kernel[5]*red6+
        kernel[6]*red7+kernel[7]*red8+kernel[8]*red9;
    result1 = result1/kernel[10]+kernel[9];
    
    result2 = kernel[0]*green1+kernel[1]*green2+kernel[2]*green3+
        kernel[3]*green4+kernel[4]*green5+kernel[5]*green6+
        kernel[6]*green7+kernel[7]*green8+kernel[8]*green9;
    result2 = result2/kernel[10]+kernel[9];
    
    result3 = kernel[0]*blue1+kernel[1]*blue2+kernel[2]*blue3+
        kernel[3]*blue4+kernel[4]*blue5+kernel[5]*blue6+
        kernel[6]*blue7+kernel[7]*blue8+kernel[8]*blue9;
    result3 = result3/kernel[10]+kernel[9];
    
    int hred = kernel2[0]*red1+kernel2[1]*red2+kernel2[2]*red3+
        kernel2[3]*red4+kernel2[4]*red5+kernel2[5]*red6+
        kernel2[6]*red7+kernel2[7]*red8+kernel2[8]*red9;
    hred = hred/kernel2[10]+kernel2[9];
    
    int hgreen = kernel2[0]*green1+kernel2[1]*green2+kernel2[2]*green3+
        kernel2[3]*green4+kernel2[4]*green5+kernel2[5]*green6+
        kernel2[6]*green7+kernel2[7]*green8+kernel2[8]*green9;
    hgreen = hgreen/kernel2[10]+kernel2[9];
    
    int hblue = kernel2[0]*blue1+kernel2[1]*blue2+kernel2[2]*blue3+
        kernel2[3]*blue4+kernel2[4]*blue5+kernel2[5]*blue6+
        kernel2[6]*blue7+kernel2[7]*blue8+kernel2[8]*blue9;
    hblue = hblue/kernel2[10]+kernel2[9];
    
    result1 = (int)Math.sqrt(Math.pow(result1, 2)+Math.pow(hred, 2));
    result2 = (int)Math.sqrt(Math.pow(hgreen, 2)+Math.pow(result2, 2));
    result3 = (int)Math.sqrt(Math.pow(result3, 2)+Math.pow(hblue, 2));
    
    // The average is taken before clamping, so it can exceed 255. Example: 300, 300 and 300 give
    // 300, which is clamped to 255.
    average = (result1+result2+result3)/3;
    
    if (average>255) average = 255;
    if (average<0) average = 0;
    
    if (positive) buffer3[pixelIndex] = Color.argb(255, average, average, average);
    else buffer2[pixelIndex] = Color.argb(255, average, average, average);
  }
  
  
}

public static int[] getLastPixels(loadedimage e) {
  return e.lastPixels;
}
public static float getSoColorAmount(loadedimage e) {
  return e.soColorAmount;
}
/**
 * Makes every palette and effect button clickable again. All of these buttons must already be
 * assigned, or the first null one throws NullPointerException.
 */
private void enableEffectButtons() {
  pal1.setClickable(true);
  pal2.setClickable(true);
  pal3.setClickable(true);
  pal4.setClickable(true);
  pal5.setClickable(true);
  pal6.setClickable(true);
  pal7.setClickable(true);
  pal8.setClickable(true);
  pal9.setClickable(true);
  pal10.setClickable(true);
  pal11.setClickable(true);
  pal12.setClickable(true);
  pal13.setClickable(true);
  
  bw1.setClickable(true);
  bw2.setClickable(true);
  bw3.setClickable(true);
  normalize.setClickable(true);
  negativ.setClickable(true);
  sketch.setClickable(true);
  saturation.setClickable(true);
  saturation2.setClickable(true);
  desat1.setClickable(true);
  desat2.setClickable(true);
  desat3.setClickable(true);
  blur1.setClickable(true);
  blur2.setClickable(true);
  blur3.setClickable(true);
  sharpen1.setClickable(true);
  sharpen2.setClickable(true);
  sharpen3.setClickable(true);
  superall.setClickable(true);
  mirror.setClickable(true);
  color.setClickable(true);
  contrast.setClickable(true);
}

    }
