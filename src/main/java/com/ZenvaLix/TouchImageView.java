/*
 * Shows an image through a matrix and lets the user either pan and pinch-zoom it or paint brush
 * strokes on it, depending on which touch listener setModoInteracao installs. Both listeners feed
 * a ScaleGestureDetector, whose listener scales imageMatrix within zoom bounds, while the draw
 * listener maps touches through the inverse matrix so strokes are stored in bitmap pixels as
 * BrushStroke records in paths. On each draw-mode frame, onDraw clears the mask to the background
 * colour and repaints every stored stroke onto it. When a background bitmap of matching size is
 * set, onDraw passes it, the original image and the mask to EffectApplier and shows the result
 * through imageMatrix. setImageBitmap must run before drawing, undo, clear or setMostraPath, since
 * those use the bitmaps and mask canvas it creates, and onMeasure uses the image size it stores.
 */
package com.ZenvaLix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.path.ShapePath;
import androidx.core.view.MotionEventCompat;

import java.util.ArrayList;

/**
 * Holds the view-to-bitmap matrix, the zoom bounds and the stroke list, which the two touch
 * listeners, the scale listener and onDraw all read and write.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Both touch listeners pass every event here, so a pinch is recognised in either interaction
     * mode.
     */
    ScaleGestureDetector scaleDetector;
    public ShapePath currentPath;
    public Paint strokePaint;
    private boolean fillEnabled;
    private boolean smoothEnabled;
    private int strokeWidth;
    /**
     * What onDraw finally draws through imageMatrix; in draw mode it is replaced each frame by
     * originalBitmap or by the blend result.
     */
    private Bitmap displayBitmap;
    /**
     * Draws into mask; it is created in setImageBitmap, so it is null until an image has been set.
     */
    private Canvas maskCanvas;
    private Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    public float brushBlurRadius;
    /**
     * Unedited RGB_565 copy of the image; the undo and clear methods restore displayBitmap from
     * it.
     */
    private Bitmap originalBitmap;
    /**
     * Compared against interactionMode: 1 is drawing and 0 is zoom, and onDraw repaints strokes
     * only in drawing mode.
     */
    public static int MODE_DRAW = 1;
    public static int MODE_ZOOM = 0;
    /**
     * Last point added to the current path, in bitmap pixels; an X of -1 marks a stroke cut off by
     * a pinch, after which continueStroke and endStroke add nothing.
     */
    private float lastTouchX;
    private float lastTouchY;
    private Bitmap backgroundBitmap;



    private int backgroundColor = DEFAULT_BACKGROUND;


    private  MaskFilter blurFilter;
    private  MaskFilter embossFilter;
    /**
     * Static, so every instance shares it; startStroke converts it into each new stroke's width.
     */
    public static int currentBrushSize = 80;
    public Bitmap mask;
    public boolean needsRedraw = true;
    public boolean pendingRedraw = false;
    public int brushSize = 80;
    public int brushColor = -1;
    public boolean showPaths = true;

    /**
     * Being static, it is assigned before backgroundColor's instance initializer reads it.
     */
    public static int DEFAULT_BACKGROUND = 0xFF000000;
    /**
     * Static and written by both setBrushColor and setModoBorracha, so the last call wins for
     * every instance; startStroke copies it into each stroke.
     */
    private static int paintColor = 0xFFFFFFFF;
    boolean eraserMode = true;

    /**
     * Set in onMeasure from the measure specs, in view pixels.
     */
    float viewWidth, viewHeight;
    /**
     * Largest negative translation allowed on each axis at the current zoom; the pan and scale
     * code keep the translation between -maxOffset and 0.
     */
    float maxOffsetX, maxOffsetY;
    /**
     * On-screen size of the fitted image at zoom 1, in view pixels.
     */
    float contentWidth, contentHeight;
    /**
     * Bitmap size in pixels, stored by setImageBitmap and used by onMeasure to fit the image.
     */
    float imageWidth, imageHeight;

    /**
     * Maps bitmap pixels to view pixels: the fit scale and centring from onMeasure, then every
     * pinch and pan; the draw listener inverts it.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    float[] matrixValues;
    float offsetX, offsetY;
    /**
     * 0 when idle, 1 while one finger pans, and ZOOM during a pinch; the zoom listener pans only
     * in state 1.
     */
    int touchState = 0;

    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    float minZoom = 1.0f;
    float maxZoom = 10;
    /**
     * Pinch factor relative to the fitted size, kept within minZoom and maxZoom; scale is the fit
     * factor, and together they give the total bitmap-to-view scale.
     */
    float zoom = 1f;
    float scale = 1.0f;
    Context context;

    public int interactionMode = 0;
    int previousMode = NONE;
    int previousState = 0;
    public int activePointer = -1;
    /**
     * Number of strokes at the end of paths that undoStrokes removes; entering draw mode and
     * setting a background reset it to 0.
     */
    public int strokeCount = 0;

    /**
     * getPaths returns this same list, so changes made through it show up at the next draw-mode
     * frame.
     */
    public ArrayList<BrushStroke> paths = new ArrayList<>();


    /**
     * One stroke's colour, width, fill, smoothing, blur radius and geometry, fixed when the stroke
     * starts; Parcelable so strokes can go into a Bundle or Intent.
     */
    public static class BrushStroke implements Parcelable {
        public int color;
        public boolean filled;
        public boolean smoothed;
        public int width;
        public ShapePath path;
        public float blurRadius;

        public BrushStroke(int color, boolean filled, boolean smoothed, int width, float blurRadius, ShapePath path) {

            this.color = color;
            this.filled = filled;
            this.smoothed = smoothed;
            this.width = width;
            this.path = path;
            this.blurRadius = blurRadius;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, with booleans as single
         * bytes of 1 or 0; changing the order in one place without the other misreads every later
         * field.
         */
        protected BrushStroke(Parcel in) {
            color = in.readInt();
            filled = in.readByte() != 0;
            smoothed = in.readByte() != 0;
            width = in.readInt();
            path = in.readParcelable(ShapePath.class.getClassLoader());
            blurRadius = in.readFloat();
        }

        /**
         * Parcelable needs this static CREATOR field to rebuild strokes and arrays of strokes from
         * a Parcel.
         */
        public static final Creator<BrushStroke> CREATOR = new Creator<BrushStroke>() {
            @Override
            public BrushStroke createFromParcel(Parcel in) {
                return new BrushStroke(in);
            }

            @Override
            public BrushStroke[] newArray(int size) {
                return new BrushStroke[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(color);
            dest.writeByte((byte) (filled ? 1 : 0));
            dest.writeByte((byte) (smoothed ? 1 : 0));
            dest.writeInt(width);
            dest.writeParcelable(path, flags);
            dest.writeFloat(blurRadius);
        }
    }

    /**
     * Constructor method used to initialize the TouchImageView
     * @param context image context
     * {@link Context}
     * @param attrs auxiliary variable
     * {@link AttributeSet}
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    /**
     * Method responsible for initializing the contexts and
     * variables that will be used in the TouchImageView
     * @param context image context
     * {@link ScaleGestureDetector}
     */
    private void initView(Context context){
        // Makes the view clickable; the zoom listener calls performClick on each ACTION_DOWN.
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Temporary only: onMeasure calls setScale on the matrix, which replaces this translation.
        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // onDraw does not call super and concatenates imageMatrix itself, so the matrix it holds
        // decides placement.
        setScaleType(ScaleType.MATRIX);
        // Pans the image with one finger within the bounds set by maxOffsetX and maxOffsetY;
        // pinches are handled by the scale listener.
        zoomTouchListener = new OnTouchListener() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs first so onScaleBegin can set touchState to ZOOM before the switch, which
                // keeps two-finger moves from also panning.
                scaleDetector.onTouchEvent(event);
                PointF curr = new PointF(event.getX(), event.getY());
                imageMatrix.getValues(matrixValues);
                float curX = matrixValues[Matrix.MTRANS_X];
                float curY = matrixValues[Matrix.MTRANS_Y];
                float deltaX = 0f, deltaY = 0f;

                // getAction keeps the pointer index bits, so the ACTION_POINTER_UP case matches
                // only when the pointer at index 0 lifts; other pointer-ups match no case.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_POINTER_UP:
                        // Leaves pan state after a pinch, so the remaining finger does not pan
                        // until a new ACTION_DOWN.
                        touchState = 0;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        performClick();
                        lastPoint.set(event.getX(), event.getY());
                        startPoint.set(lastPoint);
                        touchState = 1;
                        break;

                    case MotionEvent.ACTION_UP:
                        // a pointer was lifted
                        touchState = 0;
                        int moveX = (int) Math.abs(curr.x - startPoint.x);
                        int moveY = (int) Math.abs(curr.y - startPoint.y);
                        break;


                    case MotionEvent.ACTION_MOVE:
                        // Keeps the translation in the range from -maxOffset to 0. For example,
                        // with curX -50 and a move of deltaX 80, curX + deltaX is 30, which is
                        // above 0, so deltaX becomes 50 and the image stops at x = 0.
                        if (touchState == 1) {
                            deltaX = curr.x - lastPoint.x;
                            deltaY = curr.y - lastPoint.y;
                            // If the zoomed image is narrower than the view, horizontal panning is
                            // frozen and only Y is clamped; if it is shorter, vertical panning is
                            // frozen instead.
                            float bitmapWidth = Math.round(contentWidth * zoom);
                            float bitmapHeight = Math.round(contentHeight * zoom);
                            if (bitmapWidth < viewWidth) {
                                deltaX = 0;
                                if (curY + deltaY > 0)
                                    deltaY = -curY;
                                else if (curY + deltaY < -maxOffsetY)
                                    deltaY = -(maxOffsetY + curY);
                            } else if (bitmapHeight < viewHeight) {
                                deltaY = 0;
                                if (curX + deltaX > 0)
                                    deltaX = -curX;
                                else if (curX + deltaX < -maxOffsetX)
                                    deltaX = -(maxOffsetX + curX);
                            } else {
                                if (curX + deltaX > 0)
                                    deltaX = -curX;
                                else if (curX + deltaX < -maxOffsetX)
                                    deltaX = -(maxOffsetX + curX);
                                if (curY + deltaY > 0)
                                    deltaY = -curY;
                                else if (curY + deltaY < -maxOffsetY)
                                    deltaY = -(maxOffsetY + curY);
                            }

                            imageMatrix.postTranslate(deltaX, deltaY);
                            // Updated only after a pan step, so each move is measured from the
                            // previous applied position.
                            lastPoint.set(curr.x, curr.y);
                        }

                        break;

                }

                // Applied on every event, whatever its action, so the view always redraws with the
                // current matrix.
                setImageMatrix(imageMatrix);
                invalidate();
                return true; // indicate event was handled
            }
        };
        // Turns single-finger touches into stroke points in bitmap pixels; while more than one
        // finger is down it only feeds the scale detector.
        drawTouchListener = new OnTouchListener() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                previousMode = interactionMode;
                int x;
                int y;
                // interactionMode is also read by onDraw, so while two fingers are down onDraw
                // skips stroke repainting and shows the last displayBitmap.
                if(event.getPointerCount()>1){
                    x = (int) MotionEventCompat.getX(event,pointerIndex);
                    y = (int) MotionEventCompat.getY(event,pointerIndex);
                    interactionMode = MODE_ZOOM;
                }else{
                    x = (int) MotionEventCompat.getX(event,pointerIndex);
                    y = (int) MotionEventCompat.getY(event,pointerIndex);
                    interactionMode = MODE_DRAW;
                }
                // Still called in draw mode so pinch-zoom works there; onScaleBegin also marks the
                // current stroke as interrupted.
                scaleDetector.onTouchEvent(event);
                PointF curr = new PointF(x, y);
                imageMatrix.getValues(matrixValues);
                float curX = matrixValues[Matrix.MTRANS_X];
                float curY = matrixValues[Matrix.MTRANS_Y];

                // Returns before any stroke handling, so a second finger never adds points.
                if (interactionMode == MODE_ZOOM) {
                    return true; // indicate event was handled
                }
                // Pointer 0's view coordinates are mapped back into bitmap pixels, so strokes do
                // not depend on zoom or pan. With scale 0.5 and translation (0, 100), touch (200,
                // 300) maps to (400, 400).
                float[] touchPoint = new float[] { event.getX(), event.getY() };

                // Create an inverse matrix to invert the mapping
                Matrix mappingMatrix = new Matrix();
                // If the matrix cannot be inverted, invert leaves mappingMatrix as the identity,
                // and the touch point is used unmapped.
                imageMatrix.invert(mappingMatrix);

                // Map touch point using the inverse matrix
                mappingMatrix.mapPoints(touchPoint);

                // touchPoint now contains the mapped coordinates
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each ACTION_DOWN starts a new stroke; strokes are never continued across
                        // separate touches.
                        startStroke(touchPoint[0], touchPoint[1]);
                        invalidate();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        continueStroke(touchPoint[0], touchPoint[1]);
                        invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        endStroke();
                        invalidate();
                        break;
                }

                return true; // Indicate that the touch event has been handled
            }

            };


        setOnTouchListener(zoomTouchListener);
        setImageMatrix(imageMatrix);
        invalidate();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(paintColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        strokePaint.setAlpha(0xff);
        embossFilter = new EmbossMaskFilter(new float[] {1, 1, 1}, 0.4f, 6, 3.5f);

    }

    /**
     * Adds a quadratic segment only after a move of at least 4 bitmap pixels on either axis. It
     * uses the previous point as the control point and the midpoint as the end. From (10, 10) to
     * (16, 12) it adds quadTo(10, 10, 13, 11). Smaller moves do not update the last point, so they
     * add up until the threshold is passed.
     */
    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastTouchX);
        float dy = Math.abs(y - lastTouchY);
        // currentPath is null before the first stroke; a lastTouchX of -1 means a pinch
        // interrupted this stroke, so later points are dropped until the next ACTION_DOWN.
        if (currentPath != null && lastTouchX != -1){
            if (dx >= 4 || dy >= 4) {
                currentPath.quadTo(lastTouchX, lastTouchY, (x + lastTouchX) / 2, (y + lastTouchY) / 2);
                lastTouchX = x;
                lastTouchY = y;
            }
        }
    }


    private void startStroke(float x, float y) {
        currentPath = new ShapePath();
        // Width in bitmap pixels, chosen so the stroke looks brush-size wide on screen at the
        // current zoom; size 80 with scale 0.5 and zoom 4 gives 80 / 0.5 / 4 = 40, truncated to
        // int.
        strokeWidth = (int) ((float) currentBrushSize/scale/zoom);
        // Colour, width, fill, smoothing and blur are captured per stroke here, so later setting
        // changes affect only new strokes. The stroke is listed and counted before any point is
        // added to it, so a pinch before the finger lifts still leaves it in the group.
        BrushStroke stroke = new BrushStroke(paintColor, fillEnabled, smoothEnabled, strokeWidth, brushBlurRadius, currentPath);
        paths.add(stroke);
        strokeCount++;
        currentPath.clear();
        // The path starts at the touch point, and recording it as the last point lets the first
        // continueStroke measure from here.
        currentPath.moveTo(x,y);

        lastTouchX = x;
        lastTouchY = y;


    }

    private void endStroke() {
        if (currentPath != null && lastTouchX != -1) {

            // Because each quadTo ends at a midpoint, this line carries the path to the last
            // accepted point. A final move under 4 pixels is not included.
            currentPath.lineTo(lastTouchX, lastTouchY);
        }
    }

    public void undoStrokes(){
        if (paths == null || paths.size()==0)
            return;
        int lastIndex = paths.size() - 1;
        // This removes the last strokeCount entries, which are the strokes drawn since drawing
        // mode was entered or a background was set. With 5 strokes and strokeCount 2, indices 4
        // and 3 are removed, and the group is then empty.
        for (int i = lastIndex; i > lastIndex - strokeCount; i--) {
            paths.remove(paths.get(i));
        }
        strokeCount = 0;

        // Restores displayBitmap and clears the mask to the background; the next draw-mode frame
        // repaints the remaining strokes.
        displayBitmap = originalBitmap.copy(Bitmap.Config.RGB_565,true);
        maskCanvas.drawColor(backgroundColor);

        needsRedraw = true;

        pendingRedraw = true;
        invalidate();
    }

    public int getBitmapWidth(){
        // Returns 0 until setImageBitmap has stored an image.
        return originalBitmap == null ? 0:originalBitmap.getWidth();
    }

    /**
     * Removes every stroke, restores the default background colour and fill and smoothing flags,
     * and resets displayBitmap from the original.
     */
    public void clear(){

        backgroundColor = DEFAULT_BACKGROUND;
        paths.clear();
        resetFlags();
        displayBitmap = originalBitmap.copy(Bitmap.Config.RGB_565,true);
        invalidate();
    }

    public void resetFlags(){
        fillEnabled = false;
        smoothEnabled = false;
    }

    /**
     * Removes only the newest stroke, whether or not it belongs to the group that undoStrokes
     * would remove.
     */
    public void undoLastStroke()
    {

        if (paths == null || paths.size() ==0)
            return;
        this.paths.remove(paths.size()-1);
        displayBitmap = originalBitmap.copy(Bitmap.Config.RGB_565,true);
        invalidate();
        // Keeps strokeCount in step with the list, so a later undoStrokes removes only the
        // remaining recent strokes. A stroke from before the group leaves the count at 0.
        if (strokeCount > 0)
            strokeCount--;
        maskCanvas.drawColor(backgroundColor);
        pendingRedraw = true;
        invalidate();
    }

    /**
     * Method for drawing
     * the mask over the original image
     * @param canvas
     * {@link Canvas}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The mask is rebuilt from scratch on each draw-mode frame from paths, so removing a
        // stroke from the list is enough to erase it on the next frame.
        canvas.save();
        if (maskCanvas != null) {
            // Filling with the background colour wipes the strokes drawn in the previous frame.
            maskCanvas.drawColor(backgroundColor);
        }
        if (interactionMode == MODE_DRAW) {
            needsRedraw = false;
            // Starts each frame from the unedited image object itself, not a copy, so the blend
            // below always begins from the original.
            this.displayBitmap = originalBitmap;
            if(!pendingRedraw){
                pendingRedraw = false;
            }
            for (int i = 0; i < paths.size(); i++) {
                if (paths.size() != 0) {
                    BrushStroke stroke = paths.get(i);
                    strokePaint.setColor(stroke.color);
                    strokePaint.setStrokeWidth(stroke.width);
                    // BlurMaskFilter requires a positive radius, so a stroke saved with radius 0
                    // is drawn with radius 1.
                    BlurMaskFilter f = new BlurMaskFilter(stroke.blurRadius == 0 ?1 :stroke.blurRadius, BlurMaskFilter.Blur.NORMAL);
                    strokePaint.setMaskFilter(f);

                    // Stroke coordinates are in bitmap pixels and mask is bitmap-sized, so the
                    // built path is drawn without any transform.
                    Path p = stroke.path.buildPath();
                    // With showPaths false the mask stays plain background and the blend below is
                    // skipped, but the strokes stay in paths.
                    if (showPaths) {
                        if (maskCanvas != null) {
                            maskCanvas.drawPath(p, strokePaint);
                        }
                    }
                }
            }

            if(backgroundBitmap != null && showPaths){
                // The blend runs only when the sizes match; setBGImageBitmap and setImageBitmap
                // rescale the background to make them match.
                if( backgroundBitmap.getWidth() == originalBitmap.getWidth() && backgroundBitmap.getHeight() ==originalBitmap.getHeight())
                    this.displayBitmap = EffectApplier.maskBlendWithContext(this.context, backgroundBitmap, this.displayBitmap, mask);
            }
        }
        // Applied after save so that restore removes it; the bitmap is drawn at the bitmap origin
        // and the matrix places it on screen.
        canvas.concat(imageMatrix);
        if (displayBitmap != null) {
            canvas.drawBitmap(displayBitmap, 0, 0, bitmapPaint);
        }

        canvas.restore();
    }

    /**
     * Method responsible for setting the dimensions of the image
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the image inside the view and centres it. A 1080×1920 view and a 2000×1000 image
        // give scale 0.54 and a shown size of 1080×540. That leaves offsetY 690, offsetX 0 and
        // maxOffsetY −1380 at zoom 1. It uses imageWidth and imageHeight from setImageBitmap.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Fit the image inside the view
        float origW = viewWidth;
        float origH = viewHeight;
        final float scaleX = viewWidth / imageWidth;
        final float scaleY = viewHeight / imageHeight;
        scale = Math.min(scaleX, scaleY);
        imageMatrix.setScale(scale, scale);
        setImageMatrix(imageMatrix);
        // The matrix is rebuilt and zoom set back to 1 on every measure, so any earlier pinch or
        // pan is discarded.
        zoom = 1f;

        // Center the image
        float redundantYSpace = viewHeight - (scale * imageHeight);
        float redundantXSpace = viewWidth - (scale * imageWidth);
        this.offsetY = redundantYSpace / 2;
        this.offsetX = redundantXSpace / 2;

        imageMatrix.postTranslate(this.offsetX, this.offsetY);

        contentWidth = viewWidth - 2 * this.offsetX;
        contentHeight = viewHeight - 2 * this.offsetY;

        // Zoomed content width (viewWidth − 2·offsetX)·zoom minus viewWidth is how far the image
        // can slide left; the pan code keeps the translation between −maxOffsetX and 0.
        maxOffsetX = origW * zoom - origW - 2 * this.offsetX * zoom;
        maxOffsetY = origH * zoom - origH - 2 * this.offsetY * zoom;

        setImageMatrix(imageMatrix);

    }

    public void setBGImageBitmap(Bitmap bg) {
        this.backgroundBitmap = bg;
        // Starts a new undo group, so undoStrokes removes only strokes drawn after this background
        // was set.
        strokeCount = 0;

        // The background is rescaled to the image size so that the blend in onDraw can use it.
        // Before setImageBitmap there is no image yet, and setImageBitmap rescales it then.
        if (originalBitmap != null && (backgroundBitmap.getWidth() != originalBitmap.getWidth() || backgroundBitmap.getHeight() != originalBitmap.getHeight())) {
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true);
        }

    }
    /**
     * Method for setting the current brush radius
     * @param brushBlurRadius
     * {@link Float}
     */
    public void setBrushBlurRadius(float brushBlurRadius) {
        // Only the next started stroke picks up this radius; onDraw builds its filter from each
        // stroke's own blurRadius.
        this.brushBlurRadius = brushBlurRadius;
       if(brushBlurRadius>0){
           setBlurFilter(brushBlurRadius);
       }

    }
    /**
     * Method for setting the current brush color
     * @param brushColor
     * {@link Integer}
     */
    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
        // Writes the static paintColor shared by all instances; brushColor itself only feeds
        // getBrushColor.
        paintColor = brushColor;

    }
    /**
     * Method for setting the current brush size
     * @param brushSize
     * {@link Integer}
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        // Writes the static currentBrushSize that startStroke reads; brushSize itself only feeds
        // getBrushSize.
        currentBrushSize = brushSize;

    }
    /**
     * Method that sets the image to be edited in the application
     * @param bm
     * {@link Bitmap}
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // The superclass is given the bitmap first; a null bitmap then returns early and leaves
        // the earlier copies and mask in place.
        super.setImageBitmap(bm);
        if (bm == null) {
            return;
        }
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();

        //initialize bitmaps
        mask = bm.copy(Bitmap.Config.RGB_565,true);

        this.originalBitmap = bm.copy(Bitmap.Config.RGB_565,true);
        this.displayBitmap = bm.copy(Bitmap.Config.RGB_565,true);

        this.maskCanvas = new Canvas(mask);
        this.maskCanvas.drawBitmap(this.originalBitmap, 0, 0, null);
        // With the default opaque background this covers the copied image, so the mask starts as
        // solid background colour.
        maskCanvas.drawColor(backgroundColor);
        eraserMode = true;
        needsRedraw = true;



        // A background set before the image gets rescaled here to the new image size.
        if(backgroundBitmap != null){
            if( backgroundBitmap.getWidth() != bm.getWidth() || bm.getHeight() !=backgroundBitmap.getHeight())
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, bm.getWidth(), bm.getHeight(), true);
        }
    }


    public void setModoBorracha(boolean isActive) {
        // True selects white and false black. Because paintColor is static, this affects new
        // strokes in every instance but leaves existing strokes unchanged.
        eraserMode = isActive;
        if(!eraserMode)
            paintColor = Color.BLACK;
        else
            paintColor = Color.WHITE;
        invalidate();
    }


    /**
     * Installs the listener for the mode; a value other than MODE_ZOOM or MODE_DRAW changes
     * interactionMode but keeps the current listener.
     */
    public void setModoInteracao(int mode) {
        interactionMode = mode;

        if(mode == MODE_ZOOM)
           setOnTouchListener(zoomTouchListener);

        if(mode == MODE_DRAW) {
            setOnTouchListener(drawTouchListener);
            // Entering draw mode starts a new undo group for undoStrokes.
            strokeCount = 0;
        }
    }


    /**
     * Method that sets whether the paths created by the brush
     * will be exhibited on the screen. In case it is false,
     * the paths will still be saved in case you activate again the option
     * to show them
     * @param mostraPath
     * {@link Boolean}
     */
    public void setMostraPath(boolean mostraPath) {
        this.showPaths = mostraPath;
        // Clears the mask at once; onDraw repaints it only in draw mode.
        maskCanvas.drawColor(backgroundColor);
        invalidate();
    }





    /**
     * Both listeners are built in initView; setModoInteracao picks which one receives touches.
     */
    OnTouchListener zoomTouchListener;


    OnTouchListener drawTouchListener;
    private final static int NONE = 0;
    /**
     * Pinch value of touchState, distinct from 1 for one-finger panning.
     */
    private final static int ZOOM = 2;

    /**
     * Each step clamps zoom, scales the matrix, pulls the image back inside its bounds when
     * shrinking, and then pans by however far the pinch focus moved.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        float focusX;
        float focusY;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchState = ZOOM;
            // Set in both modes; in draw mode the next single-pointer event sets interactionMode
            // back to MODE_DRAW.
            interactionMode = MODE_ZOOM;
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            if (currentPath != null)
                lastTouchX = -1;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origZoom = zoom;
            zoom *= mScaleFactor;
            // The factor is recomputed so the matrix matches the clamped zoom: zoom 8 with factor
            // 1.5 gives 12, so zoom becomes 10 and the applied factor 10 / 8 = 1.25.
            if (zoom > maxZoom) {
                zoom = maxZoom;
                mScaleFactor = maxZoom / origZoom;
            } else if (zoom < minZoom) {
                zoom = minZoom;
                mScaleFactor = minZoom / origZoom;
            }

            float origW = viewWidth;
            float origH = viewHeight;
            // Recomputed for the new zoom before the bounds checks below use them.
            maxOffsetX = origW * zoom - origW - 2 * offsetX * zoom;
            maxOffsetY = origH * zoom - origH - 2 * offsetY * zoom;

            // While the zoomed image still fits the view in width or height, it scales about the
            // view centre to stay centred. When shrinking, it clamps only the axis that overflows.
            if (contentWidth * zoom <= origW || contentHeight * zoom <= origH) {
                imageMatrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
                if (mScaleFactor < 1) {
                    imageMatrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (mScaleFactor < 1) {
                        if (Math.round(contentWidth * zoom) < origW) {
                            if (y < -maxOffsetY)
                                imageMatrix.postTranslate(0, -(y + maxOffsetY));
                            else if (y > 0)
                                imageMatrix.postTranslate(0, -y);
                        } else {
                            if (x < -maxOffsetX)
                                imageMatrix.postTranslate(-(x + maxOffsetX), 0);
                            else if (x > 0)
                                imageMatrix.postTranslate(-x, 0);
                        }
                    }
                }
            } else {
                // Once the image exceeds the view in both directions it scales about the pinch
                // focus, and when shrinking both axes are pulled back between −maxOffset and 0.
                imageMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                imageMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                if (mScaleFactor < 1) {
                    if (x < -maxOffsetX)
                        imageMatrix.postTranslate(-(x + maxOffsetX), 0);
                    else if (x > 0)
                        imageMatrix.postTranslate(-x, 0);
                    if (y < -maxOffsetY)
                        imageMatrix.postTranslate(0, -(y + maxOffsetY));
                    else if (y > 0)
                        imageMatrix.postTranslate(0, -y);
                }
            }



            // Translating by minus the focus and then pre-translating by the focus plus the
            // movement nets to a plain shift by (dx, dy). The image follows the fingers' midpoint,
            // and this shift is applied after the bounds checks above.
            Matrix m = new Matrix();
            float fX = detector.getFocusX();
            float fY = detector.getFocusY();
            m.postTranslate(-fX, -fY);
            float dx = fX - focusX;
            float dy = fY - focusY;
            m.preTranslate(fX + dx, fY + dy);
            imageMatrix.postConcat(m);
            // Stored so the next step measures only the focus movement since this one.
            focusX = fX;
            focusY = fY;

            invalidate();
            return true;
        }
    }

    /**
     * This method is used to set a blur to the image
     * @param radius float that contains the radius of the blur to be applied to the image
     */
    public void setBlurFilter(float radius){
        // A radius of zero or less leaves the previous filter in place.
        if(radius > 0){
                blurFilter = new BlurMaskFilter(radius,BlurMaskFilter.Blur.NORMAL);
        }
    }

    /**
     * Method that allows changing the maximum zoom allowed
     * @param maxZoom
     * {@link Float}
     */
    public void setMaxZoom(float maxZoom) {
        // Takes effect on the next pinch step; a zoom already above the new limit is clamped down
        // to it then.
        this.maxZoom = maxZoom;
    }

    /**
     * Method used to set the current path
     * of the brush/pen
     * @param currentPath
     * {@link ShapePath}
     */
    public void setPath(ShapePath currentPath) {
        // continueStroke and endStroke then extend this path; it is drawn only if a BrushStroke in
        // paths holds it.
        this.currentPath = currentPath;
    }

    /**
     * Method responsible for returning the current radius applied to the image as a blur effect
     * @return brushBlurRadius
     */
    public float getBrushBlurRadius() {
        return brushBlurRadius;
    }

    /**
     * Method responsible for returning the current brush color
     * @return brushColor
     */
    public int getBrushColor() {
        return brushColor;
    }

    /**
     * Method responsible for returning the current brush size
     * @return brushSize
     */
    public int getBrushSize() {
        return brushSize;
    }



    /**
     * Method responsible for returning the current mask applied to the image
     * @return mask
     */
    public Bitmap getMask() {
        // The same bitmap that onDraw repaints on every draw-mode frame, so its contents change as
        // strokes change.
        return mask;
    }

    /**
     * Method responsible for returning the paint that will be applied to the image
     * @return strokePaint
     */
    public Paint getMaskPaint() {
        return strokePaint;
    }


    /**
     * Method responsible for returning the current interaction mode of the TouchImageView class
     * ( DRAW or ZOOM )
     * @return interactionMode
     */
    public int getModoInteracao() {
        return interactionMode;
    }

    /**
     * Method responsible for returning the current path
     * @return currentPath
     */
    public ShapePath getPath() {
        return currentPath;
    }

    /**
     * Method responsible for returning all brush strokes
     * @return paths
     */
    public ArrayList<BrushStroke> getPaths() {
        // Returns the live list, not a copy.
        return paths;
    }

    public float getScale() {
        return scale;
    }

    public int getStrokeWidth() {
        // Width in bitmap pixels of the most recently started stroke.
        return strokeWidth;
    }
    void setScale(float s) {
        // Replaces the whole matrix with a pure scale, dropping translation and pinch changes;
        // zoom keeps its value, and the next onMeasure overwrites this.
        imageMatrix.setScale(s, s);
        setImageMatrix(imageMatrix);
        scale = s;
    }
}
