package com.ZenvaLix;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * Shows the photo being cropped (CropTool's copy) with its crop boxes on top. A drag near a box's
 * edge or corner resizes it, a drag inside moves it.
 */
public class CropImgView extends AppCompatImageView {

    public ArrayList<CropBox> cropBoxes = new ArrayList<CropBox>();
    private CropTool editaCrop;
    private CropBox dragged;
    private int dragEdges;
    private float lastX, lastY;

    public CropImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditaCrop(CropTool editaCrop) {
        this.editaCrop = editaCrop;
        setImageBitmap(editaCrop.workBitmap);
    }

    public void addCropBox(CropBox box) {
        cropBoxes.add(box);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The image matrix is only known once laid out; the first box is built on it.
        if (cropBoxes.isEmpty() && editaCrop != null) editaCrop.applyAspect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropBox box : cropBoxes) box.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            for (CropBox box : cropBoxes) {
                dragEdges = box.hit(event.getX(), event.getY());
                if (dragEdges != CropBox.NONE) {
                    dragged = box;
                    break;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragged != null) {
            dragged.handleMotion(dragEdges, event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
