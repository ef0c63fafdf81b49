package com.obdaren.emoney.activity;

import com.scottyab.rootbeer.RootBeer;

// Runs one root check per tick and reports it to the adapter as 1 (detected) or 0.
final class RootCheckTask implements Runnable {
    final InfoRootDetectionActivity activity;

    RootCheckTask(InfoRootDetectionActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void run() {
        // Steps 0 to 10 each run once. After step 10 the count is 11, so the last repost fails
        // this test and the chain ends.
        if (this.activity.retryCount <= 10) {
            // The count is also the result slot, so reordering the cases moves results between
            // adapter rows.
            switch (this.activity.retryCount) {
                case 0:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.c() ? 1 : 0);
                    break;
                case 1:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.d() ? 1 : 0);
                    break;
                case 2:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, RootBeer.b() ? 1 : 0);
                    break;
                case 3:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, RootBeer.checkForBinary("busybox") ? 1 : 0);
                    break;
                case 4:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, RootBeer.checkForBinary("su") ? 1 : 0);
                    break;
                case 5:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, RootBeer.h() ? 1 : 0);
                    break;
                case 6:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, RootBeer.g() ? 1 : 0);
                    break;
                case 7:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, RootBeer.f() ? 1 : 0);
                    break;
                case 8:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.i() ? 1 : 0);
                    break;
                case 9:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, this.activity.rootBeer.e() ? 1 : 0);
                    break;
                case 10:
                    this.activity.adapter.setCheckResult(this.activity.retryCount, com.scottyab.rootbeer.a.b_2.a() ? 1 : 0);
                    break;
            }
            // Increment before reposting so the next tick runs the next step, not the same one.
            this.activity.retryCount++;
            // Steps run 250 ms apart on the handler, so eleven checks take about 2.75 s.
            this.activity.handler.postDelayed(this, 250L);
        }
    }
}
