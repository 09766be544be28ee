package com.evsaza.bestface.im;

/**
 * Receives whether an IM user name exists.
 */
public interface UserExistListener extends ImListener {

    void onResult(boolean isUserExist);

}
