/*
 * Runnable that calls the owner's notifyKeyboardChanged with its stored index whenever run, so the
 * call can be deferred.
 */
package com.evsaza.bestface.keyboard;

class IndexedRunnable implements Runnable {
    
    final BaseKeyboardView owner;
    final int index;

    IndexedRunnable(BaseKeyboardView owner, int index) {
        this.owner = owner;
        this.index = index;
    }
    
    @Override
    public void run() {
        owner.notifyKeyboardChanged(index);
    }
}
