package com.evsaza.bestface;

class RadarScanRunnable implements Runnable
{
    private final RadarScanActivity activity;

    RadarScanRunnable(RadarScanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        long currentTime = System.currentTimeMillis();
        // Stops via reportAppStart once scanning is off or startScaningTimestamp + scanDuration has
        // passed; otherwise it sends another radar request.
        if (!activity.isScaning || currentTime >= activity.startScaningTimestamp + activity.scanDuration)
        {
            activity.reportAppStart();
        }
        else
        {
            activity.requestRadar(true);
        }
    }
}
