/*
 * LinearLayoutManager that reports it cannot scroll vertically, so a RecyclerView using it does
 * not scroll its items up and down itself.
 */
package com.obdaren.emoney.emoney_fragment.tarik_tunai.ccm;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

final class NonScrollingLayoutManager extends LinearLayoutManager {

    final VoucherCcmStep1Fragment owner;

    NonScrollingLayoutManager(VoucherCcmStep1Fragment owner, Context context) {
        super(context);

        this.owner = owner;
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }

}
