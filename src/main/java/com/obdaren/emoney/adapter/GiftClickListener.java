/*
 * Turns a tap on a gift row into an onGiftSelected callback with the AccountInfo at the stored
 * position of the GiftAdapter's items; with no listener set, the tap is ignored.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

import com.obdaren.emoney.model.AccountInfo;

final class GiftClickListener implements View.OnClickListener {
    final GiftAdapter adapter;
    final int position;

    GiftClickListener(GiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onGiftSelected((AccountInfo) this.adapter.items.get(this.position));
        }
    }
}
