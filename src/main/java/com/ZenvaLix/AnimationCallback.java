/*
 * Swaps the two downloaded preview bitmaps into the Lottie animation's "image_0" and "image_1"
 * image assets once its composition has loaded.
 */
package com.ZenvaLix;

class AnimationCallback implements com.airbnb.lottie.LottieOnCompositionLoadedListener {
   final ScaledBitmapPoster poster;

   @Override
   public void onCompositionLoaded(com.airbnb.lottie.LottieComposition asset) {
   
      poster.loader.animationView.updateBitmap("image_0", poster.leftBitmap);
      poster.loader.animationView.updateBitmap("image_1", poster.rightBitmap);
   }

   AnimationCallback(ScaledBitmapPoster poster) {
      this.poster = poster;
   }
}
