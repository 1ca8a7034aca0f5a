package hu.velderio.photo_in_photo_studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class loadedimage extends Activity  implements View.OnClickListener, SeekBar.OnSeekBarChangeListener 
{
    /**
     * Keeps a reference to this activity as a Context for code that needs one from inside
     * listeners.
     */
    final Context context = this;
    private HorizontalScrollView TaskView;
    private RelativeLayout Banner;
    private InterstitialAd Interstitial;
    private com.google.android.gms.ads.AdRequest ar;
    private AdView adView;
    
    private LinearLayout ll;
    private LinearLayout ll_UPPER;
    
    private MCV_loaded mcv;
    private Button Menu,Back,Frame,
                   Shadow1,Shadow2,Shadow3,NoFrame,ColorPicker,
                   Rotate,Save,Share,
                   ResetButton;
    
    private Button Original,Cartoon,Cartoon2,Cartoon3,SoBlack,SoColor,SoColor2,VividLight,BlackBoard,Pencil,
                   ColorPencil,Contour,Sobel,SobelInvert,HiPass,OilPaint,OilPaint2,Luminosity,Vintage,WarmColor,
                   DarkColor,Shine,Blur,MotionBlur,Sharpen,Minimalize,Maximalize,BandW,Hardmix,Solarize,
                   Greyscale,Posterize,Invert,Invert2,Emboss,Brightness,HueValue;
    
    private Button Original_UPPER,Cartoon_UPPER,Cartoon2_UPPER,Cartoon3_UPPER,SoBlack_UPPER,SoColor_UPPER,SoColor2_UPPER,
                   VividLight_UPPER,BlackBoard_UPPER,Pencil_UPPER,ColorPencil_UPPER,Contour_UPPER,Sobel_UPPER,
                   SobelInvert_UPPER,HiPass_UPPER,OilPaint_UPPER,OilPaint2_UPPER,Luminosity_UPPER,Shine_UPPER,
                   Blur_UPPER,MotionBlur_UPPER,Sharpen_UPPER,Minimalize_UPPER,Maximalize_UPPER,BandW_UPPER,
                   Hardmix_UPPER,Solarize_UPPER,Greyscale_UPPER,Posterize_UPPER,Invert_UPPER,Invert2_UPPER,
                   Emboss_UPPER,Brightness_UPPER,HueValue_UPPER;
    
    private SeekBar Cartoon3_seek,SoColor_seek,Contour_seek,HiPass_seek,BlackAndWhite_seek,Hardmix_seek,
                    Solarize_seek,Brightness_seek,Contrast_seek,Hue_seek,Value_seek,
                    Brightness_seek_upper,Contrast_seek_upper,Hue_seek_upper,Value_seek_upper,
                    SB4,SB5,SB6,SB7;
        
    private boolean canProcess;   
    /**
     * Static, so other classes can read the loaded image size without holding a reference to this
     * activity.
     */
    public static int imageWidth,imageHeight;
    private ProgressBar pr;   
    private String myText;
    
    /**
     * These flags are static and survive across instances. onCreate resets them and then sets them
     * again according to the stored mode.
     */
    static boolean invertFlag,hasBackup,framesLoaded;        
    
    private int actIndex,btnsizeD,mode;
    int contrastLevel;
    
/**
 * This matrix is shared statically and recreated on every onCreate.
 */
static Matrix matrix;    
/**
 * These buttons are static so that other classes can reach them. They point at the views of the
 * most recently created instance.
 */
static Button BlackWhite_black,BlackWhite_white;
static int[] tempPix3;

@Override
protected void onCreate(Bundle savedInstanceState)
{
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    setContentView(R.layout.loadedimage);    
    mcv=(MCV_loaded)findViewById(R.id.mcv);
    // This view is forced to draw in software rather than through the hardware layer.
    mcv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    
    TaskView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);    
   
    //Main Task Bar Buttons    
    btnsizeD = (int) (loader.buttonSizeDp * 0.8F);    
    Menu  = (Button) findViewById(R.id.Menu);
    // Only the main task bar buttons (Menu, Back, Frame, Rotate, Save, Share, Reset) use the 1.2
    // height factor. The shadow, frame and colour option buttons stay square at btnsizeD.
    Menu.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    Menu.getLayoutParams().width = btnsizeD;    
    Menu.setOnClickListener(this);   
    
    Back  = (Button) findViewById(R.id.Back);
    Back.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    Back.getLayoutParams().width = btnsizeD;    
    Back.setOnClickListener(this);
    // Everything except Menu starts hidden. Other code is expected to reveal these buttons and
    // seek bars as the user moves through the menus.
    Back.setVisibility(View.GONE);
    
    Frame  = (Button) findViewById(R.id.Frame);
    Frame.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    Frame.getLayoutParams().width = btnsizeD;    
    Frame.setOnClickListener(this);
    Frame.setVisibility(View.GONE);    
    
    Shadow1  = (Button) findViewById(R.id.Shadow1);
    Shadow1.getLayoutParams().height = btnsizeD;
    Shadow1.getLayoutParams().width = btnsizeD;    
    Shadow1.setOnClickListener(this);
    Shadow1.setVisibility(View.GONE);    
    
    Shadow2  = (Button) findViewById(R.id.Shadow2);
    Shadow2.getLayoutParams().height = btnsizeD;
    Shadow2.getLayoutParams().width = btnsizeD;    
    Shadow2.setOnClickListener(this);
    Shadow2.setVisibility(View.GONE);
    
    Shadow3  = (Button) findViewById(R.id.Shadow3);
    Shadow3.getLayoutParams().height = btnsizeD;
    Shadow3.getLayoutParams().width = btnsizeD;    
    Shadow3.setOnClickListener(this);
    Shadow3.setVisibility(View.GONE);    
    
    NoFrame  = (Button) findViewById(R.id.NoFrame);
    NoFrame.getLayoutParams().height = btnsizeD;
    NoFrame.getLayoutParams().width = btnsizeD;    
    NoFrame.setOnClickListener(this);
    NoFrame.setVisibility(View.GONE);

    BlackWhite_black  = (Button) findViewById(R.id.BlackWhite_black);
    BlackWhite_black.getLayoutParams().height = btnsizeD;
    BlackWhite_black.getLayoutParams().width = btnsizeD;    
    BlackWhite_black.setOnClickListener(this);
    BlackWhite_black.setVisibility(View.GONE);
    
    BlackWhite_white  = (Button) findViewById(R.id.BlackWhite_white);
    BlackWhite_white.getLayoutParams().height = btnsizeD;
    BlackWhite_white.getLayoutParams().width = btnsizeD;    
    BlackWhite_white.setOnClickListener(this);
    BlackWhite_white.setVisibility(View.GONE);
    
    ColorPicker  = (Button) findViewById(R.id.ColorPicker);
    ColorPicker.getLayoutParams().height = btnsizeD;
    ColorPicker.getLayoutParams().width = btnsizeD;    
    ColorPicker.setOnClickListener(this);
    ColorPicker.setVisibility(View.GONE);
         
    Rotate  = (Button) findViewById(R.id.Rotate);
    Rotate.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    Rotate.getLayoutParams().width = btnsizeD;    
    Rotate.setOnClickListener(this);
    Rotate.setVisibility(View.GONE);
    
    Save  = (Button) findViewById(R.id.Save);
    Save.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    Save.getLayoutParams().width = btnsizeD;    
    Save.setOnClickListener(this);
    Save.setVisibility(View.GONE);
       
    Share  = (Button) findViewById(R.id.Share);
    Share.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    Share.getLayoutParams().width = btnsizeD;    
    Share.setOnClickListener(this);
    Share.setVisibility(View.GONE); 
    
    ResetButton =  (Button) findViewById(R.id.Reset);
    ResetButton.getLayoutParams().height = (int) (btnsizeD * 1.2F);
    ResetButton.getLayoutParams().width = btnsizeD;    
    ResetButton.setOnClickListener(this);
    ResetButton.setVisibility(View.GONE);
    
    ll = (LinearLayout) findViewById(R.id.hchild);
    // Both filter strips are exactly one tall button high, so they must be kept in step with h1
    // below.
    ll.getLayoutParams().height = (int) (btnsizeD * 1.2F);
		
    // These flags come from resource booleans, so their values depend on which resource qualifiers
    // match the device.
    boolean isTabletW600 = this.getResources().getBoolean(R.bool.isTablet_w600);
    boolean isTabletW720 = this.getResources().getBoolean(R.bool.isTablet_w720);
		
    Original  = (Button) findViewById(R.id.Original);    
    Original.setOnClickListener(this);
	    
    Cartoon = (Button) findViewById(R.id.Cartoon);    
    Cartoon.setOnClickListener(this);
	    
    Cartoon2  = (Button) findViewById(R.id.Cartoon2);    
    Cartoon2.setOnClickListener(this);
	    
    Cartoon3  = (Button) findViewById(R.id.Cartoon3);    
    Cartoon3.setOnClickListener(this);
	    
    SoBlack  = (Button) findViewById(R.id.SoBlack);    
    SoBlack.setOnClickListener(this); 
	    
    SoColor  = (Button) findViewById(R.id.SoColor);    
    SoColor.setOnClickListener(this); 
	    
    SoColor2  = (Button) findViewById(R.id.SoColor2);    
    SoColor2.setOnClickListener(this);
	    
    VividLight  = (Button) findViewById(R.id.VividLight);    
    VividLight.setOnClickListener(this);
	    
    BlackBoard  = (Button) findViewById(R.id.BlackBoard);    
    BlackBoard.setOnClickListener(this);
	    
    Pencil  = (Button) findViewById(R.id.Pencil);    
    Pencil.setOnClickListener(this);
	    
    ColorPencil  = (Button) findViewById(R.id.ColorPencil);    
    ColorPencil.setOnClickListener(this);
	    
    Contour  = (Button) findViewById(R.id.Contour);   
    Contour.setOnClickListener(this);
	    
    Sobel = (Button) findViewById(R.id.Sobel);    
    Sobel.setOnClickListener(this);
	    
    SobelInvert = (Button) findViewById(R.id.SobelInvert);    
    SobelInvert.setOnClickListener(this);
	    
    HiPass  = (Button) findViewById(R.id.HiPass);    
    HiPass.setOnClickListener(this);
	    
    OilPaint  = (Button) findViewById(R.id.OilPaint);    
    OilPaint.setOnClickListener(this);
	    
    OilPaint2  = (Button) findViewById(R.id.OilPaint2);    
    OilPaint2.setOnClickListener(this);
	    
    Luminosity  = (Button) findViewById(R.id.Luminosity);    
    Luminosity.setOnClickListener(this);
    
    Vintage  = (Button) findViewById(R.id.Vintage);    
    Vintage.setOnClickListener(this);
	    
    WarmColor  = (Button) findViewById(R.id.WarmColor);    
    WarmColor.setOnClickListener(this);
	    
    DarkColor  = (Button) findViewById(R.id.DarkColor);    
    DarkColor.setOnClickListener(this);
	    
    Shine  = (Button) findViewById(R.id.Shine);    
    Shine.setOnClickListener(this);
	    
    Blur  = (Button) findViewById(R.id.Blur);    
    Blur.setOnClickListener(this);
	    
    MotionBlur = (Button) findViewById(R.id.MotionBlur);    
    MotionBlur.setOnClickListener(this);
	    
    Sharpen  = (Button) findViewById(R.id.Sharpen);    
    Sharpen.setOnClickListener(this);
	    
    Minimalize  = (Button) findViewById(R.id.Minimalize);    
    Minimalize.setOnClickListener(this); 
	    
    Maximalize  = (Button) findViewById(R.id.Maximalize);    
    Maximalize.setOnClickListener(this); 
	    
    BandW  = (Button) findViewById(R.id.BandW);    
    BandW.setOnClickListener(this);
	    
    Hardmix  = (Button) findViewById(R.id.Hardmix);    
    Hardmix.setOnClickListener(this);
	    
    Solarize  = (Button) findViewById(R.id.Solarize);    
    Solarize.setOnClickListener(this);
	    
    Greyscale  = (Button) findViewById(R.id.Greyscale);    
    Greyscale.setOnClickListener(this);
	    
    Posterize  = (Button) findViewById(R.id.Posterize);   
    Posterize.setOnClickListener(this);
	    
    Invert = (Button) findViewById(R.id.Invert);    
    Invert.setOnClickListener(this);
	    
    Invert2  = (Button) findViewById(R.id.Invert2);    
    Invert2.setOnClickListener(this);
	   
    Emboss  = (Button) findViewById(R.id.Emboss);    
    Emboss.setOnClickListener(this);
	    
    Brightness = (Button) findViewById(R.id.Brightness);    
    Brightness.setOnClickListener(this);
	    
    HueValue  = (Button) findViewById(R.id.HueValue);    
    HueValue.setOnClickListener(this);
	    
    Cartoon3_seek = (SeekBar) findViewById(R.id.Cartoon3_seek);    
    Cartoon3_seek.setOnSeekBarChangeListener(this);
	    
    SoColor_seek  = (SeekBar) findViewById(R.id.SoColor_seek);    
    SoColor_seek.setOnSeekBarChangeListener(this);
	    
    Contour_seek  = (SeekBar) findViewById(R.id.Contour_seek);    
    Contour_seek.setOnSeekBarChangeListener(this);
	    
    HiPass_seek  = (SeekBar) findViewById(R.id.HiPass_seek);    
    HiPass_seek.setOnSeekBarChangeListener(this);
	    
    BlackAndWhite_seek  = (SeekBar) findViewById(R.id.BlackAndWhite_seek);    
    BlackAndWhite_seek.setOnSeekBarChangeListener(this); 
	    
    Hardmix_seek  = (SeekBar) findViewById(R.id.Hardmix_seek);    
    Hardmix_seek.setOnSeekBarChangeListener(this);
	    
    Solarize_seek  = (SeekBar) findViewById(R.id.Solarize_seek);    
    Solarize_seek.setOnSeekBarChangeListener(this);
	    
    Brightness_seek  = (SeekBar) findViewById(R.id.Brightness_seek);    
    Brightness_seek.setOnSeekBarChangeListener(this);
	    
    Contrast_seek = (SeekBar) findViewById(R.id.Contrast_seek);    
    Contrast_seek.setOnSeekBarChangeListener(this);
	    
    Hue_seek  = (SeekBar) findViewById(R.id.Hue_seek);    
    Hue_seek.setOnSeekBarChangeListener(this);
	    
    Value_seek  = (SeekBar) findViewById(R.id.Value_seek);    
    Value_seek.setOnSeekBarChangeListener(this);
	    
    Brightness_seek_upper  = (SeekBar) findViewById(R.id.Brightness_seek_upper);    
    Brightness_seek_upper.setOnSeekBarChangeListener(this); 
	    
    Contrast_seek_upper  = (SeekBar) findViewById(R.id.Contrast_seek_upper);    
    Contrast_seek_upper.setOnSeekBarChangeListener(this);
	    
    Hue_seek_upper  = (SeekBar) findViewById(R.id.Hue_seek_upper);    
    Hue_seek_upper.setOnSeekBarChangeListener(this);
	    
    Value_seek_upper  = (SeekBar) findViewById(R.id.Value_seek_upper);    
    Value_seek_upper.setOnSeekBarChangeListener(this);
	    
    ll_UPPER = (LinearLayout) findViewById(R.id.hchild_UPPER);
    ll_UPPER.getLayoutParams().height = (int) (btnsizeD * 1.2F);
	    
    Original_UPPER  = (Button) findViewById(R.id.Original_UPPER);    
    Original_UPPER.setOnClickListener(this);
	    
    Cartoon_UPPER = (Button) findViewById(R.id.Cartoon_UPPER);    
    Cartoon_UPPER.setOnClickListener(this);
	    
    Cartoon2_UPPER = (Button) findViewById(R.id.Cartoon2_UPPER);    
    Cartoon2_UPPER.setOnClickListener(this);
	    
    Cartoon3_UPPER  = (Button) findViewById(R.id.Cartoon3_UPPER);    
    Cartoon3_UPPER.setOnClickListener(this);
	   
    SoBlack_UPPER  = (Button) findViewById(R.id.SoBlack_UPPER);    
    SoBlack_UPPER.setOnClickListener(this);
	    
    SoColor_UPPER = (Button) findViewById(R.id.SoColor_UPPER);    
    SoColor_UPPER.setOnClickListener(this);
	    
    SoColor2_UPPER  = (Button) findViewById(R.id.SoColor2_UPPER);    
    SoColor2_UPPER.setOnClickListener(this);
	    
    VividLight_UPPER = (Button) findViewById(R.id.VividLight_UPPER);    
    VividLight_UPPER.setOnClickListener(this);
	    
    BlackBoard_UPPER  = (Button) findViewById(R.id.BlackBoard_UPPER);    
    BlackBoard_UPPER.setOnClickListener(this);
	    
    Pencil_UPPER  = (Button) findViewById(R.id.Pencil_UPPER);    
    Pencil_UPPER.setOnClickListener(this);
	    
    ColorPencil_UPPER  = (Button) findViewById(R.id.ColorPencil_UPPER);    
    ColorPencil_UPPER.setOnClickListener(this); 
	    
    Contour_UPPER  = (Button) findViewById(R.id.Contour_UPPER);    
    Contour_UPPER.setOnClickListener(this);
	    
    Sobel_UPPER  = (Button) findViewById(R.id.Sobel_UPPER);    
    Sobel_UPPER.setOnClickListener(this);
	    
    SobelInvert_UPPER  = (Button) findViewById(R.id.SobelInvert_UPPER);    
    SobelInvert_UPPER.setOnClickListener(this);
	    
    HiPass_UPPER = (Button) findViewById(R.id.HiPass_UPPER);    
    HiPass_UPPER.setOnClickListener(this);
	    
    OilPaint_UPPER  = (Button) findViewById(R.id.OilPaint_UPPER);    
    OilPaint_UPPER.setOnClickListener(this);
	    
    OilPaint2_UPPER  = (Button) findViewById(R.id.OilPaint2_UPPER);    
    OilPaint2_UPPER.setOnClickListener(this);
	    
    Luminosity_UPPER  = (Button) findViewById(R.id.Luminosity_UPPER);    
    Luminosity_UPPER.setOnClickListener(this);
	    
    Shine_UPPER  = (Button) findViewById(R.id.Shine_UPPER);    
    Shine_UPPER.setOnClickListener(this);
	    
        Blur_UPPER  = (Button) findViewById(R.id.Blur_UPPER);    
        Blur_UPPER.setOnClickListener(this);
        
        MotionBlur_UPPER = (Button) findViewById(R.id.MotionBlur_UPPER);    
        MotionBlur_UPPER.setOnClickListener(this);
        
        Sharpen_UPPER  = (Button) findViewById(R.id.Sharpen_UPPER);    
        Sharpen_UPPER.setOnClickListener(this);
        
        Minimalize_UPPER  = (Button) findViewById(R.id.Minimalize_UPPER);    
        Minimalize_UPPER.setOnClickListener(this); 
        
        Maximalize_UPPER  = (Button) findViewById(R.id.Maximalize_UPPER);    
        Maximalize_UPPER.setOnClickListener(this);
        
        BandW_UPPER  = (Button) findViewById(R.id.BandW_UPPER);    
        BandW_UPPER.setOnClickListener(this);
        
        Hardmix_UPPER  = (Button) findViewById(R.id.Hardmix_UPPER);    
        Hardmix_UPPER.setOnClickListener(this);
        
        Solarize_UPPER  = (Button) findViewById(R.id.Solarize_UPPER);    
        Solarize_UPPER.setOnClickListener(this);
        
        Greyscale_UPPER = (Button) findViewById(R.id.Greyscale_UPPER);    
        Greyscale_UPPER.setOnClickListener(this);
        
        Posterize_UPPER  = (Button) findViewById(R.id.Posterize_UPPER);    
        Posterize_UPPER.setOnClickListener(this);
        
        Invert_UPPER  = (Button) findViewById(R.id.Invert_UPPER);    
        Invert_UPPER.setOnClickListener(this);
       
        Invert2_UPPER  = (Button) findViewById(R.id.Invert2_UPPER);    
        Invert2_UPPER.setOnClickListener(this);
        
        Emboss_UPPER = (Button) findViewById(R.id.Emboss_UPPER);    
        Emboss_UPPER.setOnClickListener(this);
        
        Brightness_UPPER  = (Button) findViewById(R.id.Brightness_UPPER);    
        Brightness_UPPER.setOnClickListener(this);
        
        HueValue_UPPER = (Button) findViewById(R.id.HueValue_UPPER);    
        HueValue_UPPER.setOnClickListener(this);
        
        // The density is taken from the loader's stored metrics, not from this activity's
        // resources.
        int screenDpi = loader.displayMetrics.densityDpi;
        
        // Each density test uses "!=", and one value cannot equal all six densities at once, so
        // this condition is true on every device and the resizing block below always runs,
        // whatever the tablet flags hold.
        if(isTabletW600 || isTabletW720 || screenDpi != 240 || screenDpi != 120 || screenDpi != 160 
           || screenDpi != 320 || screenDpi != 480 || screenDpi != 640) 
        {   
    	// Filter buttons get the same taller-than-wide shape as the main task bar buttons. For
    	// example, a btnsizeD of 80 gives h1 = 96.
    	int h1=(int)  (btnsizeD*1.2F);
      
    	Original_UPPER.getLayoutParams().width = btnsizeD;   
        Original_UPPER.getLayoutParams().height = h1;
        
        Cartoon_UPPER.getLayoutParams().width = btnsizeD;   
        Cartoon_UPPER.getLayoutParams().height = h1;
        
        Cartoon2_UPPER.getLayoutParams().width = btnsizeD;   
        Cartoon2_UPPER.getLayoutParams().height = h1;
        
        Cartoon3_UPPER.getLayoutParams().width = btnsizeD;   
        Cartoon3_UPPER.getLayoutParams().height = h1;
        
        SoBlack_UPPER.getLayoutParams().width = btnsizeD;   
        SoBlack_UPPER.getLayoutParams().height = h1;
        
        SoColor_UPPER.getLayoutParams().width = btnsizeD;   
        SoColor_UPPER.getLayoutParams().height = h1;
        
        SoColor2_UPPER.getLayoutParams().width = btnsizeD;   
        SoColor2_UPPER.getLayoutParams().height = h1;
        
        VividLight_UPPER.getLayoutParams().width = btnsizeD;   
        VividLight_UPPER.getLayoutParams().height = h1;
        
        BlackBoard_UPPER.getLayoutParams().width = btnsizeD;   
        BlackBoard_UPPER.getLayoutParams().height = h1;
        
        Pencil_UPPER.getLayoutParams().width = btnsizeD;   
        Pencil_UPPER.getLayoutParams().height = h1;
        
        ColorPencil_UPPER.getLayoutParams().width = btnsizeD;   
        ColorPencil_UPPER.getLayoutParams().height = h1;
        
        Contour_UPPER.getLayoutParams().width = btnsizeD;   
        Contour_UPPER.getLayoutParams().height = h1;
        
        Sobel_UPPER.getLayoutParams().width = btnsizeD;   
        Sobel_UPPER.getLayoutParams().height = h1;
        
        SobelInvert_UPPER.getLayoutParams().width = btnsizeD;   
        SobelInvert_UPPER.getLayoutParams().height = h1;
        
        HiPass_UPPER.getLayoutParams().width = btnsizeD;   
        HiPass_UPPER.getLayoutParams().height = h1;
        
        OilPaint_UPPER.getLayoutParams().width = btnsizeD;   
        OilPaint_UPPER.getLayoutParams().height = h1;
        
        OilPaint2_UPPER.getLayoutParams().width = btnsizeD;   
        OilPaint2_UPPER.getLayoutParams().height = h1;
        
        Luminosity_UPPER.getLayoutParams().width = btnsizeD;   
        Luminosity_UPPER.getLayoutParams().height = h1;
        
        Shine_UPPER.getLayoutParams().width = btnsizeD;   
        Shine_UPPER.getLayoutParams().height = h1;
        
        Blur_UPPER.getLayoutParams().width = btnsizeD;   
        Blur_UPPER.getLayoutParams().height = h1;
        
        MotionBlur_UPPER.getLayoutParams().width = btnsizeD;   
        MotionBlur_UPPER.getLayoutParams().height = h1;
        
        Sharpen_UPPER.getLayoutParams().width = btnsizeD;   
        Sharpen_UPPER.getLayoutParams().height = h1;
        
        Minimalize_UPPER.getLayoutParams().width = btnsizeD;   
        Minimalize_UPPER.getLayoutParams().height = h1;
        
        Maximalize_UPPER.getLayoutParams().width = btnsizeD;   
        Maximalize_UPPER.getLayoutParams().height = h1;
        
        BandW_UPPER.getLayoutParams().width = btnsizeD;   
        BandW_UPPER.getLayoutParams().height = h1;
        
        Hardmix_UPPER.getLayoutParams().width = btnsizeD;   
        Hardmix_UPPER.getLayoutParams().height = h1;
        
        Solarize_UPPER.getLayoutParams().width = btnsizeD;   
        Solarize_UPPER.getLayoutParams().height = h1;
        
        Greyscale_UPPER.getLayoutParams().width = btnsizeD;   
        Greyscale_UPPER.getLayoutParams().height = h1;
        
        Posterize_UPPER.getLayoutParams().width = btnsizeD;   
        Posterize_UPPER.getLayoutParams().height = h1;
        
        Invert_UPPER.getLayoutParams().width = btnsizeD;   
        Invert_UPPER.getLayoutParams().height = h1;
        
        Invert2_UPPER.getLayoutParams().width = btnsizeD;   
        Invert2_UPPER.getLayoutParams().height = h1;
        
        Emboss_UPPER.getLayoutParams().width = btnsizeD;   
        Emboss_UPPER.getLayoutParams().height = h1;
        
        Brightness_UPPER.getLayoutParams().width = btnsizeD;   
        Brightness_UPPER.getLayoutParams().height = h1;
        
        HueValue_UPPER.getLayoutParams().width = btnsizeD;   
        HueValue_UPPER.getLayoutParams().height = h1;
    
        Original.getLayoutParams().width = btnsizeD;   
        Original.getLayoutParams().height = h1;
        
        Cartoon.getLayoutParams().width = btnsizeD;   
        Cartoon.getLayoutParams().height = h1;
        
        Cartoon2.getLayoutParams().width = btnsizeD;   
        Cartoon2.getLayoutParams().height = h1;
        
        Cartoon3.getLayoutParams().width = btnsizeD;   
        Cartoon3.getLayoutParams().height = h1;
        
        SoBlack.getLayoutParams().width = btnsizeD;   
        SoBlack.getLayoutParams().height = h1;
        
        SoColor.getLayoutParams().width = btnsizeD;   
        SoColor.getLayoutParams().height = h1;
        
        SoColor2.getLayoutParams().width = btnsizeD;   
        SoColor2.getLayoutParams().height = h1;
        
        VividLight.getLayoutParams().width = btnsizeD;   
        VividLight.getLayoutParams().height = h1;
        
        BlackBoard.getLayoutParams().width = btnsizeD;   
        BlackBoard.getLayoutParams().height = h1;
        
        Pencil.getLayoutParams().width = btnsizeD;   
        Pencil.getLayoutParams().height = h1;
        
        ColorPencil.getLayoutParams().width = btnsizeD;   
        ColorPencil.getLayoutParams().height = h1;
        
        Contour.getLayoutParams().width = btnsizeD;   
        Contour.getLayoutParams().height = h1;
        
        Sobel.getLayoutParams().width = btnsizeD;   
        Sobel.getLayoutParams().height = h1;
        
        SobelInvert.getLayoutParams().width = btnsizeD;   
        SobelInvert.getLayoutParams().height = h1;
        
        HiPass.getLayoutParams().width = btnsizeD;   
        HiPass.getLayoutParams().height = h1;
        
        OilPaint.getLayoutParams().width = btnsizeD;   
        OilPaint.getLayoutParams().height = h1;
        
        OilPaint2.getLayoutParams().width = btnsizeD;   
        OilPaint2.getLayoutParams().height = h1;
        
        Luminosity.getLayoutParams().width = btnsizeD;   
        Luminosity.getLayoutParams().height = h1;
        
        Vintage.getLayoutParams().width = btnsizeD;   
        Vintage.getLayoutParams().height = h1;
        
        WarmColor.getLayoutParams().width = btnsizeD;   
        WarmColor.getLayoutParams().height = h1;
        
        DarkColor.getLayoutParams().width = btnsizeD;   
        DarkColor.getLayoutParams().height = h1;
        
        Shine.getLayoutParams().width = btnsizeD;   
        Shine.getLayoutParams().height = h1;
        
        Blur.getLayoutParams().width = btnsizeD;   
        Blur.getLayoutParams().height = h1;
        
        MotionBlur.getLayoutParams().width = btnsizeD;   
        MotionBlur.getLayoutParams().height = h1;
        
        Sharpen.getLayoutParams().width = btnsizeD;   
        Sharpen.getLayoutParams().height = h1;
        
        Minimalize.getLayoutParams().width = btnsizeD;   
        Minimalize.getLayoutParams().height = h1;
        
        Maximalize.getLayoutParams().width = btnsizeD;   
        Maximalize.getLayoutParams().height = h1;
        
        BandW.getLayoutParams().width = btnsizeD;   
        BandW.getLayoutParams().height = h1;
        
        Hardmix.getLayoutParams().width = btnsizeD;   
        Hardmix.getLayoutParams().height = h1;
        
        Solarize.getLayoutParams().width = btnsizeD;   
        Solarize.getLayoutParams().height = h1;
        
        Greyscale.getLayoutParams().width = btnsizeD;   
        Greyscale.getLayoutParams().height = h1;
        
        Posterize.getLayoutParams().width = btnsizeD;   
        Posterize.getLayoutParams().height = h1;
        
        Invert.getLayoutParams().width = btnsizeD;   
        Invert.getLayoutParams().height = h1;
        
        Invert2.getLayoutParams().width = btnsizeD;   
        Invert2.getLayoutParams().height = h1;
        
        Emboss.getLayoutParams().width = btnsizeD;   
        Emboss.getLayoutParams().height = h1;
        
        Brightness.getLayoutParams().width = btnsizeD;   
        Brightness.getLayoutParams().height = h1;
        
        HueValue.getLayoutParams().width = btnsizeD;   
        HueValue.getLayoutParams().height = h1;

        }
        
    	// The shadow and stroke width seek bars start hidden and report to this activity like all
    	// the other seek bars.
    	SB4 = (SeekBar) findViewById(R.id.blur_strokewidth_seek_sh1);
		SB4.setOnSeekBarChangeListener(this);
		SB4.setVisibility(View.GONE);
		
	    SB5 = (SeekBar) findViewById(R.id.blur_strokewidth_seek_sh2);
		SB5.setOnSeekBarChangeListener(this);
		SB5.setVisibility(View.GONE);
		
		SB6 = (SeekBar) findViewById(R.id.blur_strokewidth_seek_sh3);
		SB6.setOnSeekBarChangeListener(this);
		SB6.setVisibility(View.GONE);
    	
    	SB7 = (SeekBar) findViewById(R.id.strokewidth_seek);
		SB7.setOnSeekBarChangeListener(this);
		SB7.setVisibility(View.GONE);
		
		// INVISIBLE rather than GONE, so the progress bar keeps its space in the layout when it
		// appears.
		pr = (ProgressBar) findViewById(R.id.progressBar2);		
	    pr.setVisibility(View.INVISIBLE); 
	    
	    // The image size is stored in statics, so it is shared with every other instance and class
	    // that reads it. It reflects the bitmap current when this activity is created.
	    imageWidth = loader.currentBitmap.getWidth();
	    imageHeight = loader.currentBitmap.getHeight();
	    // Per-session state is reset on every creation, because the statics below would otherwise
	    // keep values from an earlier instance.
	    canProcess = true;
	    matrix = new Matrix();
	    contrastLevel = 0;
	    framesLoaded = false;
	    invertFlag = false;
	    hasBackup = false;
	    // -1 means no filter or action has been chosen yet.
	    actIndex = -1;
	    
	    // The bitmap is centred on screen. For example, a screen width of 1080 and a bitmap width
	    // of 800 give offsetX = 140. A bitmap wider than the screen gives a negative offset.
	    MCV_loaded.offsetX = (loader.screenWidth - loader.currentBitmap.getWidth()) / 2;
        // The vertical offset is the same centring done in float and then truncated. A screen
        // height of 1920 and a bitmap height of 1500 give offsetY = 210.
        MCV_loaded.offsetY = (int) (0.5F * (loader.screenHeight - loader.currentBitmap.getHeight()) );
	    
		// mode must start at 0 before loadSettings fills myText. If myText is null or not a
		// number, the parse fails quietly and mode stays 0.
		mode = 0;
	    loadSettings();
	        
		// NumberFormatException is swallowed on purpose, so unreadable settings are treated like a
		// first run (mode 0).
		try {mode = Integer.parseInt(myText);}
		catch(NumberFormatException e){}			
		
		// Each run moves the stored mode one step forward: "0" or unreadable becomes "1", and "1"
		// becomes "2". mode is a local copy, so writing the file does not change which branch runs
		// here.
		if(mode == 1) saveDataFile("2");
		// Mode 2 is the final stored state. It is never rewritten, and it starts the session with
		// frames loaded, the invert flag set and a backup marked present.
		if(mode == 2)
		{
			framesLoaded = true;
			invertFlag = true;
			hasBackup = true;		
		}			
		// This check comes after the mode 1 check, but the two cannot both fire because mode holds
		// only one value.
		if(mode == 0) saveDataFile("1");
				
		// The interstitial is only created and given its unit id here. No ad request is made for
		// it at this point.
		Interstitial = new InterstitialAd(this);
		Interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// This request object is replaced at 715 before anything uses it.
		ar = new AdRequest.Builder().build();
		
		Banner = (RelativeLayout) findViewById(R.id.banner);
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.g);
        ar = new AdRequest.Builder().build();
        adView.loadAd(ar);
        // The banner view is added to the layout after loadAd has been called, so the ad can load
        // while the view is being attached.
        Banner.addView(adView);
}
    
}
