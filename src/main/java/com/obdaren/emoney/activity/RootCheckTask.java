/*
 * Runs eleven device checks in a fixed order, one per call, writing each result into the
 * activity's adapter at the index held in the activity's retryCount. After a check it bumps that
 * shared counter and posts itself back onto the activity's handler 250 ms later, so the checks
 * step through indexes 0 to 10 on the handler's thread. The chain starts at whatever value
 * retryCount holds when first posted and stops on its own once the counter passes 10.
 */
package com.obdaren.emoney.activity;

// Runs one root check per tick and reports it to the adapter as 1 (detected) or 0.
final class RootCheckTask implements Runnable {
    /**
     * Shared state: run reads and increments the activity's retryCount and uses its adapter,
     * rootBeer and handler, so the activity must have all four set before the first post.
     */
    final InfoRootDetectionActivity activity;

    RootCheckTask(InfoRootDetectionActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        // Once retryCount reaches 11 the task returns without reposting, which ends the chain. A
        // negative count matches no case, yet still increments and reposts until it reaches 0.
        if (this.activity.retryCount <= 10) {
            switch (this.activity.retryCount) {
                case 0:
                    // The result index equals the counter, e.g. retryCount 3 runs the busybox
                    // check and stores 0 or 1 at index 3.
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.detectRootManagementApps() ? 1 : 0);
                    break;
                case 1:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.detectPotentiallyDangerousApps() ? 1 : 0);
                    break;
                case 2:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.detectTestKeys() ? 1 : 0);
                    break;
                case 3:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.checkForBinary("busybox") ? 1 : 0);
                    break;
                case 4:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.checkForBinary("su") ? 1 : 0);
                    break;
                case 5:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.checkSuExists() ? 1 : 0);
                    break;
                case 6:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.checkForRWPaths() ? 1 : 0);
                    break;
                case 7:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.checkForDangerousProps() ? 1 : 0);
                    break;
                case 8:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.checkForRootNative() ? 1 : 0);
                    break;
                case 9:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.detectRootCloakingApps() ? 1 : 0);
                    break;
                case 10:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, isSelinuxFlagEnabled() ? 1 : 0);
                    break;
            }
            // Incrementing before posting makes the next run take the next index; after case 10
            // the count becomes 11, and the run posted next fails the guard and schedules nothing.
            this.activity.retryCount++;
            // Reposting this same instance keeps a single chain, with the checks spaced 250 ms
            // apart.
            this.activity.handler.postDelayed(this, 250L);
        }
    }

    // The SELinux flag of the build: the system property ro.build.selinux reads "1" when it is on.
    private static boolean isSelinuxFlagEnabled() {
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached through
            // reflection; get is static, hence the null target. The value is compared as
            // "1".equals(...), so a null or any other value gives false.
            return "1".equals(Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.build.selinux"));
        } catch (Exception e) {
            // Any failure here, such as a missing class or method or denied access, counts as the
            // flag being off and is reported as 0.
            return false;
        }
    }
}
