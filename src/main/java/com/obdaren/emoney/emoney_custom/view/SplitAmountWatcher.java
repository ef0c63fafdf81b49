/*
 * After each edit, strips the watched field to digits and writes back a grouped amount with the
 * cursor at the end.
 */
package com.obdaren.emoney.emoney_custom.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.obdaren.emoney.util.NumberFormatter;

import java.math.BigDecimal;

/**
 * Keeps a split amount field in "," grouping after every edit; an emptied field shows "0".
 */
final class SplitAmountWatcher implements TextWatcher {

    final EditText amountInput;

    SplitAmountWatcher(EditText amountInput) {
        this.amountInput = amountInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also strips the earlier grouping commas, so "1,2345" becomes 12345.
        String digits = s.toString().replaceAll("[^0-9]", "");
        // The watcher is removed around setText, which would otherwise call it again without end.
        amountInput.removeTextChangedListener(this);
        // BigDecimal accepts any number of digits, so long input cannot overflow, and parsing
        // drops leading zeros: "0015" is read as 15.
        String formatted = digits.length() == 0 ? "0" : NumberFormatter.formatAmount(new BigDecimal(digits));
        amountInput.setText(formatted);
        // The cursor moves to the end because formatting changes the text length, so the old
        // cursor index may no longer fit.
        amountInput.setSelection(formatted.length());
        amountInput.addTextChangedListener(this);
    }
}
