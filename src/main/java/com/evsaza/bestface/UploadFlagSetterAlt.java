/*
 * Same effect as UploadFlagSetter: cancel() sets uploadInProgress, so both UploadProgressListener
 * callbacks return early afterwards.
 */
package com.evsaza.bestface;

import com.evsaza.network.Cancellable;

class UploadFlagSetterAlt implements Cancellable
{
    private final PublishProductActivity activity;

    UploadFlagSetterAlt(PublishProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void cancel()
    {
        activity.uploadInProgress = true;
    }
}
