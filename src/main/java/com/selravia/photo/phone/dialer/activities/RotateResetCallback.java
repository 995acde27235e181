/*
 * Undoes any leftover transform on a key layout when its YoYo animation ends, animating rotation
 * and translation back to 0 and scale and alpha back to 1, all together.
 */
package com.selravia.photo.phone.dialer.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.YoYo;

final class RotateResetCallback implements YoYo.AnimatorCallback {
	final RelativeLayout layout;

	RotateResetCallback(RelativeLayout relativeLayout) {
		this.layout = relativeLayout;
	}

	public final void call(Animator animator) {
		AnimatorSet animatorSet = new AnimatorSet();
		RelativeLayout relativeLayout = this.layout;
		// Each animator gets only an end value, so it starts from the property's current value; no
		// duration is set, so the animator's default duration applies.
		animatorSet.playTogether(ObjectAnimator.ofFloat(relativeLayout, "rotation", 0.0f), ObjectAnimator.ofFloat(this.layout, "rotationX", 0.0f), ObjectAnimator.ofFloat(this.layout, "rotationY", 0.0f), ObjectAnimator.ofFloat(this.layout, "translationX", 0.0f), ObjectAnimator.ofFloat(this.layout, "translationY", 0.0f), ObjectAnimator.ofFloat(this.layout, "scaleX", 1.0f), ObjectAnimator.ofFloat(this.layout, "scaleY", 1.0f), ObjectAnimator.ofFloat(this.layout, "alpha", 1.0f));
		animatorSet.start();
	}
}
