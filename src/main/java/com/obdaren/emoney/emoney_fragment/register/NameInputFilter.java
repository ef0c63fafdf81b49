/*
 * Limits what can be typed or pasted into the registration name field to ASCII letters, the
 * apostrophe and the space.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.text.InputFilter;
import android.text.Spanned;

final class NameInputFilter implements InputFilter {

    final RegisterStep1Fragment fragment;

    NameInputFilter(final RegisterStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end,
                                     final Spanned dest, final int dstart, final int dend) {
        // One disallowed character rejects the whole inserted chunk, so pasting "Ann3" inserts
        // nothing. Returning an empty string drops the chunk, and returning null keeps the input
        // as typed.
        for (int i = start; i < end; i++)
            if ("QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm' ".indexOf(source.charAt(i)) == -1)
                return "";

        return null;
    }
}
