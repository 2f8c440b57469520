package com.example.administrator.me.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AniUtil {
    /**
     * Shake on tap: the view shakes sideways, each shake taking duration ms, times times.
     */
    public static void forView(View view, double duration, double times) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 10, -10, 0);
        animator.setDuration((long) duration);
        animator.setRepeatCount((int) times - 1);
        animator.start();
    }
}
