// Stand-in for the job scheduler library's JobApi (com.volgup.jobschedulerlib): the library is not
// served by the Maven registry. Only the back end the app enables is listed.

package com.volgup.jobschedulerlib;

public enum JobApi {
    /** Jobs run through androidx WorkManager. */
    WORK_MANAGER
}
