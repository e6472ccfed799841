/*
 * A crop editing fragment that keeps a mutable ARGB_8888 copy of the source bitmap and builds crop
 * boxes in that bitmap's pixel coordinates for the crop view. It inflates the crop layout, hands
 * itself to the crop view and hides the separate preview image view. resetCropRect adds a box at
 * the image origin, while applyAspect clears every existing box and adds one focused box centred
 * on the image, sized from the shorter side, the scale factor and the aspect fields.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.PixeristFXFree.R;

public class CropTool extends EffectFragment {

	private CropImgView cropView;
	private int aspectX = 0;
	private int aspectY = 0;
	private boolean squareCrop=true;
	private boolean centerCrop=true;
	private boolean unusedFlag=false;
	private boolean useAlpha=false;
	private final Handler handler = new Handler();
	/**
	 * Fraction of the bitmap's shorter side used as the crop box width in applyAspect.
	 */
	private float scale = 1;
	
	private boolean defaultAspect=true;
	
	LinearLayout menuLayout;
	String aspectLabel="livre";
	boolean applied;
	CropBox cropBox;
	private int bitmapWidth;
	private int bitmapHeight;
	
	
	/**
	 * Unlike the three-argument constructor, this one takes a scale and clears defaultAspect, so
	 * the aspect menu is hidden once the view exists.
	 */
	public CropTool(Context context, Bitmap rawBitmap, ImageView preview, float scale) {
		// Crop boxes are measured against this copy, while rawBitmap is only read for its size.
		workBitmap = rawBitmap.copy(Config.ARGB_8888, true);	
		this.context = context;
		this.previewView = preview;
		this.bitmapWidth = rawBitmap.getWidth();
		this.bitmapHeight = rawBitmap.getHeight();	
		this.scale=scale;
		defaultAspect=false;
	}
	

	
	public CropTool(Context context, Bitmap rawBitmap, ImageView preview) {
		workBitmap = rawBitmap.copy(Config.ARGB_8888, true);	
		this.context = context;
		this.previewView = preview;
			
		this.bitmapWidth = rawBitmap.getWidth();
		this.bitmapHeight = rawBitmap.getHeight();		
	}

	Bitmap workBitmap;

	@Override
	public View onCreateView(LayoutInflater miInflater, ViewGroup supView, Bundle bundle) {
		// Inflate the layout for this fragment
		View root = miInflater.inflate(R.layout.edita_crop, supView, false);
		cropView = (CropImgView) root.findViewById(R.id.image);
		cropView.setEditaCrop(this);
		
		menuLayout = (LinearLayout)root.findViewById(R.id.menu_sup);
		// Only instances built with a scale hide the aspect menu.
		if(defaultAspect==false) menuLayout.setVisibility(View.INVISIBLE);
		
		rootView=root;
		previewView.setVisibility(View.INVISIBLE);
		
		
		
		// When slides are enabled, the 9:16 aspect button is relabelled.
		if (PixeristMain.slideEnabled){	
			Button b916 = (Button)rootView.findViewById(R.id.aspect_9_16);
			b916.setText("Slide");	
		}
		

		return root;
	}
	
	
	
	
	void  resetCropRect() {
		Matrix displayMatrix = cropView.getImageMatrix();
		PointF topLeft = new PointF();
		topLeft.x *= 1f;
		topLeft.y *= 1f;
		CropBox cropBox = new CropBox(cropView);
		final int workWidth = workBitmap.getWidth();
		final int workHeight = workBitmap.getHeight();
		Rect imageRect = new Rect(0, 0, workWidth, workHeight);
		
		
		
		RectF cropRect = new RectF((int) topLeft.x, (int) topLeft.y, (int) topLeft.x, (int) topLeft.y); 
		// Traced from the origin point, the rect becomes (-5,-5,5,5), and the left check then
		// insets it by 5, leaving (0,0,0,0) before setup.
		cropRect.inset(-5, -5);
		if (cropRect.left < 0) cropRect.inset(-cropRect.left, -cropRect.left);
		if (cropRect.top < 0) cropRect.inset(-cropRect.top, -cropRect.top);
		if (cropRect.right > imageRect.right) cropRect.inset(cropRect.right - imageRect.right, cropRect.right - imageRect.right);
		if (cropRect.bottom > imageRect.bottom) cropRect.inset(cropRect.bottom - imageRect.bottom, cropRect.bottom - imageRect.bottom);
		
		// The box keeps a fixed ratio only when both aspect values are nonzero.
		cropBox.setup(displayMatrix, imageRect, cropRect, useAlpha, aspectX != 0 && aspectY != 0);
		cropView.addCropBox(cropBox);
	}
	
	
	void applyAspect() {
		CropBox cropBox = new CropBox(cropView);
		Matrix displayMatrix = cropView.getImageMatrix();
		final int workWidth = workBitmap.getWidth();
		final int workHeight = workBitmap.getHeight();
		Rect imageRect = new Rect(0, 0, workWidth, workHeight);
		
		
		int minimum = Math.min(workWidth, workHeight);
		int w = (int) (minimum * scale);
		int h = w;
		
		
		// 999 selects the whole image
		if (aspectX ==999) {
			aspectX = 0;
			w = workWidth;
			h = workHeight;
		}
		
		// Example: an 800x600 bitmap, scale 1 and aspect 16:9 give w=600 and h=9*600/16=337
		// (integer division), with offsets 100 and 131.
		if (aspectX != 0 && aspectY != 0) {
			if (aspectX > aspectY) {
				h = aspectY * w / aspectX;
			} else {
				w = aspectX * h / aspectY;
			}
		}
		
		int offsetX = (workWidth - w)/2;
		int offsetY = (workHeight - h)/2;
		
		float X = offsetX;
		float Y = offsetY;
		
	
		RectF cropRect = new RectF(X, Y, X+ w, Y+ h);
		
		
		cropBox.setup(displayMatrix, imageRect, cropRect, useAlpha, aspectX != 0 && aspectY != 0);
		// Clearing first leaves the new box as the only one on the view.
		cropView.cropBoxes.clear();
		

		cropView.addCropBox(cropBox);
		cropBox.setFocused(true);
	}
	
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		
		
		initListeners();
	}

	private void initListeners() {
	}
}
