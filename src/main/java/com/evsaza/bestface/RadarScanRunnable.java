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
        // Stops via reportAppStart once scanning is off or scanStartTime + scanDurationMs has
        // passed; otherwise it sends another radar request.
        if (!activity.scanning || currentTime >= activity.scanStartTime + activity.scanDurationMs)
        {
            activity.reportAppStart();
        }
        else
        {
            RadarScanActivity.requestRadar(activity, true);
        }
    }
}
