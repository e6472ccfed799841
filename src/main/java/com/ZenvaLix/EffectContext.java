package com.ZenvaLix;

/**
 * HueFragment creates one before each render and keeps nothing from it.
 */
public class EffectContext {
}
