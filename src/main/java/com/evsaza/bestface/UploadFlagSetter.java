/*
 * Cancellable whose cancel() sets uploadInProgress on the activity, after which
 * UploadProgressListener ignores all later progress and finish events.
 */
package com.evsaza.bestface;

import com.evsaza.network.Cancellable;

class UploadFlagSetter implements Cancellable
{
    private final PublishProductActivity activity;

    UploadFlagSetter(PublishProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void cancel()
    {
        activity.uploadInProgress = true;
    }
}
