package com.evsaza.bestface.persistence;

import android.annotation.TargetApi;
import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.evsaza.bestface.im.IMBackgroundService;

/**
 * 保活任务（API 23+）：IMBackgroundService周期性调度本任务，
 * 每次执行时确认IM服务在运行，并让它检查心跳线程（action.ping）。
 */
@TargetApi(23)
public class KeepAliveJobService extends JobService {

    private static Service service;

    /**
     * IM服务创建时登记自身
     */
    public static void setService(Service imService) {
        service = imService;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, IMBackgroundService.class);
        intent.setAction("action.ping");
        try {
            startService(intent);
        } catch (Exception e) {
            // Background start limits may refuse the start; the next run tries again.
            e.printStackTrace();
        }
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
