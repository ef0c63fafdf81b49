/*
 * Restricts what can be typed or pasted into the security answer field to letters, digits, period,
 * comma, apostrophe and space.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.text.InputFilter;
import android.text.Spanned;

final class SecurityAnswerFilter implements InputFilter
{
    final EmoneyRegisterStep4Fragment fragment;

    SecurityAnswerFilter(EmoneyRegisterStep4Fragment fragment)
    {
        this.fragment = fragment;
    }

    // Drops the whole input when any character lies outside the allowed set
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        for (int i = start; i < end; i++)
        {
            if ("QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm.,01234556789' ".indexOf(source.charAt(i)) == -1)
                return "";
        }
        // Returning null accepts the edit unchanged, so the length filter placed after this one in
        // the fragment still applies.
        return null;
    }
}
