/*
 * Filters the activity's contact adapter with the current search text after every edit. The
 * adapter's Filter runs in the background and publishes its own results.
 */
package com.obdaren.emoney.emoney_activity;

import android.text.Editable;
import android.text.TextWatcher;

final class EmoneySearchContactTextWatcher implements TextWatcher {
    final EmoneySearchContactActivity activity;

    EmoneySearchContactTextWatcher(EmoneySearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field passes an empty string to the filter. What that matches is decided by the
        // adapter's filter.
        activity.contactAdapter.getFilter().filter(s.toString());
    }
}
