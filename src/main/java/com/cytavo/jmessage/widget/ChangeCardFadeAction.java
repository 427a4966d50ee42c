/*
 * Final step of the ChangeCardDialog sequence: it fades both card layouts from opaque to
 * transparent over 500 ms. When the local layout's fade ends, it dismisses the dialog.
 */
package com.cytavo.jmessage.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * /用来驱动播放动画(渐变消失)
 */
class ChangeCardFadeAction implements Runnable {

    final ChangeCardDialog dialog;

    ChangeCardFadeAction(ChangeCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        //用属性动画
        ObjectAnimator.ofFloat(dialog.oppositeLayout, "alpha", 1.0f, 0.0f)
                .setDuration(500).start();
        ObjectAnimator fade = ObjectAnimator.ofFloat(dialog.myLayout, "alpha", 1.0f, 0.0f)
                .setDuration(500);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dismiss is skipped if the dialog was already closed during the fade.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        fade.start();

    }

}
