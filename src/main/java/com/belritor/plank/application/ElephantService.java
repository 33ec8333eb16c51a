package com.belritor.plank.application;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Job service whose start and stop callbacks only return fixed values.
 */
public class ElephantService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning false tells the scheduler the job has no work left running, so it ends at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false tells the scheduler not to reschedule the job when it is stopped.
        return false;
    }
}
