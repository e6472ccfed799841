/*
 * Runs on the main thread and registers an AnimationCallback, so the resized bitmaps are applied
 * once the animation's composition has loaded.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

class ScaledBitmapPoster implements Runnable {
   final Bitmap leftBitmap;
   final Bitmap rightBitmap;
   final PreviewImageLoader loader;

   @Override
   public void run() {
      this.loader.animationView.addLottieOnCompositionLoadedListener(new AnimationCallback(this));
   }

   ScaledBitmapPoster(PreviewImageLoader loader, Bitmap leftBitmap, Bitmap rightBitmap) {
      this.loader = loader;
      this.leftBitmap = leftBitmap;
      this.rightBitmap = rightBitmap;
   }
}
