package com.bravavik.outsidelogistics.siji.keepsave.restart;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Schedules KeepAliveJobService to run periodically, so the keep-alive services come back after
 * the process was killed.
 */
public class JobSchedulerManager {

    private static final int JOB_ID = 1;

    /**
     * 15 minutes, the shortest period JobScheduler allows.
     */
    private static final long INTERVAL = 15 * 60 * 1000;

    private static JobSchedulerManager instance;

    private final Context context;

    private JobSchedulerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static JobSchedulerManager getJobSchedulerInstance(Context context) {
        if (instance == null) {
            instance = new JobSchedulerManager(context);
        }
        return instance;
    }

    /**
     * Scheduling again under the same id replaces the pending job.
     */
    public void startJobScheduler() {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, KeepAliveJobService.class))
                .setPeriodic(INTERVAL)
                .build();
        jobScheduler.schedule(jobInfo);
    }
}
