/*
 * Runnable that, when run, starts three bottom-in animations held by its UserCardFragment3 host on
 * the add-or-chat, business-circle and share layouts, in that order.
 */
package com.evsaza.bestface.usercard;

class AnimationStarter implements Runnable {
    final UserCardFragment3 host;
    AnimationStarter(UserCardFragment3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.imgAddOrChatLayout.startAnimation(host.bottomInAnim);
        host.imgBusinessCircleLayout.startAnimation(host.bottomInD100Anim);
        host.shareLayout.startAnimation(host.bottomInD200Anim);
    }
}
