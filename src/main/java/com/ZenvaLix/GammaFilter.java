/*
 * Builds 256-entry lookup tables that map each channel value through its own gamma curve.
 * Constructors and setters store the gammas and clear initialized; initTables sets it back to true
 * and fills redTable, greenTable and blueTable, which are fields of the TransferFilter base.
 */
package com.ZenvaLix;

/**
 * Gamma correction for image data, computed as 255 * (x / 255)^(1 / gamma)
 * through one lookup table per channel.
 */
public class GammaFilter extends TransferFilter {

  private float gammaRed;
  private float gammaGreen;
  private float gammaBlue;


  /**
   * Gamma 1 gives identity tables.
   */
  public GammaFilter() {
    this(1);
  }

  private int[] buildTable(float gamma) {
    int[] table = new int[256];
    double exponent = 1.0 / gamma;
    for (int i = 0; i < 256; i++) {
      // Adding 0.5 before the cast rounds: with gamma 2, input 64 gives 255 * sqrt(64/255) =
      // 127.75, which becomes 128.
      int value = (int) ((255 * Math.pow((i / 255.0), exponent)) + 0.5);
      if (value > 255) {
        value = 255;
      }
      table[i] = value;
    }
    return table;
  }

  // Channels with the same gamma share one lookup table
  @Override
  protected void initTables() {
    initialized = true;
    redTable = buildTable(gammaRed);
    if (gammaGreen == gammaRed) {
      greenTable = redTable;
    } else {
      greenTable = buildTable(gammaGreen);
    }
    // Blue is compared with red first and then with green, so three equal gammas build a single
    // table.
    if (gammaBlue == gammaRed) {
      blueTable = redTable;
    } else if (gammaBlue == gammaGreen) {
      blueTable = greenTable;
    } else {
      blueTable = buildTable(gammaBlue);
    }
  }


  public void setGammas(float gammaRed, float gammaGreen, float gammaBlue) {
    this.gammaRed = gammaRed;
    this.gammaGreen = gammaGreen;
    this.gammaBlue = gammaBlue;
    initialized = false;
  }


  public GammaFilter(float gamma) {
    this(gamma, gamma, gamma);
  }


  public GammaFilter(float gammaRed, float gammaGreen, float gammaBlue) {
    setGammas(gammaRed, gammaGreen, gammaBlue);
  }


  public void setGamma(float gamma) {
    setGammas(gamma, gamma, gamma);
  }

  @Override
  public String toString() {
    return "Colors/Gamma...";
  }
}
