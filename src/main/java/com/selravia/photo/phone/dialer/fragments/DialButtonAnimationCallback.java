/*
 * Returns a dialpad key to its neutral look after a YoYo animation finishes. It does this by
 * animating every rotation and translation back to 0 and the scale and alpha back to 1, all at the
 * same time.
 */
package com.selravia.photo.phone.dialer.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.YoYo;

final class DialButtonAnimationCallback implements YoYo.AnimatorCallback {
   /**
    * This is the key whose properties are reset. It is set once by the constructor, so one
    * callback instance is bound to one key.
    */
   final RelativeLayout $layout;

   // Resets the button to its resting state once the animation ends.
   @Override
   public final void call(Animator animator) {
      AnimatorSet resetSet = new AnimatorSet();
      // Each animator gets a single end value, so it animates from the property's current value to
      // that value.
      Animator[] animators = new Animator[]{(Animator)ObjectAnimator.ofFloat(this.$layout, "rotation", new float[]{0.0F}), (Animator)ObjectAnimator.ofFloat(this.$layout, "rotationX", new float[]{0.0F}), (Animator)ObjectAnimator.ofFloat(this.$layout, "rotationY", new float[]{0.0F}), (Animator)ObjectAnimator.ofFloat(this.$layout, "translationX", new float[]{0.0F}), (Animator)ObjectAnimator.ofFloat(this.$layout, "translationY", new float[]{0.0F}), (Animator)ObjectAnimator.ofFloat(this.$layout, "scaleX", new float[]{1.0F}), (Animator)ObjectAnimator.ofFloat(this.$layout, "scaleY", new float[]{1.0F}), (Animator)ObjectAnimator.ofFloat(this.$layout, "alpha", new float[]{1.0F})};
      resetSet.playTogether(animators);
      resetSet.start();
   }

   DialButtonAnimationCallback(RelativeLayout layout) {
      this.$layout = layout;
   }
}
