/*
 * Holds the settings for drawing a piece of text: content, font path and typeface, size, spacing,
 * shadow, stroke, line limits and layout values, each behind a plain getter and setter. Nothing is
 * validated or derived: setters store what they are given and getters return it. clone builds a
 * fresh instance and copies values through the setters, so object fields such as the text and
 * typeface end up shared between the copy and the original.
 */
package com.ZenvaLix;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;

public class TextStyle {
    CharSequence text;
    String fontPath;
    Matrix matrix;
    int alignment = 0;
    /**
     * Floats without an initializer start at 0f, including textSize and scaleX; letterSpacing is
     * set to 0 explicitly.
     */
    float textSize, letterSpacing = 0, scaleX, shadowDx, shadowDy, shadowRadius;
    float baseline, strokeWidth;
    Typeface typeface;
    int width, gravity;
    /**
     * Parsed with Color.parseColor each time an instance is built; clone then overwrites it with
     * the source's value.
     */
    int shadowColor = Color.parseColor ("#00000000");
    float lineSpacingExtra, lineSpacing;
    /**
     * Defaults are one line, lineHeight 2f and style 1; clone copies all three, so a copy keeps
     * whatever the source holds.
     */
    int maxLines = 1;
    public float lineHeight = 2f;
    public int style = 1;



    /**
     * Builds a new instance through setters, so neither Cloneable nor super.clone is involved.
     * Text and typeface are copied by reference and stay shared. matrix and alignment are not
     * copied and keep the field defaults (null, 0).
     */
    @Override
    public TextStyle clone () {
        // Starts from the field defaults, and each setter call below overwrites one of them with
        // the source's value.
        TextStyle mainTextStyle = new TextStyle ();
        mainTextStyle.setMaxLines (getMaxLines ());
        mainTextStyle.setWidth (getWidth ());
        mainTextStyle.setLetterSpacing (getLetterSpacing ());
        mainTextStyle.setShadowColor (getShadowColor ());
        mainTextStyle.setStrokeWidth (getStrokeWidth ());
        mainTextStyle.setTextSize (getTextSize ());
        mainTextStyle.setFontPath (getFontPath ());
        mainTextStyle.setShadowDy (getShadowDy ());
        mainTextStyle.setShadowRadius (getShadowRadius ());
        mainTextStyle.setShadowDx (getShadowDx ());
        mainTextStyle.setLineSpacing (getLineSpacing ());
        mainTextStyle.setLineSpacingExtra (getLineSpacingExtra ());
        mainTextStyle.setStyle (getStyle ());
        // Copies the CharSequence reference, so later edits to a mutable text object show through
        // in both instances.
        mainTextStyle.setText (getText ());
        mainTextStyle.setGravity (getGravity ());
        mainTextStyle.setScaleX (getScaleX ());
        mainTextStyle.setBaseline (getBaseline ());
        mainTextStyle.setTypeface (getTypeface ());
        mainTextStyle.setBaseline (getBaseline ());
        mainTextStyle.setLineHeight (getLineHeight ());
        return mainTextStyle;
    }

    public void setStrokeWidth (float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTextSize (float textSize) {
        this.textSize = textSize;
    }

    public void setShadowDx (float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy (float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowRadius (float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setLetterSpacing (float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    /**
     * Stores the reference as given; null is accepted and passed on unchanged by clone.
     */
    public void setText (CharSequence text) {
        this.text = text;
    }

    public void setGravity (int gravity) {
        this.gravity = gravity;
    }

    public void setBaseline (float baseline) {
        this.baseline = baseline;
    }

    public void setScaleX (float scaleX) {
        this.scaleX = scaleX;
    }

    public void setStyle (int style) {
        this.style = style;
    }

    public void setLineSpacing (float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setLineSpacingExtra (float lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public Typeface getTypeface () {
        return typeface;
    }

    public void setTypeface (Typeface typeface) {
        this.typeface = typeface;
    }

    public int getMaxLines () {
        return maxLines;
    }

    public int getShadowColor () {
        return shadowColor;
    }

    public int getWidth () {
        return width;
    }

    public float getLineHeight () {
        return lineHeight;
    }

    public String getFontPath () {
        return fontPath;
    }

    public float getStrokeWidth () {
        return strokeWidth;
    }

    public float getTextSize () {
        return textSize;
    }

    public float getShadowDx () {
        return shadowDx;
    }

    public float getShadowDy () {
        return shadowDy;
    }

    public float getShadowRadius () {
        return shadowRadius;
    }

    public float getLetterSpacing () {
        return letterSpacing;
    }

    public CharSequence getText () {
        return text;
    }

    public int getGravity () {
        return gravity;
    }

    public float getBaseline () {
        return baseline;
    }

    public int getStyle () {
        return style;
    }

    public float getScaleX () {
        return scaleX;
    }

    public float getLineSpacing () {
        return lineSpacing;
    }

    public float getLineSpacingExtra () {
        return lineSpacingExtra;
    }



    public void setMaxLines (int maxLines) {
        this.maxLines = maxLines;
    }

    public void setShadowColor (int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setWidth (int width) {
        this.width = width;
    }

    /**
     * The Matrix object itself is kept, not copied, so later changes the caller makes to it are
     * seen through this field.
     */
    public void setMatrix (Matrix matrix) {

        this.matrix = matrix;
    }


    /**
     * Accepts any float, including 0 or a negative value; the default of 2f applies only until
     * this is called.
     */
    public void setLineHeight (float lineHeight) {


        this.lineHeight = lineHeight;
    }

    /**
     * Only records the path string; no font is loaded here and typeface is not updated to match.
     */
    public void setFontPath (String fontPath) {
        this.fontPath = fontPath;

    }

}
