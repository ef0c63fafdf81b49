/*
 * Reacts to local broadcasts sent to EmoneyHomeActivity while that activity is started. Each
 * broadcast adds one to the session's pending count, switches the menu icon to its notification
 * variant and redraws the drawer menu.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdaren.emoney.session.UserSession;
import com.pede.emoney.R;

class RequestMoneyReceiver extends BroadcastReceiver
{
    final EmoneyHomeActivity activity;

    RequestMoneyReceiver( EmoneyHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int count = UserSession.getInstance().getPendingCount();
        // The increment is a separate read and write, not atomic. onReceive runs on the main
        // thread, so successive broadcasts are handled one after another.
        UserSession.getInstance().setPendingCount(count + 1);
        this.activity.menuIcon.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.menu_with_notif));
        this.activity.menuAdapter.notifyDataSetChanged();
    }
}
