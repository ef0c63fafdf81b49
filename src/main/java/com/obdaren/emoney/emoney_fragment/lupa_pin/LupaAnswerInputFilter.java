/*
 * Input filter for the security answer in LupaPinStep2Fragment, with the same character set and
 * behaviour as the phone-change filter.
 */
package com.obdaren.emoney.emoney_fragment.lupa_pin;

import android.text.InputFilter;
import android.text.Spanned;

// Rejects any input that contains a character outside the allowed set.
final class LupaAnswerInputFilter implements InputFilter {
    final LupaPinStep2Fragment fragment;

    LupaAnswerInputFilter(LupaPinStep2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A chunk holding any disallowed character is replaced by an empty string. A null return keeps
     * the input as typed.
     */
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        while (start < end) {
            if ("QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm.,01234556789' ".indexOf(source.charAt(start)) == -1) {
                return "";
            }
            start++;
        }
        return null;
    }
}
