/*
 * Turns one or three tone curves into the red, green and blue lookup tables of a transfer filter.
 * With a single curve, all three channels share one table, and replacing the curves marks the
 * tables for rebuilding.
 */
package com.ZenvaLix;

public class CurvesEffect extends TransferFilter {
	private ToneCurve[] curves;


	public CurvesEffect() {
		// Starts with three curves, each holding only the points (0,0) and (1,1).
		curves = new ToneCurve[3];
		curves[0] = new ToneCurve();
		curves[1] = new ToneCurve();
		curves[2] = new ToneCurve();
	}

	
	@Override
	protected void initTables() {

		initialized = true;
		if (curves.length == 1) {
			redTable = greenTable = blueTable = curves[0].buildLookup();
		} else {
			redTable = curves[0].buildLookup();
			greenTable = curves[1].buildLookup();
			blueTable = curves[2].buildLookup();
		}
	}


	public void setCurves(ToneCurve[] curves) {
		if (curves == null || (curves.length != 1 && curves.length != 3)) {
			throw new IllegalArgumentException("Curves must be length 1 or 3");
		}
		this.curves = curves;
		initialized = false;
	}


	@Override
	public String toString() {
		return "Colors/Curves...";
	}
}
