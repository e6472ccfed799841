/*
 * An image view that fits a bitmap into the view, lets the user move a pair of control handles and
 * pinch to change a zoom matrix, and draws a blended result with a circle marking the first
 * handle. onMeasure computes the fit scale and margins and flags re-centring; onDraw converts
 * handle 0 to image coordinates, and when needsRender is set it renders a gradient mask from that
 * point with GradientFill and passes it to EffectApplier to produce blurredBitmap. setImageBitmap
 * must run before measuring and drawing, because the image size, originalCopy and sourceBitmap all
 * come from it.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

public class EditaBlurView extends androidx.appcompat.widget.AppCompatImageView
{
  /**
   * Half of the unused space on each axis after fitting, so the fitted image is centred; set in
   * onMeasure.
   */
  float marginX;
  float marginY;
  float viewWidth;
  float viewHeight;
  /**
   * Fit factor, the smaller of the view-to-image ratios, so the whole image fits; recomputed in
   * onMeasure and at the start of onDraw.
   */
  float scale;
  
  float maxTranslateX;
  float maxTranslateY;

  /**
   * View size minus both margins, which is the fitted image's on-screen size at zoom 1. Example: a
   * 1000x800 view and a 1000x1000 image give 800x800.
   */
  float contentWidth;
  float contentHeight;

  float imageWidth;
  float imageHeight;

  Matrix imageMatrix;
  int imgScaleType = 0;
  /**
   * Nine-entry buffer reused by each getValues call in onScale; MTRANS_X and MTRANS_Y index the
   * translation within it.
   */
  float matrixValues[];

  PointF lastPoint = new PointF();
  PointF startPoint = new PointF();

  ScaleGestureDetector scaleDetector;
  /**
   * zoomScale is kept inside [minZoom, maxZoom]; maxZoom can be changed with setMaxZoom.
   */
  float minZoom = 1f;
  float maxZoom = 3f;

  float zoomScale = 1f;
  private static final int ZOOM = 2;

  private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
  {

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
	  float mScaleFactor = detector.getScaleFactor();
	  float prevScale = zoomScale;
	  zoomScale *= mScaleFactor;

	  // When the product passes a bound, the step factor is recomputed so the matrix lands exactly
	  // on the bound. Example: zoom 2.5 and factor 1.5 give 3.75, so zoom becomes 3 and the factor
	  // becomes 3 / 2.5 = 1.2.
	  if (zoomScale > maxZoom)
	  {
		zoomScale = maxZoom;
		mScaleFactor = maxZoom / prevScale;
	  }
	  else if (zoomScale < minZoom)
	  {
		zoomScale = minZoom;
		mScaleFactor = minZoom / prevScale;
	  }

	  // How far the content may shift left or up at this zoom. Example: view 1000, marginX 100, zoom 2
	  // gives 2000 - 1000 - 400 = 600. At zoom 1 this is -2*marginX, so there is no room to pan.
	  maxTranslateX = (viewWidth * zoomScale) - viewWidth - (2 * marginX * zoomScale);
			maxTranslateY = (viewHeight * zoomScale) - viewHeight - (2 * marginY * zoomScale);
			
			// While either zoomed side still fits inside the view, scaling pivots on the view
			// centre rather than on the gesture focus, and on zoom-out only one axis is pulled
			// back into range.
			if(contentWidth * zoomScale <= viewWidth
	  || contentHeight * zoomScale <= viewHeight)
	  {
		imageMatrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);

		//Minimizada!
		if(mScaleFactor < 1)
		{
		  //pega com dados da matriz
		  imageMatrix.getValues(matrixValues);	
		  // Translation is kept in [-maxTranslate, 0]. Example: y 50 gets postTranslate(0, -50),
		  // which puts the top edge back at 0.
		  float x = matrixValues[Matrix.MTRANS_X];
		  float y = matrixValues[Matrix.MTRANS_Y];

		  if(mScaleFactor < 1)
		  {
			// Math.round makes a width of 999.6 in a 1000-wide view count as 1000, so the x branch
			// is taken rather than the y branch.
			if(Math.round(contentWidth * zoomScale) < viewWidth)
			{
			  if(y < -maxTranslateY)
			  {
				imageMatrix.postTranslate(0, -(y + maxTranslateY));
			  } 
			  else if(y > 0)
			  {
				imageMatrix.postTranslate(0, -y);
			  }
			} 
			else
			{
			  if(x < -maxTranslateX)
			  {
				imageMatrix.postTranslate(-(x + maxTranslateX), 0);
			  } 
			  else if(x > 0)
			  {
				imageMatrix.postTranslate(-x, 0);
			  }
			}
		  }
		}

	  } else
	  {
		// Both sides overflow the view, so scaling follows the pinch focus; only a shrinking step
		// clamps x and y, and growing steps are left unclamped.
		imageMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

		imageMatrix.getValues(matrixValues);		
		float x = matrixValues[Matrix.MTRANS_X];
		float y = matrixValues[Matrix.MTRANS_Y];

		if(mScaleFactor < 1)
		{
		  if(x < -maxTranslateX)
		  {
			imageMatrix.postTranslate(-(x + maxTranslateX), 0);
		  } 
		  else if(x > 0)
		  {
			imageMatrix.postTranslate(-x, 0);
		  }

		  if(y < -maxTranslateY)
		  {
			imageMatrix.postTranslate(0, -(y + maxTranslateY));
		  } 
		  else if(y > 0)
		  {
			imageMatrix.postTranslate(0, -y);
		  }
		}
	  }

	  return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
	  // Returning true keeps the detector delivering onScale for this gesture.
	  imgScaleType = ZOOM;
	  return true;
	}
  }
  
  /**
   * Builds the mask from centroDegX/Y to bordaDegX/Y; the points are set again before each render.
   */
  GradientFill renderer;

  public EditaBlurView(Context context, AttributeSet as)
  {
	super(context, as);

	renderer = new GradientFill();
	renderer.setPalette(new RangeIntMapper(Color.rgb(0xFF, 0xFF, 0xFF), Color.rgb(0x0, 0x0, 0x0)));

	// Inicializar controles apenas se não existirem
	if(handlePoints[0] == null)
	{
	  handlePoints[0] = new Point();
	  handlePoints[0].x = 0;
	  handlePoints[0].y = 0;
	  handlePoints[1] = new Point();
	  handlePoints[1].x = 100;
	  handlePoints[1].y = 100;
	  selectedIndex = 1;
	  activeHandle = 1;

	  int i = 0;
	  for(Point pt : handlePoints)
	  {
		// Each ControlHandle keeps the same Point object as handlePoints, so moving a control also
		// moves the point that onDraw reads.
		controls.add(new ControlHandle(getContext(), com.PixeristFXFree.R.drawable.white_scrubber_control_pressed_holo, pt, i++));		
	  }

	  // Vector from handle 0 to handle 1, (100, 100) here, that ACTION_MOVE keeps constant.
	  offsetDx = controls.get(1).getX() - controls.get(0).getX();
	  offsetDy = controls.get(1).getY() - controls.get(0).getY();
	}
	setupTouch(context);
  }

  private void setupTouch(Context c)
  {

	super.setClickable(false);

	this.context = c;
	scaleDetector = new ScaleGestureDetector(c, new ScaleListener());

	imageMatrix = new Matrix();
	// Placeholder transform; onMeasure replaces it with setScale, which resets the matrix.
	imageMatrix.setTranslate(1f, 1f);
	matrixValues = new float[9];
	setImageMatrix(imageMatrix);
	// ImageView applies the image matrix only in MATRIX scale type.
	setScaleType(ScaleType.MATRIX);
	this.setOnTouchListener(new OnTouchListener()
	{
	  @Override
	  public boolean onTouch(View v, MotionEvent event)
	  {
		int x = (int)event.getX();
		int y = (int)event.getY();
		int action = event.getAction();
		switch(action)
		{
		  case MotionEvent.ACTION_UP:		
			Log.v("---------> TOUCH ACTION UP", "1");
			// Only the up event flags a render, so while dragging, onDraw moves the circle over
			// the last blurredBitmap and the mask is rebuilt once the finger lifts.
			needsRender = true;
			break;
		  case MotionEvent.ACTION_POINTER_UP:
			Log.v("---------> TOUCH ACTION POINTER UP", "1");
			break;

		  case MotionEvent.ACTION_DOWN:
		  {
			Log.v("---------> TOUCH ACTION DOWN", "1");
			performClick();			
			// Clears the selection to -1, then scans handles from last to first and takes the
			// first whose bitmap is wider than radius; index 1 or 3 gives activeHandle 2, and any
			// other index gives 1. The touch position is not part of this test.
			if(handlePoints[0] != null)
			{
			  selectedIndex = -1;
			  activeHandle = -1;
			  for(int i = controls.size() - 1; i >= 0; i--)
			  {
				ControlHandle h = controls.get(i);
				paint.setColor(Color.CYAN);
				if((double)radius < (double)h.getBitmapWidth())
				{
				  selectedIndex = h.getIndex();
				  if(selectedIndex == 1 || selectedIndex == 3)
				  {
					activeHandle = 2;
				  }
				  else
				  {
					activeHandle = 1;
				  }

				  invalidate();
				  break;
				}
				invalidate();
			  }
			}
		  }
		  break;
		  case MotionEvent.ACTION_MOVE:
		  {	
			Log.v("---------> TOUCH ACTION MOVE", "1");			
			// Simple scrubbing for the first control point	
			selectedIndex = 0;

			if(selectedIndex == 1)
			{
			  controls.get(selectedIndex).setX(x);
			  controls.get(selectedIndex).setY(y);

			  offsetDx = controls.get(1).getX() - controls.get(0).getX();
			  offsetDy = controls.get(1).getY() - controls.get(0).getY();
			}
			else
			{
			  if(selectedIndex == 0)
			  {
				controls.get(selectedIndex).setX(x);
				controls.get(selectedIndex).setY(y);

				controls.get(1).setX(controls.get(0).getX() + offsetDx);
				controls.get(1).setY(controls.get(0).getY() + offsetDy);
			  }
			}
			paint.setColor(Color.CYAN);
			invalidate();
		  }
		  break;
		}
		invalidate();
		return true;
	  }
	});
  }

  void requestRedraw()
  {
	needsRender = true;
  }
  /**
   * When true, onDraw rebuilds regionBitmap and blurredBitmap. It is set by a touch up,
   * requestRedraw, setBmp, setImageBitmap and onMeasure, and is cleared after a render.
   */
  boolean needsRender = true;
  /**
   * When true, onDraw re-centres the handles on the image; set by onMeasure.
   */
  boolean needsInit = true;

  /**
   * Wraps a handle bitmap decoded from a resource and a shared Point; the setters write straight
   * into that Point.
   */
  static class ControlHandle
  {
	Bitmap bitmap;
	Context context;
	Point point;
	int index;

	public ControlHandle(Context c, int controlImg, Point point, int index)
	{
	  this.index = index;
	  this.bitmap = BitmapFactory.decodeResource(c.getResources(), controlImg);
	  this.context = c;
	  this.point = point;
	}
	public int getBitmapHeight()
	{
	  return bitmap.getHeight();
	}
	public int getIndex()
	{
	  return index;
	}
	public int getBitmapWidth()
	{
	  return bitmap.getWidth();
	}
	public int getX()
	{
	  return point.x;
	}
	public int getY()
	{
	  return point.y;
	}
	public void setX(int x)
	{
	  point.x = x;
	}
	public void setY(int y)
	{
	  point.y = y;
	}
  }

  boolean isDragging = false;
  /**
   * Circle radius in image pixels, since it is drawn after canvas.scale; it also sets the gradient
   * length. Changed by setScale.
   */
  float radius = 150;
  int offsetDx;
  int offsetDy;
  /**
   * Gradient start and end in image coordinates, written by onDraw: the start is clamped handle 0,
   * and the end lies 2 * radius below it. Example: centre (400, 300) with radius 150 gives end
   * (400, 600).
   */
  int centroDegX;
  int centroDegY;
  int bordaDegX;
  int bordaDegY;
  Point[] handlePoints = new Point[2];
  private int selectedIndex;
  int activeHandle = -1;
  int minX;
  int minY;
  int maxX;
  int maxY;
  Context context;
  private ArrayList<ControlHandle> controls = new ArrayList<ControlHandle>();
  /**
   * setImageBitmap makes sourceBitmap and originalCopy separate mutable copies of the image;
   * setBmp replaces only sourceBitmap.
   */
  Bitmap sourceBitmap;
  Bitmap originalCopy;
  Bitmap blurredBitmap;
  Bitmap regionBitmap; // Região da imagem selecionada para o efeito

  /**
   * Uses the centre and edge from the most recent onDraw, so before the first draw both are 0.
   */
  public Bitmap getCroppedBitmap()
  {
	Point start = new Point(centroDegX, centroDegY);
	Point end = new Point(bordaDegX, bordaDegY);

	renderer.setStartPoint(start);
	renderer.setEndPoint(end);

	return renderer.render(sourceBitmap);
  }

  /**
   * Only ret's width and height are used: the gradient is rendered from sourceBitmap and then
   * filtered-scaled to that size.
   */
  public Bitmap getScaledBitmap(Bitmap ret)
  {
	// Obter dimensões da imagem original
	int newWidth = ret.getWidth();
	int newHeight = ret.getHeight();

	Point start = new Point(centroDegX, centroDegY);
	Point end = new Point(bordaDegX, bordaDegY);

	renderer.setStartPoint(start);
	renderer.setEndPoint(end);
	Bitmap gradient = renderer.render(sourceBitmap);
	return Bitmap.createScaledBitmap(gradient, newWidth, newHeight, true);
  }

  /**
   * Draws in image coordinates, offset by the margins and scaled by the fit factor. Example: a
   * 1000x800 view and a 2000x1000 image give scale 0.5, marginX 0, marginY 150.
   */
  protected void onDraw(Canvas canvas)
  {
	scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
	canvas.translate(marginX, marginY);
	canvas.scale(scale, scale);
	setFocusable(true);
	// Handles are missing, so nothing is drawn after the canvas transform.
	if(handlePoints[1] == null)
	{
	  return;
	}

	minY = 0;
	minX = 0;
	maxY = (int)imageHeight;
	maxX = (int)imageWidth;

	if(needsInit)
	{
	  // Places handle 0 at the image centre in view coordinates and handle 1 150 px right and
	  // down. Example: image 2000x1000, scale 0.5, margins 0 and 150 give (500, 400) and (650,
	  // 550).
	  int calcX = (int)((int)(scale * (int)(imageWidth / 2)) + marginX);
	  int calcY = (int)((int)(scale * (int)(imageHeight / 2)) + marginY);
	  // Simula um centro correspondente ao que seria se a imagem estivesse alinhada ao Canvas

	  handlePoints[0].set(calcX, calcY);
	  handlePoints[1].set(calcX + 150, calcY + 150);

	  // The controls share these Points, so the offset becomes (150, 150).
	  offsetDx = controls.get(1).getX() - controls.get(0).getX();
	  offsetDy = controls.get(1).getY() - controls.get(0).getY();

	  needsInit = false;
	}

	// Sempre manter dentro dos limites da área de desenho do Canvas
	int x1 = (int)((handlePoints[0].x - marginX) / scale);
	// Handle 0 is converted from view to image coordinates by removing the margin and dividing by
	// scale. Example: x 600, marginX 100, scale 0.5 gives 1000.
	int y1 = (int)((handlePoints[0].y - marginY) / scale);

	x1 = x1 < minX ? minX : x1;
	y1 = y1 < minY ? minY : y1;
	x1 = x1 > maxX ? maxX : x1;
	y1 = y1 > maxY ? maxY : y1;

	// Keeps the result and the circle inside the image rectangle, out of the margins.
	canvas.clipRect(0, 0, (int)imageWidth, (int)imageHeight);

	centroDegX = x1;
	centroDegY = y1;

	bordaDegX = x1;
	bordaDegY = (int)radius * 2 + y1;

	// regionBitmap must be rendered before applyBlur reads it. needsRender starts true, so the
	// first draw always produces a blurredBitmap.
	if(needsRender)
	{
	  regionBitmap = getCroppedBitmap(); // Obter região da imagem
	  applyBlur(); // Aplicar efeito sobre a imagem
	  needsRender = false;
	}
	canvas.drawBitmap(blurredBitmap, 0, 0, paint); // Desenha o resultado
	paint.setAntiAlias(true);
	paint.setDither(true);
	paint.setStrokeJoin(Paint.Join.ROUND);	
	paint.setStrokeWidth(5);
	paint.setStyle(Paint.Style.STROKE);
	paint.setColor(Color.parseColor("#AAFFFFFF")); // Desenha o círculo	

	paint.setStrokeWidth(2);

	canvas.drawCircle(x1, y1, radius, paint);

	paint.setColor(Color.BLUE);
	paint.setTextSize(18);

	paint.setStrokeWidth(0);
  }
  Paint paint = new Paint();

  /**
   * Uses the spec sizes as the view size whatever the mode, fits the image, resets zoom to 1 and
   * rebuilds the matrix as scale plus margin translation. Example: a 1000x800 view and a 1000x1000
   * image give scale 0.8, marginX 100, marginY 0.
   */
  protected void onMeasure(int wMeasureSpec, int hMeasureSpec)
  {
	super.onMeasure(wMeasureSpec, hMeasureSpec);

	viewWidth = MeasureSpec.getSize(wMeasureSpec);
	viewHeight = MeasureSpec.getSize(hMeasureSpec);

	float scaleX = viewWidth / imageWidth;
	float scaleY = viewHeight / imageHeight;
	scale = Math.min(scaleX, scaleY);
	
	imageMatrix.setScale(scale, scale);
	setImageMatrix(imageMatrix);

	zoomScale = 1;

	float redundantYSpace = (viewHeight - (scale * imageHeight));
	float redundantXSpace = (viewWidth - (scale * imageWidth));
	marginY = redundantYSpace / 2;
	marginX = redundantXSpace / 2;
	
	imageMatrix.postTranslate(marginX, marginY);

	contentWidth = viewWidth - 2 * marginX;
	contentHeight = viewHeight - 2 * marginY;

	maxTranslateX = (viewWidth * zoomScale) - viewWidth - (2 * marginX * zoomScale);
	maxTranslateY = (viewHeight * zoomScale) - viewHeight - (2 * marginY * zoomScale);
	setImageMatrix(imageMatrix);

	// OBRIGATÓRIO para que seja calculado um centro de referência com base no tamanho e proporção da imagem
	needsInit = true;
	// Re-centring moves the gradient points, so the mask is rebuilt as well.
	needsRender = true;
  }

  /**
   * Leaves originalCopy, the image size and the displayed drawable as they were.
   */
  public void setBmp(Bitmap b)
  {
	this.sourceBitmap = b;
	needsRender = true;
  }

  @Override
  public void setImageBitmap(Bitmap bm)
  {
	super.setImageBitmap(bm);
	// A null bitmap reaches only super; the size and copies from the previous image stay in place.
	if(bm != null)
	{
	  imageWidth = bm.getWidth();
	  imageHeight = bm.getHeight();

	  originalCopy = bm.copy(Bitmap.Config.ARGB_8888, true);
	  sourceBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
	  needsRender = true;
	}
  }
  EffectApplier processor = new EffectApplier();

  public void applyBlur()
  {
	blurredBitmap = EffectApplier.maskBlendWithContext(context, originalCopy, sourceBitmap, regionBitmap);
  }

  /**
   * Changes only the radius; the mask uses it at the next render flagged elsewhere.
   */
  void setScale(float scale)
  {
	radius = scale;
  }

  public int getBordaDegX()
  {
	return bordaDegX;
  }

  public int getBordaDegY()
  {
	return bordaDegY;
  }

  public int getCentroDegX()
  {
	return centroDegX;
  }

  public int getCentroDegY()
  {
	return centroDegY;
  }

  public Bitmap getImage()
  {
	return blurredBitmap;
  }

  /**
   * A zoomScale already above the new maximum is brought down only on the next scale event.
   */
  public void setMaxZoom(float x)
  {
	maxZoom = x;
  }
}
