/*
 * Forwards toolbar navigation clicks to the activity's onBackPressed, so the up arrow acts exactly
 * like the back key.
 */
package com.obdaren.emoney.activity;

import android.view.View;

final class BackClickListener
implements View.OnClickListener {

    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
