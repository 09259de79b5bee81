/*
 * Schedules, through JobScheduler, a periodic job that posts the reminder every
 * NotificationService.INTERVAL, one day, and cancels it by its fixed id. Each run posts the
 * notification within onStartJob and reports that no work remains.
 */
package com.camera.function.main.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

/**
 * The push notifications from API 21: a periodic job that posts the reminder.
 */
@TargetApi(21)
public class NotificationJobService extends JobService {
    /**
     * Fixed id, so schedule replaces any earlier job with this id and cancel finds it.
     */
    private static final int JOB_ID = 1001;

    public static void schedule(Context context) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, NotificationJobService.class))
                .setPeriodic(NotificationService.INTERVAL)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    public static void cancel(Context context) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        NotificationService.postNotification(this);
        // false: the work is done within this call, so the job finishes at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks the system not to reschedule this run.
        return false;
    }
}
