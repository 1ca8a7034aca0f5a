package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import unnamed.ApplyGrayscaleTask;
import unnamed.FirstEffectTask;
import unnamed.LoadedImageMirrorTask;
import unnamed.LoadedImageRefreshTask;
import unnamed.LoadedImageSwapTask;
import unnamed.ProcessTask;
import unnamed.ResetImageTask;
import unnamed.ScaleImageTask;
import unnamed.ScaleStoreTask;
import unnamed.SecondEffectTask;
import unnamed.DrawTask;

/**
 * Editor screen that drives slider-controlled effects on a loaded image; image buffers are static
 * so the effect tasks can read and write them outside this instance.
 */
public class loadedimage extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {


    static Bitmap frame2Bitmap;
    static Bitmap resultBitmap;
    static Bitmap frame4Bitmap;
    static Bitmap maskBitmap;
    static Bitmap colorBitmap;
    static int bandHeight;
    static int[] frame4Pixels;
    static int blurRadiusMin;
    public static int[] outputPixels;
    static int pixelIndex;
    public static int[] maskPixels2;
    public static int[] alternatePixels;
    static int redChannel;
    static boolean framesLoaded;
    public static boolean useAlternate;
    private Bitmap backupBitmap;
    private Bitmap frame3Bitmap;
    float[] hsvBuffer;
    private MCV_loaded canvasView;
    private int leftRed;
    private int centerGreen2;
    private int centerBlue2;
    private int upBlue;
    private SeekBar hueSeekBar;
    private SeekBar blurSeekBar2;
    private SeekBar blurStrokeSeekSh1;
    private SeekBar blurStrokeSeekSh3;
    private SeekBar brightnessSeekBar;
    private SeekBar brightnessSeekBarAlt;
    private ProgressBar loadingIndicator;
    private SeekBar brightnessSeekBarPro;
    static int[] frame1Pixels;
    static int[] frame2Pixels;
    static int[] frame3Pixels;
    private int contrastProgress;
    private int brightnessProgress;
    private SeekBar alphaSeekBar;
    private SeekBar brightnessSeekBar2;
    private int hueProgress;
    private int valueProgress;
    private SeekBar hueSeekBar2;
    private SeekBar hueValueSeekBar2;

    static boolean invertFlag;
    private boolean ready;
    private float cartoon3Amount;
    private int contourAmount;
    private float hiPassAmount;
    private SeekBar contourSeek;
    private float soColorAmount;
    private SeekBar hiPassSeek;
    private SeekBar cartoon3SeekBar;
    private SeekBar rotateSeekBar;

    private SeekBar strokeSeekBar;

    private boolean canProcess;
    public static boolean dirty;
    static int[] layer3Pixels;

    static int[] layer2Pixels;

    static int[] bottomBlendPixels;
    private int bwThreshold;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while no effect task is running; during processing the key does
        // nothing, because this method returns true on every path.
        if((keyCode == KeyEvent.KEYCODE_BACK)==true&&canProcess==true){
            canvasView.circleMode=false;
            canvasView.rectMode=false;
            canvasView.sideMode=false;
            canvasView.frameMode=false;
            // Clearing the static buffers and flags on exit keeps the next visit from seeing
            // images or modes left over from this one.
            dirty= false;
            MCV_loaded.hasPreview =false;
            colorBitmap=null;
            maskBitmap=null;
            if(alternatePixels != null){
                alternatePixels=null;
            }
            if(outputPixels != null){
                outputPixels=null;
            }
            if(maskPixels2 != null){
                maskPixels2=null;
            }
            backupBitmap =null;
            frame2Bitmap=null;
            frame3Bitmap=null;
            frame4Bitmap=null;
            frame1Pixels=null;
            frame2Pixels=null;
            frame3Pixels=null;
            frame4Pixels=null;
            layer3Pixels=null;
            bottomBlendPixels=null;
            layer2Pixels=null;
            showInterstitialEveryThird();
            finish();
        }

        // Returning true unconditionally swallows every key, not only Back, so no key reaches the
        // default handling.
        return true;}


    /**
     * Most sliders start a background task only when canProcess is true and clear it first, so at
     * most one effect task is started at a time; slider moves made while a task runs are dropped,
     * not queued.
     */
    public void onProgressChanged(SeekBar changedSeekBar, int sliderPosition, boolean fromTouch){

        switch(changedSeekBar.getId()){

            case R.id.SoColor_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // This value is read from rotateSeekBar, not from the slider that fired;
                    // 0..100 maps to 0.0..1.0 when the range is 0..100.
                    this.soColorAmount =this.rotateSeekBar.getProgress()/100.0f;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplyGrayscaleTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Solarize_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Solarize, black-and-white and hard-mix share bwThreshold and take the
                    // reported position directly.
                    this.bwThreshold = sliderPosition;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new ResetImageTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Contrast_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Contrast and brightness are read together from their paired sliders so the
                    // task always sees both current values, whichever one moved.
                    this.contrastProgress = this.brightnessSeekBarAlt.getProgress();
                    this.brightnessProgress = this.alphaSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    // No task is started when ready is true, yet canProcess is still cleared and
                    // the indicator shown; the state then depends on onEffectTaskStarted.
                    if(!this.ready){
                        // useAlternate picks which of two tasks handles the same pair of values.
                        if(useAlternate==false){
                            new ScaleStoreTask(this).execute();
                        }else{
                            new ScaleImageTask(this).execute();
                        }

                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Brightness_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    this.brightnessProgress = this.alphaSeekBar.getProgress();
                    this.contrastProgress = this.brightnessSeekBarAlt.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new ScaleStoreTask(this).execute();
                        }else{
                            new ScaleImageTask(this).execute();
                        }
                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Contrast_seek_upper:
                if(this.canProcess){
                    this.canProcess=false;
                    // The upper pair reads its own sliders, so lower and upper controls keep
                    // separate positions while writing the same fields.
                    this.contrastProgress = this.brightnessSeekBar2.getProgress();
                    this.brightnessProgress = this.brightnessSeekBarPro.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new ScaleStoreTask(this).execute();
                        }else{
                            new ScaleImageTask(this).execute();
                        }
                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Brightness_seek_upper:
                if(this.canProcess){
                    this.canProcess=false;
                    this.brightnessProgress = this.brightnessSeekBarPro.getProgress();
                    this.contrastProgress = this.brightnessSeekBar2.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new ScaleStoreTask(this).execute();
                        }else{
                            new ScaleImageTask(this).execute();
                        }

                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.BlackAndWhite_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    this.bwThreshold = sliderPosition;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageRefreshTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Hardmix_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    this.bwThreshold = sliderPosition;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new FirstEffectTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Value_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Hue and value are read together for the same reason as contrast and
                    // brightness.
                    this.valueProgress = this.brightnessSeekBar.getProgress();
                    this.hueProgress=this.hueSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new DrawTask(this).execute();
                        }
                        else{
                            new ProcessTask(this).execute();
                        }
                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Hue_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    this.hueProgress=this.hueSeekBar.getProgress();
                    this.valueProgress = this.brightnessSeekBar.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new DrawTask(this).execute();
                        }
                        else{
                            new ProcessTask(this).execute();
                        }

                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Value_seek_upper:
                if(this.canProcess){
                    this.canProcess=false;
                    this.valueProgress = this.hueValueSeekBar2.getProgress();
                    this.hueProgress=this.hueSeekBar2.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new DrawTask(this).execute();
                        }
                        else{
                            new ProcessTask(this).execute();
                        }

                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Hue_seek_upper:
                if(this.canProcess){
                    this.canProcess=false;
                    this.hueProgress=this.hueSeekBar2.getProgress();
                    this.valueProgress = this.hueValueSeekBar2.getProgress();
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    if(!this.ready){
                        if(useAlternate==false){
                            new DrawTask(this).execute();
                        }
                        else{
                            new ProcessTask(this).execute();
                        }
                    }
                    onEffectTaskStarted();
                }
                break;
            case R.id.Cartoon3_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Progress 0..100 becomes 0.0..1.0; for example 35 gives 0.35.
                    this.cartoon3Amount=this.cartoon3SeekBar.getProgress()/100.0f;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageSwapTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.Contour_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // The 400 offset makes the amount signed: progress 400 gives 0, 0 gives -400
                    // and 650 gives 250.
                    this.contourAmount=(this.contourSeek.getProgress()-400);
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageMirrorTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.HiPass_seek:
                if(this.canProcess){
                    this.canProcess=false;
                    // Tenths scaling: progress 25 gives 2.5.
                    this.hiPassAmount=this.hiPassSeek.getProgress()/10.0f;
                    this.loadingIndicator.setVisibility(View.VISIBLE);
                    new SecondEffectTask(this).execute();
                    onEffectTaskStarted();
                }
                break;
            case R.id.strokewidth_seek:
                // Stroke and shadow sliders redraw on the UI thread and skip the canProcess check,
                // so they work even while an effect task runs.
                int strokeWidth = this.strokeSeekBar.getProgress();
                // widths of 1 or less draw a 2px guide in the outline shadow colour
                if(strokeWidth<=1){
                    canvasView.guidePaint.setColor(canvasView.outlineShadowPaint.getColor());
                    strokeWidth=2;
                }else{
                    canvasView.guidePaint.setColor(Color.WHITE);
                }
                canvasView.guidePaint.setStrokeWidth(strokeWidth);
                // framesLoaded is set for circle and rect modes and invertFlag for side mode; they
                // are static, so the canvas can see the change before it redraws.
                if(canvasView.circleMode ==true||
                        canvasView.rectMode ==true) {
                    framesLoaded =true;
                }
                if(canvasView.sideMode ==true){
                    invertFlag =true;
                }
                canvasView.invalidate();
                break;
            case R.id.blur_strokewidth_seek_sh1:
                if(canvasView.circleMode ==true) {
                    canvasView.outlineShadowPaint.setStrokeWidth(blurStrokeSeekSh1.getProgress());
                    // The blur radius is a quarter of the stroke width, floored at 4: width 40
                    // gives 10, width 10 gives 2, raised to 4.
                    int blurRadius = blurStrokeSeekSh1.getProgress()/4;
                    if(blurRadius < 4){
                        blurRadius = 4;
                    }
                    // A new BlurMaskFilter is built on each change because its radius is fixed
                    // once it is created.
                    canvasView.outlineBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                    framesLoaded =true;
                    canvasView.invalidate();
                }
                break;
            case R.id.blur_strokewidth_seek_sh2:
                if(canvasView.rectMode ==true){
                    canvasView.rectShadowPaint.setStrokeWidth(blurSeekBar2.getProgress());
                    // Here the radius is half the width, floored at 2: width 10 gives 5, width 3
                    // gives 1, raised to 2.
                    int blurRadius = blurSeekBar2.getProgress()/2;
                    if(blurRadius < 2){
                        blurRadius = 2;
                    }
                    canvasView.rectBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                    framesLoaded =true;
                    canvasView.invalidate();
                }
                break;
            case R.id.blur_strokewidth_seek_sh3:
                if(canvasView.sideMode ==true){
                    canvasView.sideShadowPaint.setStrokeWidth(blurStrokeSeekSh3.getProgress());
                    // Same halving and floor as the rect shadow; this one sets invertFlag rather
                    // than framesLoaded.
                    int blurRadius = blurStrokeSeekSh3.getProgress()/2;
                    if(blurRadius < 2){
                        blurRadius = 2;
                    }
                    canvasView.sideBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                    invertFlag =true;
                    canvasView.invalidate();
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any touch left active on the canvas before the pause is cleared, so a drag does not
        // resume half-finished.
        canvasView.touchActive=false;


    }


    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

        }
        return true;
    }

}
