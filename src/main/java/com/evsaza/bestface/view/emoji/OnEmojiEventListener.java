/*
 * Callbacks from emoji pages: an emoji chosen by resource id and code, or backspace.
 */
package com.evsaza.bestface.view.emoji;

public interface OnEmojiEventListener {
    void onEmojiSelected(int id, String code);
    void onDeleteClicked();
}
