/*
 * A clickable span that opens the phone dialer with a fixed call-centre number filled in. It is
 * styled the same way as the email and web spans.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pede.emoney.R;

final class EmoneyCallCenterPhoneSpan extends ClickableSpan {
    final EmoneyCallCenterActivity activity;

    EmoneyCallCenterPhoneSpan(EmoneyCallCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View v) {
        // ACTION_DIAL only puts the number in the dialer, and the user still places the call, so
        // no call permission is used here.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:02100000000"));
        activity.startActivity(intent);
    }
    @Override
    public final void updateDrawState(TextPaint tp) {
        tp.bgColor = Color.parseColor("#fafafa");
        tp.setUnderlineText(false);
        tp.setColor(activity.getResources().getColor(R.color.colorPrimaryContent));
    }
}
