/*
 * Input filter for the security answer field in ChangeTelephoneStep1Fragment, where it runs before
 * a 30-character length filter.
 */
package com.obdaren.emoney.emoney_fragment.change_telephone;

import android.text.InputFilter;
import android.text.Spanned;

// Rejects any input that contains a character outside the allowed set.
final class ChangeAnswerInputFilter implements InputFilter {
    final ChangeTelephoneStep1Fragment fragment;

    ChangeAnswerInputFilter(ChangeTelephoneStep1Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning an empty string drops the whole inserted chunk, so a paste with one disallowed
     * character inserts nothing. Returning null keeps the input unchanged.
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
