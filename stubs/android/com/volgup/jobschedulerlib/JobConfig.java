// Stand-in for the job scheduler library's JobConfig (com.volgup.jobschedulerlib): the library is
// not served by the Maven registry. Process-wide switches, kept so they can be read back.

package com.volgup.jobschedulerlib;

import java.util.EnumSet;
import java.util.Set;

public final class JobConfig {

    private static volatile boolean forceAllowApi14;
    private static final Set<JobApi> enabledApis = EnumSet.allOf(JobApi.class);

    private JobConfig() {
    }

    public static void setForceAllowApi14(boolean forceAllowApi14) {
        JobConfig.forceAllowApi14 = forceAllowApi14;
    }

    public static boolean isForceAllowApi14() {
        return forceAllowApi14;
    }

    public static synchronized void setApiEnabled(JobApi api, boolean enabled) {
        if (enabled) {
            enabledApis.add(api);
        } else {
            enabledApis.remove(api);
        }
    }

    public static synchronized boolean isApiEnabled(JobApi api) {
        return enabledApis.contains(api);
    }
}
