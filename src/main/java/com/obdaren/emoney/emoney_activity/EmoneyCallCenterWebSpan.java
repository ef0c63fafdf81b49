/*
 * A clickable span that opens a fixed website through an app chooser. It shows a toast if that
 * fails, and it uses the same text styling as the other call-centre spans.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.pede.emoney.R;

final class EmoneyCallCenterWebSpan extends ClickableSpan {
    final EmoneyCallCenterActivity activity;

    EmoneyCallCenterWebSpan(EmoneyCallCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(final View v) {
        try {
            // The chooser lets the user pick a browser each time, instead of going straight to a
            // default handler.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.wallet.example"));
            activity.startActivity(Intent.createChooser(browserIntent, "Buka menggunakan..."));
        } catch (Exception e) {
            Toast toast = Toast.makeText(activity, "Tidak ada aplikasi browser ditemukan", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    @Override
    public final void updateDrawState(TextPaint tp) {
        tp.bgColor = Color.parseColor("#fafafa");
        tp.setUnderlineText(false);
        tp.setColor(activity.getResources().getColor(R.color.colorPrimaryContent));
    }
}
