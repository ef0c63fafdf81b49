/*
 * Turns a tap on a bank row into an onBankSelected callback with the BankItem at the stored
 * position; with no listener set on the adapter, the tap does nothing.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

import com.obdaren.emoney.contact.BankItem;

final class BankClickListener implements View.OnClickListener {
    final BankAdapter adapter;
    final int position;

    BankClickListener(BankAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onBankSelected((BankItem) this.adapter.banks.get(this.position));
        }
    }
}
