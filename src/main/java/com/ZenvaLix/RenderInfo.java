/*
 * Plain holder for one render step's index, count, scale factors, pixel array and brush strokes,
 * set through setters that do no checks.
 */
package com.ZenvaLix;

import java.util.ArrayList;

public class RenderInfo {

	public int count;
	int index;
	public float scaleX;
	public float scaleY;
	
	public float getScaleX() {
		return scaleX;
	}


	public ArrayList<TouchImageView.BrushStroke> getPoints() {
		return points;
	}


	public int getIndex() {
		return index;
	}

	/**
	 * pixels and points are kept by reference, so later changes to the caller's array or list show
	 * through.
	 */
	int[] pixels;
	public ArrayList <TouchImageView.BrushStroke> points;

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}


	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setPixels(int[] pixels) {
		this.pixels = pixels;
	}


	public void setPoints(ArrayList<TouchImageView.BrushStroke> points) {
		this.points = points;
	}


	public void setIndex(int index) {
		this.index = index;
	}


	public void setCount(int count) {
		this.count = count;
	}

}
