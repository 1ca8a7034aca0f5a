package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import unnamed.FirstEffectTask;
import unnamed.SecondEffectTask;
import unnamed.ClearSelectionTask;
import unnamed.ApplyMatrixTask;
import unnamed.ResetMatrixTask;
import unnamed.ApplyModeTask;
import unnamed.ApplyValueTask;
import unnamed.ApplyHueTask;
import unnamed.ApplyKernelTask;
import unnamed.ClearBitmapTask;
import unnamed.ClearOverlayTask;
import unnamed.ResetBrushTask;
import unnamed.ApplySharpenTask;
import unnamed.ApplyEmbossTask;
import unnamed.ApplyBlurTask;
import unnamed.ApplyGrayscaleTask;
import unnamed.ApplyEdgeTask;
import unnamed.KernelFilterTask;
import unnamed.EdgeFilterTask;
import unnamed.ResetImageTask;
import unnamed.RestoreImageTask;
import unnamed.LoadedImageApplyTask;
import unnamed.LoadedImageToggleTask;
import unnamed.LoadedImageResetTask;
import unnamed.LoadedImageRotateTask;
import unnamed.LoadedImageSwapTask;
import unnamed.LoadedImageClearTask;
import unnamed.LoadedImageMirrorTask;
import unnamed.ResetBufferTask;
import unnamed.ApplyConfigTask;
import unnamed.CleanupTask;
import unnamed.SoBlackTask;
import unnamed.MotionBlurTask;
import unnamed.MaximalizeTask;

/**
 * Editing screen for a loaded photo. Every effect button comes in two forms: the "_UPPER" ids
 * render into outputPixels with useAlternate false, and the plain ids render into alternatePixels
 * with useAlternate true. Many buffers are static, so their contents outlive this instance and can
 * be read by code outside it.
 */
public class loadedimage extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    static boolean framesLoaded;
    public static boolean dirty;
    static int[] pixelBufferB;
    static int[] layer2Pixels;
    static int[] layer3Pixels;
    static int[] frame4Pixels;
    static int[] pixelBufferB4;
    static int redPixel4;
    static int greenPixel4;
    static int bluePixel4;
    static int topRightRed;
    static int topRightGreen;
    static int topRightBlue;
    static int currentPixel;
    static int highCount;
    static int lowCount;
    static Bitmap maskBitmap;
    static Bitmap colorBitmap;
    static Matrix matrix;
    static int redValue;
    static int greenChannel;
    static int blueChannel;
    /**
     * Width and height of the displayed bitmap. Every buffer here is sized imageWidth *
     * imageHeight, and every getPixels call uses imageWidth as its stride, so these two values
     * must match loader.currentBitmap. Rotate sets them again from the bitmap after scaling.
     */
    public static int imageWidth;
    public static int imageHeight;
    static int pixelIndex;
    static Bitmap sourceBitmap;
    static Bitmap resultBitmap;
    public static int[] originalPixels;
    public static int[] overlayPixels;
    public static int[] outputPixels;
    public static int[] alternatePixels;
    public static int[] workPixels;
    static Button blackButton;
    static Button blackButton2;
    /**
     * Picks which result buffer is in use: true for alternatePixels from the plain effect buttons,
     * false for outputPixels from the "_UPPER" buttons and the frame modes.
     */
    public static boolean useAlternate;
    static boolean invertFlag;
    private MCV_loaded canvasView;
    private int contrastBase;
    private float aspectRatio;
    private int bestRed;
    private int bestGreen;
    private int bestBlue;
    private int upLeftRed;
    private int upLeftGreen;
    private int upLeftBlue;
    private int upRed;
    private int upGreen;
    private int upBlue;
    private int upRightRed;
    private int upRightGreen;
    private int upRightBlue;
    private int leftRed;
    private int leftGreen;
    private int leftBlue;
    private int centerRed;
    int lastPixelCount;
    private SeekBar bwSeekBar4;
    private SeekBar hueSeekBar;
    private SeekBar brightnessSeekBar;
    private SeekBar bwSeekBar2;
    private SeekBar bwSeekBar;
    private SeekBar cartoon3SeekBar;
    private SeekBar strokeSeekBar;
    private SeekBar soColorSeekBar;
    private SeekBar contourSeek;
    private SeekBar hiPassSeek;
    private SeekBar rectOutlineSeekBar;
    private SeekBar outlineSeekBar;
    private SeekBar sideOutlineSeekBar;
    private int widthForScaling;
    private float[] hsvBuffer1;
    private float[] floatBuffer;
    private int[] basePixels;
    private int[] pixelsVividLight;
    private int[] filteredPixels;
    private int[] mapPixels;
    private int[] filteredPixels2;
    private int[] bottomCropPixels;
    private int[] pixelsPosterize;
    private int[] contrastPixels;
    private int[] differencePixels;
    private int[] lastPixels;
    private int[] blendPixels;
    private int[] maskPixels;
    private int[] hueBufferPixels;
    private SeekBar hueValueSeekBar;
    private SeekBar brightnessSeekBarAlt;
    int brightnessLevel;
    private Button toolbarButton1;
    private Button toolbarButton2;
    private Button toolbarButton3;
    private Button frameButtonG;
    private Button frameButtonH;
    private Button frameButtonI;
    private Button frameButtonJ;
    private Button frameButtonK;
    private boolean shadow1Applied;
    private boolean initialized;
    private boolean noFrameApplied;
    private boolean brightnessInitialized;
    private boolean flagTwo;
    private HorizontalScrollView toolScrollView;
    private ProgressBar loadingIndicator;
    private Button menuToggleButton;
    private Button backButton;
    private Button previewButton3;
    int contrastLevel;
    private boolean brightnessPrepared;
    private boolean colorOverlaid;
    private int[] bufferOne;
    private int[] brightnessOutPixels;
    private SeekBar brightnessSeekBarPro;
    private Button previewButton4;
    private float cartoon3Amount;
    private float soColorAmount;
    private int contourAmount;
    private float hiPassAmount;
    private int bwThreshold;
    private SeekBar brightnessSeekBar2;
    private SeekBar hueSeekBar2;
    private SeekBar hueValueSeekBar2;
    private boolean editorToggled;
    /**
     * Gate for every effect button. Each handler clears it before starting work, so further taps
     * do nothing until it is set true again.
     */
    private boolean canProcess;
    private boolean noFrameSet;
    double hueAmount;
    double blueValue;
    double greenValue;
    float[] hsvBuffer;
    final Context context = this;

    /**
     * Dispatches every button on the screen. The effect cases share one shape: pass the canProcess
     * gate, clear it, reset the UI, allocate fresh buffers, copy the current bitmap into the
     * buffer the task reads, then start the task.
     */
    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case (R.id.Original_UPPER):
                // The gate is cleared right after the secondary thread starts, so a second tap
                // during processing falls through to break without doing anything.
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    // Only when no frame mode is active is the editor panel opened and
                    // initialized. editorToggled records this, so the same panel is closed again
                    // once the work has been started.
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    // Here outputPixels holds the untouched current bitmap, so "Original" in upper
                    // mode is a direct copy with no task. refreshBitmaps runs at once and the
                    // spinner stays hidden.
                    outputPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    // getPixels writes width * height ints starting at offset 0. The buffer just
                    // allocated is exactly that size, so imageWidth and imageHeight must still
                    // describe loader.currentBitmap, or the call throws.
                    loader.currentBitmap.getPixels(outputPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    refreshBitmaps();
                    loadingIndicator.setVisibility(View.INVISIBLE);
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                }
                break;
            case (R.id.Cartoon_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    // originalPixels is filled from the bitmap and outputPixels is left zeroed;
                    // the task started below is expected to write into outputPixels.
                    originalPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    // The task gets this activity and runs off the UI thread. The buffers above
                    // must be allocated before execute(), because the task may start reading them
                    // straight away.
                    new LoadedImageResetTask(this).execute();
                    // Closes the panel only if this click opened it, so a panel the user already
                    // had open stays open.
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    // Called after the task has started, so the effect runs while any interstitial
                    // is shown.
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Cartoon2_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Cartoon2 reads its source from mapPixels, not originalPixels. originalPixels
                    // is allocated but left zeroed.
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageRotateTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Cartoon3_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    // Slider effects such as Cartoon3 never set editorToggled and never close the
                    // panel, because the user needs the panel and the slider to adjust the result.
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    // All four frame seekbars are hidden before the effect slider is shown, so at
                    // most one slider is visible at a time.
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    cartoon3SeekBar.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // The slider position and the working amount are set together: progress 50
                    // corresponds to cartoon3Amount 0.5, i.e. the amount is progress / 100.
                    cartoon3SeekBar.setProgress(50);
                    cartoon3Amount = 0.5f;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageSwapTask(this).execute();
                    showEditPanelUpper();
                }
                break;
            case (R.id.SoBlack_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    lastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(lastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SoBlackTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.SoColor_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    soColorSeekBar.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Progress 100 matches soColorAmount 1.0, the same progress / 100 scale as
                    // Cartoon3.
                    soColorSeekBar.setProgress(100);
                    soColorAmount = 1.0f;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplyGrayscaleTask(this).execute();
                    showEditPanelUpper();
                }
                break;
            case (R.id.SoColor2_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplyEdgeTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.VividLight_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // VividLight needs two copies of the source: originalPixels and
                    // pixelsVividLight are both filled from the same bitmap, so one can be read
                    // while the other is blended.
                    pixelsVividLight = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loader.currentBitmap.getPixels(pixelsVividLight, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new RestoreImageTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.BlackBoard_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageApplyTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Pencil_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ClearOverlayTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.ColorPencil_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // ColorPencil fills both mapPixels and basePixels from the bitmap. It also
                    // needs two 3-element float arrays, the size Color.RGBToHSV and
                    // Color.colorToHSV expect for hue, saturation and value.
                    basePixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    hsvBuffer1 = new float[3];
                    floatBuffer = new float[3];
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageClearTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Contour_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    contourSeek.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Unlike the other sliders, the progress (400) and the working value (0) do
                    // not follow a simple scale; contourAmount starts at 0 whatever the slider
                    // shows.
                    contourSeek.setProgress(400);
                    contourAmount = 0;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageMirrorTask(this).execute();
                    showEditPanelUpper();
                }
                break;
            case (R.id.Sobel_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new KernelFilterTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.SobelInvert_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new EdgeFilterTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.HiPass_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    hiPassSeek.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Progress 30 matches hiPassAmount 3.0, so this slider's scale is progress /
                    // 10.
                    hiPassSeek.setProgress(30);
                    hiPassAmount = 3.0f;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SecondEffectTask(this).execute();
                    showEditPanelUpper();
                }
                break;
            case (R.id.OilPaint_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplyKernelTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.OilPaint2_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ClearBitmapTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Luminosity_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplyMatrixTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Shine_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    overlayPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(overlayPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplyHueTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Blur_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    maskPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(maskPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplyBlurTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.MotionBlur_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    blendPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(blendPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new MotionBlurTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Sharpen_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplySharpenTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Minimalize_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    filteredPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(filteredPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplyValueTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Maximalize_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new MaximalizeTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.BandW_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    bwSeekBar.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    // Black-and-white style effects start their threshold at 128, the middle of
                    // the 0–255 channel range, and the slider shows the same number.
                    bwSeekBar.setProgress(128);
                    bwThreshold = 128;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new FirstEffectTask(this).execute();
                    showEditPanelUpper();
                }
                break;
            case (R.id.Hardmix_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    bwSeekBar2.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    bwSeekBar2.setProgress(128);
                    bwThreshold = 128;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ResetMatrixTask(this).execute();
                    showEditPanelUpper();
                }
                break;
            case (R.id.Solarize_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                    }
                    hideSeekBars();
                    useAlternate = false;
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hideEditButtons();
                    bwSeekBar4.setVisibility(View.VISIBLE);
                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    bwSeekBar4.setProgress(128);
                    bwThreshold = 128;
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ResetImageTask(this).execute();
                    showEditPanelUpper();
                }
                break;
            case (R.id.Greyscale_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new CleanupTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Posterize_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    pixelsPosterize = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(pixelsPosterize, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageToggleTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Invert_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    filteredPixels2 = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(filteredPixels2, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ClearSelectionTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Invert2_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ResetBrushTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Emboss_UPPER):
                if (canProcess) {
                    startSecondaryThreadUpper();
                    canProcess = false;
                    if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {
                        toggleEditorPanel();
                        initializeEditor();
                        editorToggled = true;
                    }
                    hideSeekBars();
                    resetSettings();
                    useAlternate = false;
                    workPixels = new int[imageWidth * imageHeight];
                    outputPixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ApplyEmbossTask(this).execute();
                    if (editorToggled) {
                        toggleEditorPanel();
                        editorToggled = false;
                    }
                    runInBackgroundUpper();
                    maybeShowInterstitial();
                }
                break;
            // Lower-row "Original": alternatePixels gets the untouched bitmap and dirty is set
            // true. The frame modes are not touched here, unlike the upper row.
            case (R.id.Original):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    // workPixels is sized to the image but not filled. Only alternatePixels gets
                    // the bitmap.
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(alternatePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    refreshBitmaps();
                    dirty = true;
                    loadingIndicator.setVisibility(View.INVISIBLE);
                    runInBackground();

                }
                break;
            case (R.id.Cartoon):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new LoadedImageResetTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Cartoon2):
                if (canProcess) {



                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new LoadedImageRotateTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();
                }
                break;
            // Lower-row slider effects show their slider through showEditPanel and never call
            // runInBackground or maybeShowInterstitial; the other lower-row effects call both.
            case (R.id.Cartoon3):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;

                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    cartoon3SeekBar.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    cartoon3SeekBar.setProgress(50);
                    cartoon3Amount = 0.5f;


                    loadingIndicator.setVisibility(View.VISIBLE);

                    new LoadedImageSwapTask(this).execute();
                    showEditPanel();

                }
                break;
            case (R.id.SoBlack):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    lastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(lastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new SoBlackTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.SoColor):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    soColorSeekBar.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    soColorSeekBar.setProgress(100);
                    soColorAmount = 1.0f;


                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ApplyGrayscaleTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.SoColor2):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ApplyEdgeTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.VividLight):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    pixelsVividLight = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loader.currentBitmap.getPixels(pixelsVividLight, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new RestoreImageTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.BlackBoard):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new LoadedImageApplyTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Pencil):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    mapPixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);



                    new ClearOverlayTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.ColorPencil):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    basePixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    hsvBuffer1 = new float[3];
                    floatBuffer = new float[3];
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new LoadedImageClearTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Contour):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    contourSeek.setVisibility(View.VISIBLE);
                    useAlternate = true;
                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    contourSeek.setProgress(400);
                    contourAmount = 0;
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new LoadedImageMirrorTask(this).execute();
                    showEditPanel();

                }
                break;
            case (R.id.Sobel):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new KernelFilterTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.SobelInvert):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new EdgeFilterTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.HiPass):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    hiPassSeek.setVisibility(View.VISIBLE);
                    useAlternate = true;

                    resetSettings();
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    hiPassSeek.setProgress(30);
                    hiPassAmount = 3.0f;
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new SecondEffectTask(this).execute();
                    showEditPanel();

                }
                break;
            case (R.id.OilPaint):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    differencePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(differencePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ApplyKernelTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.OilPaint2):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ClearBitmapTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Luminosity):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ApplyMatrixTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Vintage):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();



                    resetSettings();
                    useAlternate = true;
                    // Texture effects drop workPixels instead of allocating it, so whatever they
                    // run must not read workPixels.
                    if (workPixels != null) {
                        workPixels = null;
                    }

                    originalPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 decodes the texture at two bytes per pixel instead of four.
                    // getPixels still returns ARGB ints, with alpha always 255.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // The texture is scaled to exactly imageWidth x imageHeight, so basePixels[i]
                    // lines up with originalPixels[i] for a pixel-by-pixel blend. A texture with a
                    // different aspect ratio is stretched.
                    Bitmap textBitmap2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.vintage_src, options), imageWidth, imageHeight, true);
                    basePixels = new int[imageWidth * imageHeight];
                    textBitmap2.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    loadingIndicator.setVisibility(View.VISIBLE);


                    new ApplyConfigTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.WarmColor):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    if (workPixels != null) {
                        workPixels = null;
                    }
                    originalPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap textureBmpWarm = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.warmcolor_src, options), imageWidth, imageHeight, true);
                    basePixels = new int[imageWidth * imageHeight];
                    textureBmpWarm.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new ApplyModeTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();



                }
                break;
            case (R.id.DarkColor):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();


                    resetSettings();
                    useAlternate = true;
                    if (workPixels != null) {
                        workPixels = null;
                    }
                    originalPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap darkTexBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.darkcolor_src, options), imageWidth, imageHeight, true);
                    basePixels = new int[imageWidth * imageHeight];
                    darkTexBmp.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ResetBufferTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();
                }
                break;
            case (R.id.Shine):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    overlayPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(overlayPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);



                    new ApplyHueTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();


                }
                break;
            case (R.id.Blur):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    maskPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(maskPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ApplyBlurTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.MotionBlur):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    blendPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(blendPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new MotionBlurTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Sharpen):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    contrastPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ApplySharpenTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Minimalize):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    filteredPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(filteredPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new ApplyValueTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();


                }
                break;
            case (R.id.Maximalize):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();
                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    mapPixels = new int[imageWidth * imageHeight];
                    loader.currentBitmap.getPixels(mapPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new MaximalizeTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.BandW):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;

                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    bwSeekBar.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    bwSeekBar.setProgress(128);
                    bwThreshold = 128;


                    loadingIndicator.setVisibility(View.VISIBLE);

                    new FirstEffectTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Hardmix):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;

                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    bwSeekBar2.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    bwSeekBar2.setProgress(128);
                    bwThreshold = 128;


                    loadingIndicator.setVisibility(View.VISIBLE);


                    new ResetMatrixTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Solarize):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;

                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);

                    bwSeekBar4.setVisibility(View.VISIBLE);
                    useAlternate = true;


                    resetSettings();

                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];
                    bwSeekBar4.setProgress(128);
                    bwThreshold = 128;


                    loadingIndicator.setVisibility(View.VISIBLE);


                    new ResetImageTask(this).execute();
                    showEditPanel();
                }
                break;
            case (R.id.Greyscale):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    originalPixels = new int[imageWidth * imageHeight];
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new CleanupTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Posterize):
                if (canProcess) {


                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    pixelsPosterize = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(pixelsPosterize, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);


                    new LoadedImageToggleTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Invert):
                if (canProcess) {

                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();


                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    filteredPixels2 = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(filteredPixels2, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);
                    new ClearSelectionTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Invert2):
                if (canProcess) {
                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();


                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    contrastPixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ResetBrushTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();

                }
                break;
            case (R.id.Emboss):
                if (canProcess) {



                    startSecondaryThread();
                    canProcess = false;
                    hideSeekBars();

                    resetSettings();
                    useAlternate = true;
                    workPixels = new int[imageWidth * imageHeight];
                    alternatePixels = new int[imageWidth * imageHeight];

                    contrastPixels = new int[imageWidth * imageHeight];

                    loader.currentBitmap.getPixels(contrastPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                    loadingIndicator.setVisibility(View.VISIBLE);

                    new ApplyEmbossTask(this).execute();
                    runInBackground();
                    maybeShowInterstitial();


                }
                break;
            // Brightness does not start a task. It shows the two brightness sliders and, the first
            // time only, builds the base buffers they adjust.
            case (R.id.Brightness):
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.VISIBLE);
                brightnessSeekBarAlt.setVisibility(View.VISIBLE);
                useAlternate = true;

                // The buffers are built only once, and not at all if HueValue already built them
                // (flagTwo). brightnessInitialized is set even when nothing was built.
                if (!brightnessInitialized) {
                    if (!flagTwo) {
                        int size1 = imageWidth * imageHeight;
                        bottomCropPixels = new int[size1];
                        basePixels = new int[imageWidth * imageHeight];
                        // When an effect result exists, it becomes the base for brightness: every
                        // pixel is copied with its alpha forced to 255, so the sliders never work
                        // on transparent pixels.
                        if (alternatePixels != null) {
                            int size = alternatePixels.length;
                            for (int counter = 0; counter < size; counter++) {
                                // copy each pixel as fully opaque
                                int pixel = alternatePixels[counter];
                                redValue = Color.red(pixel);
                                greenChannel = Color.green(pixel);
                                blueChannel = Color.blue(pixel);
                                int alpha = 255;
                                basePixels[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                                bottomCropPixels[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                            }
                        }

                        // With no effect result yet, the base comes straight from the current
                        // bitmap. alternatePixels is allocated here, so the next visit takes the
                        // copy path above.
                        if (alternatePixels == null) {
                            alternatePixels = new int[imageWidth * imageHeight];
                            basePixels = new int[imageWidth * imageHeight];
                            loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                            loader.currentBitmap.getPixels(bottomCropPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);


                        }

                    }
                }
                brightnessInitialized = true;
                break;
            // HueValue mirrors Brightness and shares the same bottomCropPixels and basePixels.
            // Whichever of the two runs first builds them, and the other reuses them.
            case (R.id.HueValue):
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                hueSeekBar.setVisibility(View.VISIBLE);
                hueValueSeekBar.setVisibility(View.VISIBLE);
                useAlternate = true;
                // hueBufferPixels is allocated once per instance and never reallocated, so after
                // Rotate changes the image size it can have a different length from the other
                // buffers.
                if (hueBufferPixels == null) {
                    hueBufferPixels = new int[imageWidth * imageHeight];
                }


                if (!flagTwo) {
                    if (!brightnessInitialized) {
                        int size18 = imageWidth * imageHeight;
                        bottomCropPixels = new int[size18];
                        basePixels = new int[imageWidth * imageHeight];
                        if (alternatePixels != null) {
                            int size6 = alternatePixels.length;
                            for (int counter = 0; counter < size6; counter++) {
                                int pixel = alternatePixels[counter];
                                redValue = Color.red(pixel);
                                greenChannel = Color.green(pixel);
                                blueChannel = Color.blue(pixel);
                                int alpha = 255;
                                bottomCropPixels[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                                basePixels[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                            }
                        }
                        if (alternatePixels == null) {
                            alternatePixels = new int[imageWidth * imageHeight];

                            loader.currentBitmap.getPixels(bottomCropPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                            loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

                        }

                    }

                }
                flagTwo = true;
                break;
            // Shadow1 switches the canvas into circleMode, one of four mutually exclusive frame
            // modes; rectMode, sideMode and frameMode are cleared below.
            case (R.id.Shadow1): {
                hideSeekBars();

                backButton.setVisibility(View.VISIBLE);
                // The default quad is laid out only the first time a frame is chosen, i.e. when
                // neither Shadow1 nor Shadow2 has run since the last NoFrame, Reset or Rotate.
                if (!initialized) {
                    if (!shadow1Applied) {
                        // Default frame quad, inset 12% horizontally and 14.5% vertically
                        MCV_loaded.corner1X = imageWidth * 0.12f + MCV_loaded.offsetX;
                        MCV_loaded.corner1Y = imageHeight * 0.145f + MCV_loaded.offsetY;
                        MCV_loaded.corner2X = MCV_loaded.offsetX + imageWidth - imageWidth * 0.12f;
                        // Corners 1–8 run clockwise from the top-left: points 2–3 share the
                        // top-right, 4–5 the bottom-right, 6–7 the bottom-left, and 8 returns to
                        // the top-left. The result is an axis-aligned rectangle.
                        MCV_loaded.corner2Y = MCV_loaded.corner1Y;
                        MCV_loaded.corner3X = MCV_loaded.corner2X;
                        MCV_loaded.corner3Y = MCV_loaded.corner1Y;
                        MCV_loaded.corner4X = MCV_loaded.corner2X;
                        MCV_loaded.corner4Y = MCV_loaded.offsetY + imageHeight - imageHeight * 0.145f;
                        MCV_loaded.corner5X = MCV_loaded.corner2X;
                        MCV_loaded.corner5Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner6X = MCV_loaded.corner1X;
                        MCV_loaded.corner6Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner7X = MCV_loaded.corner1X;
                        MCV_loaded.corner7Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner8X = MCV_loaded.corner1X;
                        MCV_loaded.corner8Y = MCV_loaded.corner1Y;
                        MCV_loaded.tiltAngle = 0.0;
                        // With tiltAngle 0, sin(PI/2 - 0) = 1, so frameHeight is just the vertical
                        // side. For a 1000 x 800 image at offset 0, the corners run from (120,
                        // 116) to (880, 684). That gives width 760, height 568, diagonalAngle =
                        // atan(568 / 760) ≈ 0.642 rad, frameHeight 568.
                        MCV_loaded.diagonalAngle = Math.atan((MCV_loaded.corner4Y - MCV_loaded.corner3Y) / (MCV_loaded.corner2X - MCV_loaded.corner1X));
                        MCV_loaded.frameHeight = (float) ((MCV_loaded.corner4Y - MCV_loaded.corner2Y) / Math.sin((Math.PI / 2) - MCV_loaded.tiltAngle));
                        // cos(PI/2 - a) equals sin(a), so halfDiagonal = frameHeight / sin(a) / 2
                        // is half the rectangle's diagonal: about 474 for the 760 x 568 example.
                        // diagonalWidth and diagonalHeight then give back 760 and 568.
                        MCV_loaded.halfDiagonal = (float) (MCV_loaded.frameHeight / Math.cos((Math.PI / 2) - MCV_loaded.diagonalAngle) / 2.0);
                        MCV_loaded.diagonalWidth = (float) (MCV_loaded.halfDiagonal * 2.0f * Math.cos(MCV_loaded.diagonalAngle));
                        MCV_loaded.diagonalHeight = (float) (MCV_loaded.halfDiagonal * 2.0f * Math.sin(MCV_loaded.diagonalAngle));

                        // The stroke slider's maximum is 6% of the image width, e.g. 60 for a 1000
                        // px image.
                        float kapott = imageWidth * 0.06f;
                        strokeSeekBar.setMax((int) kapott);
                        // The outline width is 5.25% of the image width (52.5 px at 1000 px), and
                        // the blur radius is a quarter of that (about 13.1 px). The slider's
                        // maximum is 12% of the width (120).
                        MCV_loaded.outlineShadowPaint.setStrokeWidth(imageWidth * 0.0525f);

                        float blurRadius = MCV_loaded.outlineShadowPaint.getStrokeWidth() / 4.0f;
                        MCV_loaded.outlineBlur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
                        float blurMaxVal = imageWidth * 0.12f;
                        outlineSeekBar.setProgress((int) MCV_loaded.outlineShadowPaint.getStrokeWidth());
                        outlineSeekBar.setMax((int) blurMaxVal);


                    }

                }

                // Coming from Shadow2 (initialized true), the quad is kept, and only the circle
                // outline width and blur are reset, and only on the first Shadow1 visit.
                if (initialized) {
                    if (!shadow1Applied) {
                        MCV_loaded.outlineShadowPaint.setStrokeWidth(imageWidth * 0.0525f);
                        float blurRadiusAlt = MCV_loaded.outlineShadowPaint.getStrokeWidth() / 4.0f;
                        MCV_loaded.outlineBlur = new BlurMaskFilter(blurRadiusAlt, BlurMaskFilter.Blur.NORMAL);
                        float blurMaxValAlt = imageWidth * 0.12f;
                        outlineSeekBar.setProgress((int) MCV_loaded.outlineShadowPaint.getStrokeWidth());
                        outlineSeekBar.setMax((int) blurMaxValAlt);
                    }
                }
                // This runs on every visit, so the slider always reflects the current outline
                // width, even when the branches above skipped.
                float blurMaxVal1 = imageWidth * 0.12f;
                outlineSeekBar.setProgress((int) MCV_loaded.outlineShadowPaint.getStrokeWidth());
                outlineSeekBar.setMax((int) blurMaxVal1);
                shadow1Applied = true;

                // The two handle icons are decoded and scaled to 7% of the screen width (about 75
                // px on a 1080 px screen). framesLoaded is never set in this handler, so they are
                // decoded again on each frame click.
                if (!framesLoaded) {
                    resultBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.rotate_keret);
                    resultBitmap = Bitmap.createScaledBitmap(resultBitmap, (int) (loader.screenWidth * 0.07f), (int) (loader.screenWidth * 0.07f), true);
                    sourceBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.nyujt_keret);
                    sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (loader.screenWidth * 0.07f), (int) (loader.screenWidth * 0.07f), true);

                }
                MCV_loaded.rectMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;

                // Entering circle mode switches to the upper result buffer. If no upper result
                // exists yet, it is seeded from the current bitmap, so the frame has a picture to
                // show.
                if (!MCV_loaded.circleMode) {
                    useAlternate = false;
                    MCV_loaded.circleMode = true;

                    // Exactly one of these two blocks runs: the first allocates outputPixels,
                    // which makes the second's check true. refreshBitmaps is therefore called once
                    // in both cases.
                    if (outputPixels == null) {
                        outputPixels = new int[imageWidth * imageHeight];
                        workPixels = new int[imageWidth * imageHeight];
                        loader.currentBitmap.getPixels(outputPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        refreshBitmaps();
                    }
                    if (outputPixels != null) {
                        refreshBitmaps();

                    }


                }
                break;
            }
            // Shadow2 is rectMode. Its outline is 4.5% of the image width with a blur of half that
            // width, and its slider maximum is 24% of the width, e.g. 45, 22.5 and 240 at 1000 px.
            case (R.id.Shadow2): {
                hideSeekBars();
                backButton.setVisibility(View.VISIBLE);
                // Here the checks are nested the other way round from Shadow1: the quad is built
                // only when neither frame has been chosen. After Shadow1 only the rect paint is
                // reset, and only while initialized is still false.
                if (!shadow1Applied) {

                    if (!initialized) {
                        // Default frame quad, inset 12% horizontally and 14.5% vertically
                        MCV_loaded.corner1X = imageWidth * 0.12f + MCV_loaded.offsetX;
                        MCV_loaded.corner1Y = imageHeight * 0.145f + MCV_loaded.offsetY;
                        MCV_loaded.corner2X = MCV_loaded.offsetX + imageWidth - imageWidth * 0.12f;
                        MCV_loaded.corner2Y = MCV_loaded.corner1Y;
                        MCV_loaded.corner3X = MCV_loaded.corner2X;
                        MCV_loaded.corner3Y = MCV_loaded.corner1Y;
                        MCV_loaded.corner4X = MCV_loaded.corner2X;
                        MCV_loaded.corner4Y = MCV_loaded.offsetY + imageHeight - imageHeight * 0.145f;
                        MCV_loaded.corner5X = MCV_loaded.corner2X;
                        MCV_loaded.corner5Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner6X = MCV_loaded.corner1X;
                        MCV_loaded.corner6Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner7X = MCV_loaded.corner1X;
                        MCV_loaded.corner7Y = MCV_loaded.corner4Y;
                        MCV_loaded.corner8X = MCV_loaded.corner1X;
                        MCV_loaded.corner8Y = MCV_loaded.corner1Y;
                        MCV_loaded.tiltAngle = 0.0;
                        MCV_loaded.diagonalAngle = Math.atan((MCV_loaded.corner4Y - MCV_loaded.corner3Y) / (MCV_loaded.corner2X - MCV_loaded.corner1X));
                        MCV_loaded.frameHeight = (float) ((MCV_loaded.corner4Y - MCV_loaded.corner2Y) / Math.sin((Math.PI / 2) - MCV_loaded.tiltAngle));
                        MCV_loaded.halfDiagonal = (float) (MCV_loaded.frameHeight / Math.cos((Math.PI / 2) - MCV_loaded.diagonalAngle) / 2.0);
                        MCV_loaded.diagonalWidth = (float) (MCV_loaded.halfDiagonal * 2.0f * Math.cos(MCV_loaded.diagonalAngle));
                        MCV_loaded.diagonalHeight = (float) (MCV_loaded.halfDiagonal * 2.0f * Math.sin(MCV_loaded.diagonalAngle));

                        float kppxVal = imageWidth * 0.06f;
                        strokeSeekBar.setMax((int) kppxVal);
                        MCV_loaded.rectShadowPaint.setStrokeWidth(imageWidth * 0.045f);
                        MCV_loaded.rectBlur = new BlurMaskFilter(MCV_loaded.rectShadowPaint.getStrokeWidth() / 2f, BlurMaskFilter.Blur.NORMAL);
                        float cropPxVal = imageWidth * 0.24f;
                        rectOutlineSeekBar.setProgress((int) MCV_loaded.rectShadowPaint.getStrokeWidth());
                        rectOutlineSeekBar.setMax((int) cropPxVal);
                    }

                } else {
                    if (!initialized) {


                        MCV_loaded.rectShadowPaint.setStrokeWidth(imageWidth * 0.045f);
                        MCV_loaded.rectBlur = new BlurMaskFilter(MCV_loaded.rectShadowPaint.getStrokeWidth() / 2f, BlurMaskFilter.Blur.NORMAL);
                        float blurRadiusFish2 = imageWidth * 0.24f;
                        rectOutlineSeekBar.setProgress((int) MCV_loaded.rectShadowPaint.getStrokeWidth());
                        rectOutlineSeekBar.setMax((int) blurRadiusFish2);

                    }

                }

                float blurRadiusFish = imageWidth * 0.24f;
                rectOutlineSeekBar.setProgress((int) MCV_loaded.rectShadowPaint.getStrokeWidth());
                rectOutlineSeekBar.setMax((int) blurRadiusFish);

                // Set on every Shadow2 visit. A later Shadow1 then keeps the quad and skips the
                // circle paint reset in its first branch.
                initialized = true;
                if (!framesLoaded) {
                    resultBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.rotate_keret);
                    resultBitmap = Bitmap.createScaledBitmap(resultBitmap, (int) (loader.screenWidth * 0.07f), (int) (loader.screenWidth * 0.07f), true);
                    sourceBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.nyujt_keret);
                    sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (loader.screenWidth * 0.07f), (int) (loader.screenWidth * 0.07f), true);

                }

                MCV_loaded.circleMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;

                if (!MCV_loaded.rectMode) {
                    useAlternate = false;
                    MCV_loaded.rectMode = true;
                    if (outputPixels != null) {
                        refreshBitmaps();


                    }
                    if (outputPixels == null) {
                        outputPixels = new int[imageWidth * imageHeight];
                        workPixels = new int[imageWidth * imageHeight];
                        loader.currentBitmap.getPixels(outputPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                        refreshBitmaps();
                    }


                }
                break;
            }
            case (R.id.Shadow3):
                hideSeekBars();
                backButton.setVisibility(View.VISIBLE);

                Intent intentValue4 = new Intent(this, pro_screen.class);
                startActivity(intentValue4);
                break;
            // NoFrame leaves every frame mode and clears the flags that decide whether the default
            // quad is rebuilt. Dropping outputPixels discards any upper-row result, but
            // alternatePixels is kept.
            case (R.id.NoFrame):
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                // The guide stroke goes back to 1.5% of the image width (15 px at 1000 px), and
                // the slider shows the truncated int.
                float cropSizePx5 = imageWidth * 0.015f;
                MCV_loaded.guidePaint.setStrokeWidth(cropSizePx5);
                int guideStrokeVal = (int) MCV_loaded.guidePaint.getStrokeWidth();
                strokeSeekBar.setProgress(guideStrokeVal);
                MCV_loaded.circleMode = false;
                MCV_loaded.rectMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;
                shadow1Applied = false;
                initialized = false;
                noFrameApplied = false;
                noFrameSet = false;
                if (outputPixels != null) {
                    outputPixels = null;
                }
                if (workPixels != null) {
                    workPixels = null;
                }


                canvasView.invalidate();
                break;

            case (R.id.BlackWhite_black):
                hideSeekBars();
                backButton.setVisibility(View.VISIBLE);
                // The colour only changes while a shadow-style mode is active. frameMode ignores
                // it, and all three shadow paints are set, so switching modes keeps the colour.
                if (MCV_loaded.circleMode || MCV_loaded.rectMode || MCV_loaded.sideMode) {
                    MCV_loaded.outlineShadowPaint.setColor(Color.BLACK);
                    MCV_loaded.rectShadowPaint.setColor(Color.BLACK);
                    MCV_loaded.sideShadowPaint.setColor(Color.BLACK);
                    // Exactly one of the two colour buttons is visible, and it offers the colour
                    // not currently in use.
                    blackButton.setVisibility(View.GONE);
                    blackButton2.setVisibility(View.VISIBLE);
                    canvasView.invalidate();

                }


                break;
            case (R.id.BlackWhite_white):
                hideSeekBars();
                backButton.setVisibility(View.VISIBLE);
                if (MCV_loaded.circleMode || MCV_loaded.rectMode || MCV_loaded.sideMode) {


                    MCV_loaded.outlineShadowPaint.setColor(Color.WHITE);
                    MCV_loaded.rectShadowPaint.setColor(Color.WHITE);
                    MCV_loaded.sideShadowPaint.setColor(Color.WHITE);
                    blackButton2.setVisibility(View.GONE);
                    blackButton.setVisibility(View.VISIBLE);
                    canvasView.invalidate();

                }
                break;
            case (R.id.ColorPicker):
                Intent intentValue5 = new Intent(this, pro_screen.class);

                startActivity(intentValue5);

                break;
            // Upper-row hue editing. It uses outputPixels and, like the lower row, builds its base
            // buffers only once, shared with Brightness_UPPER through colorOverlaid and
            // brightnessPrepared.
            case (R.id.HueValue_UPPER):

                if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {

                    toggleEditorPanel();
                    initializeEditor();


                }
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                hideEditButtons();
                hueSeekBar2.setVisibility(View.VISIBLE);
                hueValueSeekBar2.setVisibility(View.VISIBLE);
                useAlternate = false;
                // bufferOne is allocated once and kept across later visits and image-size changes.
                if (bufferOne == null) {
                    int size3 = imageWidth * imageHeight;
                    bufferOne = new int[size3];
                }

                if (!colorOverlaid) {

                    if (!brightnessPrepared) {
                        int size2 = imageWidth * imageHeight;
                        brightnessOutPixels = new int[size2];
                        basePixels = new int[imageWidth * imageHeight];
                        // The copy forces alpha to 255, as in the lower-row version.
                        if (outputPixels != null) {
                            int size1 = outputPixels.length;

                            for (int counter = 0; counter < size1; counter++) {
                                int pixel = outputPixels[counter];
                                redValue = Color.red(pixel);
                                greenChannel = Color.green(pixel);
                                blueChannel = Color.blue(pixel);
                                int alpha = 255;


                                brightnessOutPixels[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                                basePixels[counter] = Color.argb(alpha, redValue, greenChannel, blueChannel);
                            }
                        }

                        // outputPixels is allocated but not filled. The bitmap goes only into
                        // brightnessOutPixels and basePixels, and later visits skip this setup
                        // because colorOverlaid is set.
                        if (outputPixels == null) {
                            outputPixels = new int[imageWidth * imageHeight];
                            loader.currentBitmap.getPixels(brightnessOutPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                            loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);


                        }

                    }
                }

                colorOverlaid = true;
                break;
            case (R.id.Brightness_UPPER):

                if (!MCV_loaded.circleMode && !MCV_loaded.rectMode && !MCV_loaded.sideMode && !MCV_loaded.frameMode) {

                    toggleEditorPanel();
                    initializeEditor();

                }
                hideSeekBars();
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                hideEditButtons();

                brightnessSeekBarPro.setVisibility(View.VISIBLE);
                brightnessSeekBar2.setVisibility(View.VISIBLE);
                useAlternate = false;


                if (!brightnessPrepared) {
                    if (!colorOverlaid) {
                        int size1 = imageWidth * imageHeight;
                        brightnessOutPixels = new int[size1];
                        basePixels = new int[imageWidth * imageHeight];
                        if (outputPixels != null) {
                            int size = outputPixels.length;

                            for (int counter = 0; counter < size; counter++) {
                                // copy each pixel as fully opaque
                                int pixel = outputPixels[counter];
                                redValue = Color.red(pixel);
                                greenChannel = Color.green(pixel);
                                blueChannel = Color.blue(pixel);
                                int someNumber = 255;

                                basePixels[counter] = Color.argb(someNumber, redValue, greenChannel, blueChannel);
                                brightnessOutPixels[counter] = Color.argb(someNumber, redValue, greenChannel, blueChannel);
                            }
                        }

                        if (outputPixels == null) {
                            outputPixels = new int[imageWidth * imageHeight];
                            basePixels = new int[imageWidth * imageHeight];
                            loader.currentBitmap.getPixels(basePixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
                            loader.currentBitmap.getPixels(brightnessOutPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);


                        }
                    }

                }
                brightnessPrepared = true;


                break;
            // Reset clears all frame state and drops every result buffer. The canvas then shows
            // the unedited current bitmap, and both effect rows start from scratch.
            case (R.id.Reset):
                hideSeekBars();
                maskBitmap = null;
                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                float cropSizePx2 = imageWidth * 0.015f;
                MCV_loaded.guidePaint.setStrokeWidth(cropSizePx2);
                int cropSizePx1 = (int) MCV_loaded.guidePaint.getStrokeWidth();
                strokeSeekBar.setProgress(cropSizePx1);
                MCV_loaded.circleMode = false;
                MCV_loaded.rectMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;
                shadow1Applied = false;
                initialized = false;
                noFrameApplied = false;
                noFrameSet = false;
                resetSettings();
                loadingIndicator.setVisibility(View.INVISIBLE);
                if (alternatePixels != null) {
                    alternatePixels = null;
                }
                if (outputPixels != null) {
                    outputPixels = null;
                }
                if (workPixels != null) {
                    workPixels = null;
                }
                dirty = false;
                MCV_loaded.hasPreview = false;


                canvasView.invalidate();
                break;
            case (R.id.Frame):
                hideSeekBars();

                // The visibility of frameButtonH is used as the open/closed state of the frame
                // sub-menu, so each click toggles it.
                if (frameButtonH.getVisibility() == View.GONE) {
                    frameButtonH.setVisibility(View.VISIBLE);
                    frameButtonI.setVisibility(View.VISIBLE);
                    frameButtonJ.setVisibility(View.VISIBLE);
                    frameButtonK.setVisibility(View.VISIBLE);
                    if (MCV_loaded.outlineShadowPaint.getColor() == Color.BLACK) {
                        blackButton.setVisibility(View.GONE);
                        blackButton2.setVisibility(View.VISIBLE);
                    }
                    if (MCV_loaded.outlineShadowPaint.getColor() == Color.WHITE) {
                        blackButton2.setVisibility(View.GONE);
                        blackButton.setVisibility(View.VISIBLE);
                    }
                    // Any colour other than pure black or white shows the "black" button, the same
                    // as white.
                    if (MCV_loaded.outlineShadowPaint.getColor() != Color.WHITE && MCV_loaded.outlineShadowPaint.getColor() != Color.BLACK) {

                        blackButton2.setVisibility(View.GONE);
                        blackButton.setVisibility(View.VISIBLE);
                    }
                    frameButtonG.setVisibility(View.VISIBLE);
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    // A zero guide width (e.g. before any frame setup) is replaced by the 1.5%
                    // default, so the guide is always drawn with a visible width.
                    if (MCV_loaded.guidePaint.getStrokeWidth() == 0) {

                        float cropSizePx1f = imageWidth * 0.015f;

                        MCV_loaded.guidePaint.setStrokeWidth(cropSizePx1f);
                        int cropSizeInt = (int) MCV_loaded.guidePaint.getStrokeWidth();
                        strokeSeekBar.setProgress(cropSizeInt);
                    }


                } else {
                    frameButtonH.setVisibility(View.GONE);
                    frameButtonI.setVisibility(View.GONE);
                    frameButtonJ.setVisibility(View.GONE);
                    frameButtonK.setVisibility(View.GONE);
                    blackButton.setVisibility(View.GONE);
                    blackButton2.setVisibility(View.GONE);
                    frameButtonG.setVisibility(View.GONE);
                    if (MCV_loaded.guidePaint.getStrokeWidth() == 0) {

                        float cropSizePx = imageWidth * 0.015f;

                        MCV_loaded.guidePaint.setStrokeWidth(cropSizePx);
                        int cropSizeInt = (int) MCV_loaded.guidePaint.getStrokeWidth();
                        strokeSeekBar.setProgress(cropSizeInt);
                    }
                    // Closing the sub-menu brings back the sliders for the active mode. frameMode
                    // has no sliders.
                    if (MCV_loaded.circleMode) {
                        outlineSeekBar.setVisibility(View.VISIBLE);
                        rectOutlineSeekBar.setVisibility(View.GONE);
                        sideOutlineSeekBar.setVisibility(View.GONE);
                        strokeSeekBar.setVisibility(View.VISIBLE);
                    }
                    if (MCV_loaded.rectMode) {
                        outlineSeekBar.setVisibility(View.GONE);
                        rectOutlineSeekBar.setVisibility(View.VISIBLE);
                        sideOutlineSeekBar.setVisibility(View.GONE);
                        strokeSeekBar.setVisibility(View.VISIBLE);
                    }
                    if (MCV_loaded.sideMode) {
                        outlineSeekBar.setVisibility(View.GONE);
                        rectOutlineSeekBar.setVisibility(View.GONE);
                        sideOutlineSeekBar.setVisibility(View.VISIBLE);
                        strokeSeekBar.setVisibility(View.VISIBLE);
                    }
                    if (MCV_loaded.frameMode) {
                        outlineSeekBar.setVisibility(View.GONE);
                        rectOutlineSeekBar.setVisibility(View.GONE);
                        sideOutlineSeekBar.setVisibility(View.GONE);
                        strokeSeekBar.setVisibility(View.GONE);
                    }

                }
                backButton.setVisibility(View.VISIBLE);

                break;
            // Rotate drops all edits and frame state, decodes the photo again from its source,
            // rotates it by the accumulated angle, and scales it to fit the screen.
            case (R.id.Rotate): {
                hideSeekBars();
                maskBitmap = null;


                outlineSeekBar.setVisibility(View.GONE);
                rectOutlineSeekBar.setVisibility(View.GONE);
                sideOutlineSeekBar.setVisibility(View.GONE);
                strokeSeekBar.setVisibility(View.GONE);
                MCV_loaded.circleMode = false;
                MCV_loaded.rectMode = false;
                MCV_loaded.sideMode = false;
                MCV_loaded.frameMode = false;
                shadow1Applied = false;
                initialized = false;
                noFrameApplied = false;
                noFrameSet = false;
                resetSettings();
                loadingIndicator.setVisibility(View.INVISIBLE);
                dirty = false;
                MCV_loaded.hasPreview = false;
                if (alternatePixels != null) {
                    alternatePixels = null;
                }
                if (outputPixels != null) {
                    outputPixels = null;
                }
                if (workPixels != null) {
                    workPixels = null;
                }
                DisplayMetrics metrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // These two fields are reused here to hold the display's height and width in
                // pixels.
                lastPixelCount = metrics.heightPixels;
                brightnessLevel = metrics.widthPixels;
                int screenWidth = loader.fitWidth;
                int screenHeight = loader.fitHeight;
                BitmapFactory.Options bmp = new BitmapFactory.Options();
                // The first decode reads only the dimensions into bmp.outWidth and bmp.outHeight;
                // no bitmap is allocated.
                bmp.inJustDecodeBounds = true;

                // spareFlagOne takes priority: when it is set, only the temp file is read.
                // Otherwise spareFlagTwo reads selectedPath and spareFlagThree reads the app
                // folder. If none of them matches, outWidth and outHeight stay at their defaults.
                if (PIP_studio_main.spareFlagTwo && !PIP_studio_main.spareFlagOne) {
                    BitmapFactory.decodeFile(loader.selectedPath, bmp);
                }
                if (PIP_studio_main.spareFlagThree && !PIP_studio_main.spareFlagOne) {
                    BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + loader.fileName, bmp);
                }
                if (PIP_studio_main.spareFlagOne) {
                    BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp/Photo in Photo Studio2.tmp", bmp);
                }
                int photoHeight = bmp.outHeight;
                int photoWidth = bmp.outWidth;
                aspectRatio = (float) photoHeight / photoWidth;

                // widthForScaling is the target decode width. For a portrait photo it is the width
                // that fills fitHeight, capped at fitWidth; for a landscape photo it is fitWidth
                // (the cap there never triggers).
                if (photoHeight >= photoWidth) {
                    widthForScaling = (int) (screenHeight / aspectRatio);
                    if (widthForScaling > screenWidth) {
                        widthForScaling = screenWidth;
                    }
                }


                if (photoHeight < photoWidth) {
                    widthForScaling = screenWidth;
                    if (widthForScaling > screenWidth) {
                        widthForScaling = screenWidth;
                    }
                }


                BitmapFactory.Options bmp23 = new BitmapFactory.Options();

                bmp23.inJustDecodeBounds = false;
                // Integer truncation picks the sample size: a 4000 px wide photo with a 1080 px
                // target gives 4000 / 1080 = 3.7, truncated to 3. A target wider than the photo
                // gives 0, which BitmapFactory treats as 1.
                bmp23.inSampleSize = (int) ((float) photoWidth / widthForScaling);

                if (PIP_studio_main.spareFlagTwo && !PIP_studio_main.spareFlagOne) {

                    loader.currentBitmap = BitmapFactory.decodeFile(loader.selectedPath, bmp23);
                }
                if (PIP_studio_main.spareFlagThree && !PIP_studio_main.spareFlagOne) {

                    loader.currentBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/" + loader.fileName, bmp23);
                }

                if (PIP_studio_main.spareFlagOne) {

                    loader.currentBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Photo in Photo Studio/.tmp/Photo in Photo Studio2.tmp", bmp23);
                }


                if (PIP_studio_main.spareFlagThree) {

                    // contrastLevel keeps the total rotation in degrees across Rotate clicks,
                    // adding 90 each time plus any rotation pending in loader.rotationDegrees,
                    // which is then cleared so it is counted only once. The value is never reduced
                    // modulo 360.
                    contrastLevel = contrastLevel + 90 + loader.rotationDegrees;
                    loader.rotationDegrees = 0;
                }

                if (PIP_studio_main.spareFlagTwo) {

                    contrastLevel = contrastLevel + 90 + loader.rotationDegrees;
                    loader.rotationDegrees = 0;
                }


                matrix.setRotate(contrastLevel);


                // The rotation is applied to the freshly decoded bitmap, so rotations never stack
                // up resampling losses. filter false keeps the 90° steps free of interpolation.
                loader.currentBitmap = Bitmap.createBitmap(loader.currentBitmap, 0, 0, loader.currentBitmap.getWidth(), loader.currentBitmap.getHeight(), matrix, false);
                aspectRatio = (float) loader.currentBitmap.getHeight() / loader.currentBitmap.getWidth();


                // A square bitmap meets both conditions, so both blocks run and the second one's
                // sizing wins.
                if (loader.currentBitmap.getHeight() >= loader.currentBitmap.getWidth()) {
                    imageHeight = (int) (lastPixelCount * loader.spacingRatio / aspectRatio);
                    imageWidth = (int) (lastPixelCount * loader.spacingRatio);

                    if (imageHeight > lastPixelCount * loader.spacingRatio) {
                        imageHeight = (int) (lastPixelCount * loader.spacingRatio / aspectRatio);
                        imageWidth = (int) (lastPixelCount * loader.spacingRatio);
                    }
                    loader.currentBitmap = Bitmap.createScaledBitmap(loader.currentBitmap, imageWidth, imageHeight, true);
                }

                if (loader.currentBitmap.getHeight() <= loader.currentBitmap.getWidth()) {
                    imageWidth = brightnessLevel;
                    imageHeight = (int) (brightnessLevel * aspectRatio);
                    // A landscape result that would be taller than the allowed height (display
                    // height * spacingRatio) is refitted to that height instead.
                    if (imageHeight > lastPixelCount * loader.spacingRatio) {
                        imageWidth = (int) (lastPixelCount * loader.spacingRatio / aspectRatio);
                        imageHeight = (int) (lastPixelCount * loader.spacingRatio);
                    }

                    loader.currentBitmap = Bitmap.createScaledBitmap(loader.currentBitmap, imageWidth, imageHeight, true);
                }

                // The sizes are read back from the final bitmap, so every later buffer and
                // getPixels stride matches it exactly.
                imageWidth = loader.currentBitmap.getWidth();
                imageHeight = loader.currentBitmap.getHeight();

                //centering the scaled displayed bitmap
                MCV_loaded.offsetX = (loader.screenWidth - loader.currentBitmap.getWidth()) / 2;
                MCV_loaded.offsetY = (int) ((loader.screenHeight - loader.currentBitmap.getHeight()) * 0.5f);



                float cropSizePx = imageWidth * 0.015f;

                MCV_loaded.guidePaint.setStrokeWidth(cropSizePx);
                int cropSizeInt = (int) MCV_loaded.guidePaint.getStrokeWidth();
                strokeSeekBar.setProgress(cropSizeInt);

                canvasView.invalidate();
                break;
            }
            case (R.id.Save): {

                // saveImage must run first, because MCV_loaded.savedFile is read right after it
                // for the media-scan broadcast, which makes the saved file visible in the gallery.
                canvasView.saveImage();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri2 = Uri.fromFile(MCV_loaded.savedFile);
                intent.setData(uri2);
                this.sendBroadcast(intent);
                showInterstitialEveryThird();

                break;
            }
            case (R.id.Share): {

                canvasView.saveImage();
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri1 = Uri.fromFile(MCV_loaded.savedFile);
                intent.setData(uri1);
                this.sendBroadcast(intent);

                if (MCV_loaded.savedFile != null) {
                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                    intent2.setType("image/*");
                    Uri uri = Uri.fromFile(MCV_loaded.savedFile);
                    intent2.putExtra(Intent.EXTRA_STREAM, uri);
                    intent2.putExtra(Intent.EXTRA_SUBJECT, "Photo in Photo Studio image sharing");
                    this.startActivity(Intent.createChooser(intent2, "Share via"));
                }

                break;
            }
            // Menu and Back are mirror images: Menu hides the tool strip and shows the toolbar
            // buttons, and Back restores the strip and hides every toolbar and frame sub-menu
            // button.
            case (R.id.Menu):


                menuToggleButton.setVisibility(View.GONE);
                toolScrollView.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.VISIBLE);

                previewButton3.setVisibility(View.VISIBLE);
                toolbarButton1.setVisibility(View.VISIBLE);
                toolbarButton2.setVisibility(View.VISIBLE);
                previewButton4.setVisibility(View.VISIBLE);

                toolbarButton3.setVisibility(View.VISIBLE);


                break;
            case (R.id.Back):
                menuToggleButton.setVisibility(View.VISIBLE);
                toolScrollView.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                previewButton3.setVisibility(View.GONE);
                toolbarButton1.setVisibility(View.GONE);
                toolbarButton2.setVisibility(View.GONE);
                previewButton4.setVisibility(View.GONE);
                toolbarButton3.setVisibility(View.GONE);
                frameButtonH.setVisibility(View.GONE);
                frameButtonI.setVisibility(View.GONE);
                frameButtonJ.setVisibility(View.GONE);
                frameButtonK.setVisibility(View.GONE);
                blackButton.setVisibility(View.GONE);
                blackButton2.setVisibility(View.GONE);
                frameButtonG.setVisibility(View.GONE);
                // After Back, the sliders for the active frame mode come back, and hideSeekBars
                // runs first so no effect slider stays visible next to them.
                if (MCV_loaded.circleMode) {
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.VISIBLE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.VISIBLE);
                }
                if (MCV_loaded.rectMode) {
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.VISIBLE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.VISIBLE);
                }
                if (MCV_loaded.sideMode) {
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.VISIBLE);
                    strokeSeekBar.setVisibility(View.VISIBLE);
                }
                if (MCV_loaded.frameMode) {
                    hideSeekBars();
                    outlineSeekBar.setVisibility(View.GONE);
                    rectOutlineSeekBar.setVisibility(View.GONE);
                    sideOutlineSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

}
