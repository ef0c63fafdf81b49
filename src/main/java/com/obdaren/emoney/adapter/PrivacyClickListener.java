/*
 * Reports a tap on the terms label of the last menu row as onMenuSelected with that row's
 * position; nothing happens when no listener is set.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

final class PrivacyClickListener implements View.OnClickListener {
    final MenuAdapter adapter;
    final int position;

    PrivacyClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onMenuSelected(this.position);
        }
    }
}
