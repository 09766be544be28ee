/*
 * Adds nothing to BinderPoolCallback; it only passes the listener to the superclass.
 */
package com.evsaza.bestface.service.client;

final class BinderPoolCallbackImpl extends BinderPoolCallback {

	BinderPoolCallbackImpl(ResultCallback listener) {
		super(listener);
	}
}
