/*
 * Input filter that accepts a typed or pasted chunk only if each character is an ASCII letter, an
 * apostrophe or a space.
 */
package com.obdaren.emoney.emoney_activity;

import android.text.InputFilter;
import android.text.Spanned;

final class NameInputFilter implements InputFilter {
    NameInputFilter(final EmoneyAkunActivity activity){
        this.activity = activity;
    }

    final EmoneyAkunActivity activity;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if ("QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm' ".indexOf(source.charAt(i)) < 0) {
                // Returning "" drops the whole chunk, so pasting "Ann2" inserts nothing at all;
                // returning null below keeps the source as entered.
                return "";
            }
        }
        return null;
    }
}
