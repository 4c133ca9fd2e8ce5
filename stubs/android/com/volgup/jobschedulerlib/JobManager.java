// Stand-in for the job scheduler library's JobManager (com.volgup.jobschedulerlib): the library is
// not served by the Maven registry. The app creates the manager but schedules no jobs, so this
// only keeps the one instance and its application context.

package com.volgup.jobschedulerlib;

import android.content.Context;

public final class JobManager {

    private static JobManager instance;

    private final Context context;

    private JobManager(Context context) {
        this.context = context;
    }

    /** Creates the manager on the first call; later calls return the same one. */
    public static synchronized JobManager create(Context context) {
        if (instance == null) {
            instance = new JobManager(context.getApplicationContext());
        }
        return instance;
    }
}
