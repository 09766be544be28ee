package com.evsaza.bestface.im;

/**
 * A listener waiting for an IM response broadcast; IMProxy.ResponseReceiver keeps it under its
 * listener id until the response comes.
 */
public interface ImListener {
}
