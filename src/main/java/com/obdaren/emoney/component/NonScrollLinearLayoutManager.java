/*
 * Vertical LinearLayoutManager that always reports it cannot scroll vertically. A list using it
 * stays in place instead of scrolling through its own rows.
 */
package com.obdaren.emoney.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

final class NonScrollLinearLayoutManager extends LinearLayoutManager {

    final InstitutionSelectDialog dialog;

    NonScrollLinearLayoutManager(InstitutionSelectDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
