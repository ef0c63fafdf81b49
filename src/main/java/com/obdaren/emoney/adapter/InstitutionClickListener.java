/*
 * Marks the tapped row as the adapter's selection, passes its code string to the listener, then
 * rebinds every row so the radio check and full opacity move from the old row to the new one.
 */
package com.obdaren.emoney.adapter;

import android.view.View;

final class InstitutionClickListener implements View.OnClickListener {
    final InstitutionCodeAdapter adapter;
    final int position;

    InstitutionClickListener(InstitutionCodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selected = this.position;
        this.adapter.listener.onInstitutionSelected((String) this.adapter.codes.get(this.position));
        this.adapter.notifyDataSetChanged();
    }
}
