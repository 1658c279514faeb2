package com.bravavik.outsidelogistics.siji.keepsave.restart;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.bravavik.baselibrary.utils.LogUtils;
import com.bravavik.outsidelogistics.siji.keepsave.service.GuardService;
import com.bravavik.outsidelogistics.siji.keepsave.service.LocationService;
import com.bravavik.outsidelogistics.siji.keepsave.utils.SystemUtils;

/**
 * Run by JobSchedulerManager's job: when LocationService is not running, starts GuardService,
 * which brings LocationService back and binds the pair again.
 */
public class KeepAliveJobService extends JobService {

    private static final String TAG = "==========>KeepAliveJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!SystemUtils.isServiceAlive(getApplicationContext(), LocationService.SERVICE_NAME)) {
            LogUtils.d(TAG, "restart GuardService");
            startService(new Intent(this, GuardService.class));
        }
        // Nothing is left running for this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
