/*
 * Receiver contract for pool results, split into success and failure.
 */
package com.evsaza.bestface.service.client;

import android.os.Bundle;

public interface ResultCallback {

    void onSuccess(int methodTag, Bundle result, int code);

    void onFailure(int methodTag, Bundle result, int code);

}
