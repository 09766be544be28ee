/*
 * Runnable that, when run, starts the host fragment's alphaShowAnim animation on its
 * functionLayout view.
 */
package com.evsaza.bestface.usercard;

/**
 * 启动功能区动画的任务
 */
class CardAnimationRunner implements Runnable {

    final UserCardFragment host;

    CardAnimationRunner(UserCardFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.functionLayout.startAnimation(host.alphaShowAnim);
    }
}
