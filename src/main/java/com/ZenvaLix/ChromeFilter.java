/*
 * Declares an effect filter with an amount and a scale setting, named by its toString path.
 */
package com.ZenvaLix;

public class ChromeFilter extends EffectFilter {

    private float amount = .5f;
    private float scale = 1;

    @Override
    public String toString() {
        return "Effects/Chrome...";
    }

}
