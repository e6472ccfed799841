package com.ZenvaLix;

/**
 * Exposure adjustment applied through a per-channel transfer function.
 */
public class ExposureFilter extends TransferFilter {

  private float exposure = 1;


  /**
   * Set the exposure factor.
   */
  public void setExposure(float exposure) {
    this.exposure = exposure;
    initialized = false;
  }


  @Override
  protected float transferValue(float value) {
          // Input 0 maps to 0, and the output approaches 1 as value * exposure grows; with
          // exposure 1, an input of 1 gives about 0.632.
          return 1 - (float) Math.exp(-value*exposure);
      }


  @Override
  public String toString() {
    return "Colors/Exposure...";
  }
}
