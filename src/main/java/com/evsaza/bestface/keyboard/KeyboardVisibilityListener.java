/*
 * Global layout callback that drives keyboard and panel state for a BaseKeyboardView. Each layout
 * pass asks the owner to recompute visibility, then uses keyboardShown and keyboardState to pick
 * handleKeyboardShown, updatePanel or resetPanel. It ends by reporting visible to the keyboard
 * listener unless the keyboard is hidden and the panel is GONE. It reads and writes the owner's
 * package-visible fields directly.
 */
package com.evsaza.bestface.keyboard;

import android.view.View;
import android.view.ViewTreeObserver;

import com.evsaza.utils.LogUtils;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final BaseKeyboardView owner;

    KeyboardVisibilityListener(BaseKeyboardView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onGlobalLayout() {
        boolean isSoftInputShown = owner.updateKeyboardVisibility();
        LogUtils.Logger.log(getClass(), "visiable height:" + owner.visibleHeight + " mIsKeyboardShow:" + owner.keyboardShown);
        
        if (owner.keyboardShown) {
            if (owner.keyboardState == 1) {
                owner.handleKeyboardShown();
                
                if (isSoftInputShown) {
                    // The owner is notified only when updateKeyboardVisibility reported a change
                    // on this pass, and 1 is passed as the height argument.
                    owner.notifyKeyboardChanged(1);
                }
            }
            
            owner.updatePanel(owner.panel);
        } else {
            if (owner.keyboardState == 0) {
                owner.resetPanel(owner.panel);
            } else if (owner.keyboardState == 1) {
                // A hidden keyboard while the state is 1 only resets the state to 0, so the next
                // hidden pass takes the resetPanel path.
                owner.keyboardState = 0;
            } else {
                owner.updatePanel(owner.panel);
            }
        }
        
        // 键盘和面板都收起时通知监听者
        if (owner.keyboardListener != null) {
            if (!owner.keyboardShown && owner.panel.getVisibility() == View.GONE) {
                owner.keyboardListener.onVisibilityChanged(false);
            } else {
                owner.keyboardListener.onVisibilityChanged(true);
            }
        }
    }
}
