/*
 * Runnable that NewFansPopup.show posts to the text view so the popup's animation starts later.
 */
package com.evsaza.bestface.community.timeline;

final class PopupStarter implements Runnable {
    final NewFansPopup popup;

    PopupStarter(NewFansPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.playAnimation();
    }
}
