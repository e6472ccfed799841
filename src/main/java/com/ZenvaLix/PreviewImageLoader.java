/*
 * Downloads two preview images on a background thread and caps each to 800 pixels on its longer
 * side, keeping the aspect ratio. It then posts the results to the main thread for the animation
 * view. Any exception is printed and nothing is posted.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.picasso.Picasso;

class PreviewImageLoader implements Runnable {
   final String rightUrl;
   final String leftUrl;
   final LottieAnimationView animationView;
   final EditFiltersFragment fragment;

   @Override
   public void run() {
      try {
         // Picasso's get() loads synchronously and refuses to run on the main thread, so this must
         // run on a worker thread.
         Bitmap left = Picasso.get().load(this.leftUrl).get();
         Bitmap right = Picasso.get().load(this.rightUrl).get();
         int leftW = left.getWidth();
         int leftH = left.getHeight();
         int rightW = right.getWidth();
         int rightH = right.getHeight();
         int maxDim = 800;
         int scaledLeftW;
         int scaledLeftH;
         // A 1600x1200 image has ratio 1.333 and becomes 800x600. A square image above 800 takes
         // the else branch and becomes 800x800. Smaller images keep their size.
         if (leftW > maxDim || leftH > maxDim) {
            float ratio = (float)leftW / (float)leftH;
            if (leftW > leftH) {
               scaledLeftW = maxDim;
               scaledLeftH = Math.round((float)maxDim / ratio);
            } else {
               scaledLeftH = maxDim;
               scaledLeftW = Math.round((float)maxDim * ratio);
            }
         } else {
            scaledLeftW = leftW;
            scaledLeftH = leftH;
         }

         int scaledRightW;
         int scaledRightH;
         if (rightW > maxDim || rightH > maxDim) {
            float ratio = (float)rightW / (float)rightH;
            if (rightW > rightH) {
               scaledRightW = maxDim;
               scaledRightH = Math.round((float)maxDim / ratio);
            } else {
               scaledRightH = maxDim;
               scaledRightW = Math.round((float)maxDim * ratio);
            }
         } else {
            scaledRightW = rightW;
            scaledRightH = rightH;
         }

         Bitmap resizedLeft = Bitmap.createScaledBitmap(left, scaledLeftW, scaledLeftH, false);
         Bitmap resizedRight = Bitmap.createScaledBitmap(right, scaledRightW, scaledRightH, false);

         // View work has to happen on the main looper, so the bitmaps travel there in a
         // ScaledBitmapPoster.
         new Handler(Looper.getMainLooper()).post(new ScaledBitmapPoster(this, resizedLeft, resizedRight));


      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   PreviewImageLoader(EditFiltersFragment fragment, String leftUrl, String rightUrl, LottieAnimationView animView) {
      this.fragment = fragment;
      this.leftUrl = leftUrl;
      this.rightUrl = rightUrl;
      this.animationView = animView;
   }
}
