/*
 * A clickable span that, when tapped, opens an app chooser for sending an email to one fixed
 * address. It draws itself with a light background, no underline and the primary content colour.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.pede.emoney.R;

final class EmoneyCallCenterEmailSpan extends ClickableSpan {
    final EmoneyCallCenterActivity activity;

    EmoneyCallCenterEmailSpan(EmoneyCallCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        try {
            Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Email.setType("vnd.android.cursor.item/email");
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"halo@wallet.example"});
            // Wrapping the intent in a chooser makes the system ask which app to use each time,
            // instead of using a saved default.
            activity.startActivity(Intent.createChooser(Email, "Kirim email menggunakan..."));
        } catch(Exception e){
            Toast toast = Toast.makeText(activity, "Tidak ada aplikasi email ditemukan", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    @Override
    public final void updateDrawState(TextPaint tp) {
        // bgColor fills the area behind the span's text. The next two calls turn off the link
        // underline and tint the text.
        tp.bgColor = Color.parseColor("#fafafa");
        tp.setUnderlineText(false);
        tp.setColor(activity.getResources().getColor(R.color.colorPrimaryContent));
    }
}
