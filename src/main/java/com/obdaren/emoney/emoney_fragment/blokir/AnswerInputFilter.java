/*
 * Character filter for the security-question answer field that accepts an edit only when every
 * inserted character is a letter, digit, space, period, comma or apostrophe.
 */
package com.obdaren.emoney.emoney_fragment.blokir;

import android.text.InputFilter;
import android.text.Spanned;

final class AnswerInputFilter implements InputFilter {
    final BlokirStep2Fragment fragment;

    AnswerInputFilter(BlokirStep2Fragment fragment) {
        this.fragment = fragment;
    }

    // Rejects the whole input if any character is outside the allowed set
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        while (start < end) {
            if ("QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm.,01234556789' ".indexOf(source.charAt(start)) == -1) {
                return "";
            }
            start++;
        }
        // Returning null keeps the inserted text as typed, while returning the empty string drops
        // the whole insertion, so one bad character in a paste rejects all of it.
        return null;
    }
}
