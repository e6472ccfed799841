/*
 * Builds a mirror effect on a bitmap: the image is centred, scaled so a rotation leaves no empty
 * corners, optionally flipped and rotated, then its left part is kept and a horizontally reversed
 * copy is placed beside it, with the seam set by a shift value. The fragment binds three seek bars
 * and two flip buttons to rotation, shift2, alpha and the flip factors. Dragging a bar re-renders
 * the small live bitmap, releasing it or flipping re-renders the preview bitmap, and processBitmap
 * renders the full bitmap. Each render crossfades the mirrored result with its source by alpha.
 */
package com.ZenvaLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.PixeristFXFree.R;

public class MirrorFragment  extends BaseFragment  implements SeekBar.OnSeekBarChangeListener{
	
	
	ImageView imageView;

	Context context;
	
	/**
	 * Half widths of the live, preview and full bitmaps and their negations, cached once in the
	 * constructor.
	 */
	int liveNegHalfWidth,previewNegHalfWidth,fullNegHalfWidth,liveHalfWidth,previewHalfWidth,fullHalfWidth;
	
	FragmentHost changeListener;
	FragmentHost applyListener;
	FragmentHost fullscreenListener;
	
	Button fullscreenButton,visibilityButton,flipVerticalButton,flipHozontalButton;
	/**
	 * Select extra mirror passes in the preview renderers; tripleMirror is checked first, so it
	 * wins when both are set.
	 */
	boolean tripleMirror = false,doubleMirror = false;
	
	int saturation = 0, gap = 20;
	
	/**
	 * shift1 holds the rotation bar position and shift2 the shift bar position, both 0..100 with
	 * 50 as neutral; the scale factors are 1 or -1 after flips.
	 */
	private int alpha = 255,
			rotation = 0, scaleXFactor = 1,scaleYFactor = 1,
			
			colorShift1 = 180,shift1 = 50,
			
			colorShift2 = 0,shift2 = 50;
	private int rotationBarId,shiftBarId,ignoredId,applyId;
	
	final int firstLayer = 1,secondLayer = 2, thirdLayer = 3;
	
	int layerMode  = firstLayer;
	
	View rootView;
	
	private SeekBar rotationBar,shiftBar,transparencyBar;
	
	public MirrorFragment() {
	}
	
	// escala minima para que a imagem rotacionada cubra toda a area original
	public static float computeRotationScale(Bitmap b0, int angle){

	    int w = b0.getWidth();
	    int h = b0.getHeight();

	    // The angle is folded into 0..90 degrees, since rotating by a or by 180-a gives a bounding
	    // box of the same size; for example 250 becomes 70 and -300 becomes 60.
	    int positive_angle = Math.abs( angle );

	    double radian;
	    if( positive_angle < 91 ){
	        radian = Math.toRadians( positive_angle );
	    } else if( positive_angle < 181 ){
	        radian = Math.toRadians( 180 - positive_angle );
	    } else if( positive_angle < 271 ){
	        radian = Math.toRadians( positive_angle - 180 );
	    } else {
	        radian = Math.toRadians( 360 - positive_angle );
	    }
	    
	    radian = Math.abs(radian);

	    double minScale;
	    // Divides the rotated extent by the shorter side: for 200x100 at 30 degrees, (200*0.5 +
	    // 100*0.866)/100 gives about 1.87, while at 0 degrees it is exactly 1.
	    if (w>h) {
		      minScale = (w*Math.sin(radian)+h*Math.cos(radian))/(double)h;			
		}
	    else{
	    	minScale = (h*Math.sin(radian)+w*Math.cos(radian))/(double)w;	
	    }

	   
	    return (float)minScale;
	}

	/**
	 * Same pipeline as mirrorBitmap, but static, taking rotation and the flip signs (1 or -1) as
	 * arguments instead of reading the fragment's fields; shift is the raw 0..100 bar value.
	 */
	public static Bitmap mirrorLayers(Bitmap originalBitmap,int shift,int rotation,int flipX,int flipY) {

        Bitmap bmResult = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        Bitmap bitmapShiftOriginal = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        Bitmap bitmapShiftedLeft = Bitmap.createBitmap(originalBitmap.getWidth()/2, originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        Bitmap bitmapShiftedRight = Bitmap.createBitmap(originalBitmap.getWidth()/2, originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);   
		
		Canvas canvasShiftOriginal = new Canvas(bitmapShiftOriginal);
		Canvas canvasShiftedLeft = new Canvas(bitmapShiftedLeft);
		Canvas canvasShiftedRight = new Canvas(bitmapShiftedRight);
        Canvas canvasMirror = new Canvas(bmResult);

		Paint paint = new Paint();
		Matrix shiftMatrix2 = new Matrix();
		Matrix mirroMatrixLeft = new Matrix();
		Matrix mirroMatrixRight = new Matrix();
		
		Matrix shiftedMatrixLeft = new Matrix();
		Matrix shiftedMatrixRight = new Matrix();
		shift = shift - 50;

		float scale = computeRotationScale(originalBitmap, rotation);


		shiftMatrix2.postTranslate(-(originalBitmap.getWidth() / 2), -(originalBitmap.getHeight() / 2));

		shiftMatrix2.postScale(flipX * scale, flipY * scale);
		
		shiftMatrix2.postRotate(rotation);

		shiftMatrix2.postTranslate((originalBitmap.getWidth() / 2), (originalBitmap.getHeight() / 2));



		canvasShiftOriginal.drawBitmap(originalBitmap,shiftMatrix2,paint);

		shiftedMatrixLeft.postTranslate((bitmapShiftOriginal.getWidth()/2)*shift/100, 0);

		canvasShiftedLeft.drawBitmap(bitmapShiftOriginal, shiftedMatrixLeft, paint);

		shiftedMatrixRight.postTranslate(-((bitmapShiftOriginal.getWidth()/2)*(100-shift)/100), 0);

		shiftedMatrixRight.postScale(-1, 1);

		canvasShiftedRight.drawBitmap(bitmapShiftOriginal, shiftedMatrixRight, paint);

		mirroMatrixLeft.postTranslate(0, 0);

		mirroMatrixRight.postTranslate(originalBitmap.getWidth()/2, 0);

		canvasMirror.drawBitmap(bitmapShiftedLeft,mirroMatrixLeft,paint);
		canvasMirror.drawBitmap(bitmapShiftedRight,mirroMatrixRight,paint);
		
	
		return  bmResult;
	}
	
	
	
	
	
	@SuppressLint("ValidFragment")
	public MirrorFragment(Context context,Bitmap newImageBitmap,ImageView imageView) {
		// setInputBitmap is given the new image first, because the following lines read the widths
		// of the live, preview and full bitmaps.
		setInputBitmap(newImageBitmap);
		this.imageView = imageView;
        liveNegHalfWidth =  - liveBitmap.getWidth()/2;
        previewNegHalfWidth =  - previewBitmap.getWidth()/2;
        fullNegHalfWidth =  - fullBitmap.getWidth()/2;
        liveHalfWidth = liveBitmap.getWidth()/2;
        previewHalfWidth = previewBitmap.getWidth()/2;
        fullHalfWidth = fullBitmap.getWidth()/2;
        this.context =  context;
     
        
	}


	public void prepareInput() {

	}
	
	@Override
	public Bitmap processBitmap(){
		
		// Full-resolution output is a single mirror pass crossfaded with fullBitmap by alpha,
		// whatever the preview pass flags are.
		System.gc();
		EffectApplier effectApplier = new EffectApplier();
		Bitmap mirrored = mirrorBitmap(fullBitmap, shift2);
		return   effectApplier.crossfadeWithContext(context, mirrored, fullBitmap, alpha);
		
	}
	
	@Override
	public String getName() {
		return "Espelho";
	}

	@Override
	public ImageView getImageView() {
		return imageView;
	}

	@Override
	public void setApplyListener(FragmentHost applyListener) {
		this.applyListener = applyListener;
	}

	@Override
	public void setFullscreenListener(FragmentHost fullscreenListener) {
		this.fullscreenListener = fullscreenListener;
	}

	@Override
	public void setChangeListener(FragmentHost changeListener) {
		this.changeListener = changeListener;
	}

	
	@Override
	public int[] buildParameterArray() {
		// Slot 0 is a fixed code; the rest are the values mirrorBitmap reads, with shift2 still in
		// bar units 0..100.
		parameterArray = new int[5];
		parameterArray[0] = 122;
		parameterArray[1] = shift2;
		parameterArray[2] = rotation;
		parameterArray[3] = scaleXFactor;
		parameterArray[4] = scaleYFactor;
		return parameterArray;
	}

	
	@Override
	public  void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
	}
	
	@Override
	public Bitmap getOriginalBitmap() {
		// Returns the preview resolution, not fullBitmap.
		return previewBitmap;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.edita_mirror, container,false);
			
		bindViews();
		
		return rootView;

	}
	
	
	public void bindViews(){
		
		fullscreenButton = (Button) rootView.findViewById(R.id.fullscreen);
		
		fullscreenButton.setOnClickListener(this);
		
		visibilityButton = (Button) rootView.findViewById(R.id.visibilidade);
		
		visibilityButton.setOnTouchListener(this);

		
		rotationBar = (SeekBar) rootView.findViewById(R.id.rotacao_mirror);

		// The listener is attached before setProgress, so a change of progress here already calls
		// onProgressChanged and renders the live bitmap.
		rotationBar.setOnSeekBarChangeListener(this);		
		
		rotationBar.setMax(100);
		
		// The rotation bar is restored from shift1, its stored position, not from the angle in
		// rotation.
		rotationBar.setProgress(shift1);		
		
		rotationBarId = rootView.findViewById(R.id.rotacao_mirror).getId();
		

		shiftBar = (SeekBar) rootView.findViewById(R.id.deslocamento_mirror);

		shiftBar.setOnSeekBarChangeListener(this);		
		
		shiftBar.setMax(100);
		
		shiftBar.setProgress(shift2);		
		
		shiftBarId = rootView.findViewById(R.id.deslocamento_mirror).getId();
		
		flipHozontalButton = (Button) rootView.findViewById(R.id.flip_horizontal);
		
		flipHozontalButton.setOnClickListener(this);	
		
		flipVerticalButton = (Button) rootView.findViewById(R.id.flip_vertical);
		
		flipVerticalButton.setOnClickListener(this);	
		
		

		transparencyBar = (SeekBar) rootView.findViewById(R.id.barra_transparencia_mirror);

		transparencyBar.setOnSeekBarChangeListener(this);		
		
		transparencyBar.setMax(100);
		
		// alpha runs 0..255 and the bar 0..100; a recreated view keeps the alpha set before.
		transparencyBar.setProgress(Math.round(alpha / 2.55f));		
		
		updatePreview();

	}

	
	/**
	 * Renders one mirror pass using a rotated full-size copy, two half-width strips cut from it,
	 * and the combined output; rotation and the flip factors are read from the fields, so they
	 * must be set before rendering.
	 */
	public Bitmap mirrorBitmap(Bitmap bitmap,int shift){

		Bitmap mirrored = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Bitmap rotated  =  Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Bitmap leftHalf =  Bitmap.createBitmap(bitmap.getWidth()/2, bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Bitmap  rightHalf =  Bitmap.createBitmap(bitmap.getWidth()/2, bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas rotatedCanvas = new Canvas(rotated);

		Canvas leftCanvas = new Canvas(leftHalf);

		Canvas rightCanvas =  new Canvas(rightHalf);

		Canvas finalCanvas = new Canvas(mirrored);

		Paint paint = new Paint();

		Matrix rotatedMatrix = new Matrix();

		Matrix leftMatrix = new Matrix();
		
		Matrix rightMatrix = new Matrix();

		Matrix leftPlacement = new Matrix();

		Matrix rightPlacement = new Matrix();		

		// Recentres the 0..100 bar value to -50..50, so 50 puts the seam at the image centre.
		shift = shift - 50;		

		float scale = computeRotationScale(bitmap, rotation);


		// Order matters: moving the centre to the origin first makes the scale, flip and rotation
		// happen about the image centre before it is moved back.
		rotatedMatrix.postTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));

		rotatedMatrix.postScale(scale*scaleXFactor,scale*scaleYFactor );

		rotatedMatrix.postRotate(rotation);

		rotatedMatrix.postTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);

		rotatedCanvas.drawBitmap(bitmap, rotatedMatrix, paint);

		// With width 400 and shift 20, the left strip is moved 40 px right, so it shows rotated
		// columns -40..159 and its first 40 columns stay transparent.
		leftMatrix.postTranslate( ((rotated.getWidth()/2)*shift)/100,0);

		leftCanvas.drawBitmap(rotated, leftMatrix, paint);

		// Translating by -160 and then negating x maps strip column c to rotated column 160-c, so
		// the right strip starts where the left strip ended and runs backwards; at shift 0 the
		// seam is column 200, the centre.
		rightMatrix.postTranslate( -(( (rotated.getWidth()/2)*(100-   shift))/100) ,0 );

		rightMatrix.postScale(-1, 1);

		rightCanvas.drawBitmap(rotated, rightMatrix, paint);

		leftPlacement.postTranslate(0, 0);

		// The reversed strip is placed at half the width, directly beside the left strip.
		rightPlacement.postTranslate(bitmap.getWidth()/2, 0);

		finalCanvas.drawBitmap(leftHalf, leftPlacement, paint);

		finalCanvas.drawBitmap(rightHalf, rightPlacement, paint);


		return  mirrored;


	}


	/**
	 * Renders the preview resolution into previewResult and shows it; runs after a bar is
	 * released, after a flip, and once from bindViews.
	 */
	public void updatePreview() {

		prepareInput();

		EffectApplier effectApplier = new EffectApplier();

		previewResult = mirrorBitmap(previewBitmap, shift2);


		if (tripleMirror) {
			previewResult = mirrorBitmap(previewResult, shift2);
			previewResult = mirrorBitmap(previewResult, shift2);
			// The triple branch stacks three mirror passes and crossfades the result with itself
			// rather than with previewBitmap.
			previewResult = effectApplier.crossfadeWithContext(context, previewResult, previewResult, alpha);
		}

		else if (doubleMirror) {
			// Each later pass mirrors the previous crossfaded result and blends it over that
			// result, so alpha is applied at all three passes.
			previewResult = effectApplier.crossfadeWithContext(context, previewResult, previewBitmap, alpha);			
			previewResult = effectApplier.crossfadeWithContext(context, mirrorBitmap(previewResult, shift2), previewResult, alpha);			
			previewResult = effectApplier.crossfadeWithContext(context, mirrorBitmap(previewResult, shift2), previewResult, alpha);
		}

		else{
			previewResult = effectApplier.crossfadeWithContext(context, previewResult, previewBitmap, alpha);			
		}		


		
		imageView.setImageBitmap(previewResult);
		
		imageView.invalidate();
		
	}

	/**
	 * Lighter counterpart of updatePreview for the live bitmap, run on every progress change while
	 * a bar is dragged; it has no doubleMirror branch.
	 */
	public void  refreshPreview(){

		EffectApplier effectApplier = new EffectApplier();

		prepareInput();

		liveResult = mirrorBitmap(liveBitmap, shift2);

		if (tripleMirror) {
			liveResult = mirrorBitmap(liveResult, shift2);
			liveResult = mirrorBitmap(liveResult, shift2);
			liveResult = effectApplier.crossfadeWithContext(context,liveResult, liveResult,alpha);
		}

		else{
			liveResult =  effectApplier.crossfadeWithContext(context,liveResult, liveBitmap,alpha);
		}		

		
		imageView.setImageBitmap(liveResult);
		
		imageView.invalidate();
	}


	@Override
	public void onClick(View v) {

		final int id = v.getId();

		if (id == ignoredId) {

			return;		
		}

		if (id == applyId) {

			changeListener.onCancel();

			return;
		}		

			
			 if(id == R.id.fullscreen){ fullscreenListener.onFullscreen();
			
			return; }
			
			else if(id == R.id.flip_horizontal){ 
				
				// The sign toggles between 1 and -1; mirrorBitmap multiplies it into the scale, so
				// the image is flipped about its centre before the halves are cut.
				scaleXFactor = -scaleXFactor;
				
				updatePreview();
			
			
			return; }
			
			else if(id == R.id.flip_vertical){
			
			scaleYFactor = -scaleYFactor;
			
			updatePreview();
			
			
			return; }
		
		
	}
	
	

	@Override
	public void onProgressChanged(SeekBar bar, int progress,
			boolean fromUser) {

		int id = bar.getId();

		if (id == shiftBarId) {
			shift2 = progress;
			refreshPreview();
			
		}

		else if (id == rotationBarId) {
			shift1 =  progress;
			
			// Maps bar 0..100 to -180..180 degrees; progress 75 gives (75-50)*3.6 = 90.
			rotation =   (int) ((progress-50)*3.6f);
			
			
			refreshPreview();
		}
		

		else if (id == R.id.barra_transparencia_mirror) {
			// Truncates into 0..255: progress 100 gives 255, 50 gives 127.
			alpha = (int) (progress*2.55f);
			refreshPreview();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar s) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar s) {
		// Dragging only renders the live bitmap; releasing renders the preview bitmap once with
		// the final values.
		updatePreview();
	}
	
	
	@Override
	public FilterConfig createParameters() {
		
		FilterConfig fp = new FilterConfig();
		
		fp.setType(111);
		
		fp.setOpacity(3);
		
		fp.setName("Espelho");
		
		fp.setLabel(0, "Saturaï¿½ï¿½o original");
		
		fp.setParam(0, saturation);
		
		fp.setLabel(1, "Deslocamento X layer 1");
		
		fp.setParam(1, shift1);
		
		fp.setLabel(2, "Color Shift layer 1");
		
		fp.setParam(2, colorShift1);
		
		fp.setLabel(3, "Deslocamento X layer 2");
		
		fp.setParam(3, shift2);
		
		fp.setLabel(4, "Color Shift layer 2");
		
		fp.setParam(4, colorShift2);
		
		fp.setLabel(5,"Transparencia");
		
		
		// Stores alpha in the transparency bar's 0..100 units; 127 rounds back to 50.
		fp.setParam(5, Math.round(alpha / 2.55f));
		
		return fp;		
		
	}

	@Override
	boolean allowsIntensityChanges() {
		
		return true;
	}


	@Override
	public int getAlpha() {		
		return alpha;
	}


}
