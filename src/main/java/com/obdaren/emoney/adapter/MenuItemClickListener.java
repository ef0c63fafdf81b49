/*
 * Forwards a tap on a regular menu row as onMenuSelected with the stored position; if no listener
 * is set on the adapter, the tap is dropped.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
    final MenuAdapter adapter;
    final int position;

    MenuItemClickListener(MenuAdapter adapter, int position) {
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
