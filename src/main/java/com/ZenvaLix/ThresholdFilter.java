package com.ZenvaLix;

/**
 * Filter mapping each pixel's level through a threshold between a dark and a
 * light level, keeping the pixel's alpha.
 */
public class ThresholdFilter extends BitmapFilter
{

    /**
     * Both levels default to 127 through the no-argument constructor.
     */
    private int darkLevel, lightLevel;
    private int minOutput = 0;
    private int maxOutput = 0xffffff;

   /**
    * Constructs a new ThresholdFilter using 127 as default levels.
    */
    public ThresholdFilter()
    {
        this(127);
    }

   /**
    * Constructs a new ThresholdFilter using the passed threshold level
    * for both the light and dark levels.
    * @param level Threshold level
    */
    public ThresholdFilter(int level)
    {
        setDarkLevel(level);
        setLightLevel(level);
    }

   /**
    * Sets the lower threshold level.
    * @param darkLevel Lower threshold level
    */
    public void setDarkLevel(int darkLevel)
    {
        this.darkLevel = darkLevel;
    }

   /**
    * Sets the upper threshold level.
    * @param lightLevel Upper threshold level
    */
    public void setLightLevel(int lightLevel)
    {
        this.lightLevel = lightLevel;
    }

    @Override
    public int filterPixel(int x, int y, int rgb)
    {
        // Threshold the pixel's level and map it between minOutput and maxOutput
        int a = rgb & 0xff000000;
        int val = Blend.averageChannel(rgb);
        val = MathUtils.step(darkLevel, lightLevel,val);
        // The level is mapped between minOutput and maxOutput, which span 0 to 0xffffff, the
        // colour bits only.
        val = MathUtils.mix(val, minOutput, maxOutput);
        // Masking to the low 24 bits keeps the result from touching the original alpha in a.
        rgb = a | (val & 0xffffff);

        return rgb;
    }

    @Override
    public String toString() {
        return "Stylize/Threshold...";
    }
}
