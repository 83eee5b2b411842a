package com.raldelor.android.pos.util;

import android.animation.AnimatorListenerAdapter;

/**
 * 动画监听: 只需关心动画结束; cfNoAnimation 为 true 时界面不做动画
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public static boolean cfNoAnimation = false;
}
