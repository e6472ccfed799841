package com.ZenvaLix;

/**
 * Replaces the animation's image_0 and image_1 assets with the left and right bitmaps.
 */
class AnimationCallback implements com.airbnb.lottie.LottieOnCompositionLoadedListener {
   final ScaledBitmapPoster poster;

   @Override
   public void onCompositionLoaded(com.airbnb.lottie.LottieComposition asset) {
   
      ScaledBitmapPoster a1 = this.poster;
      a1.loader.animationView.updateBitmap("image_0", a1.leftBitmap);
      ScaledBitmapPoster a2 = this.poster;
      a2.loader.animationView.updateBitmap("image_1", a2.rightBitmap);
   }

   AnimationCallback(ScaledBitmapPoster poster) {
      this.poster = poster;
   }
}
