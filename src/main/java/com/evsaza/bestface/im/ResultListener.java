package com.evsaza.bestface.im;

/**
 * Receives whether an IM request or a friend query succeeded.
 */
public interface ResultListener extends ImListener {

    void onSuccess();

    void onFailure();

}
