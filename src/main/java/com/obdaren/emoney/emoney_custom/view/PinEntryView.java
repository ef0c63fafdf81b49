/*
 * Subclasses the library view without changing it, adding only the two-argument constructor that
 * layout inflation calls.
 */
package com.obdaren.emoney.emoney_custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PIN/OTP boxes of the OTP screens. The boxes, setText, getText and addTextChangedListener
 * are those of the PinEntryView library (me.philio.pinentry); the layout sets numDigits.
 */
public class PinEntryView extends me.philio.pinentry.PinEntryView {

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
