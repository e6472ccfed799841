package com.ZenvaLix;

/**
 * SharpenEditor builds one before each render and drops it; the blend itself is done by
 * EffectApplier.crossfadeWithContext.
 */
public class BitmapMixer {
}
