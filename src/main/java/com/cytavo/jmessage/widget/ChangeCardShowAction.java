/*
 * A Runnable that ChangeCardDialog posts 500 ms after show() to start the sliding of both card
 * layouts.
 */
package com.cytavo.jmessage.widget;

/**
 * 执行名片交换的位移动画
 *
 */
class ChangeCardShowAction implements Runnable {

    final ChangeCardDialog dialog;

    ChangeCardShowAction(ChangeCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.animateOut();
    }

}
