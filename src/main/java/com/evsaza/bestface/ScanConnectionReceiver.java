/*
 * Connection receiver for BinderPoolClient that calls isAppInForeground on the scan activity once
 * the connection is up.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.service.client.BinderPoolClient;

class ScanConnectionReceiver extends BinderPoolClient.ConnectionReceiver
{
    private final QRCodeScanActivity activity;

    ScanConnectionReceiver(QRCodeScanActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConnected()
    {
        activity.isAppInForeground();
    }
}
