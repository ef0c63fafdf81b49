/*
 * Fills in the gift details from intent extras and loads the template image. Tapping accept sends
 * one request through HttpTask, using the customerId and sessionId inherited from
 * BaseGlobalVarActivity. HttpTask calls onTaskComplete with the reply as a String in result[0]. If
 * AppUtil.isValidResponse accepts it, a toast is shown and the screen closes.
 */
package com.obdaren.emoney.emoney_activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.model.AccountInfo;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.math.BigDecimal;

/**
 * Shows a received gift from the history's detailGift reply and accepts it. As with a money
 * request approval, the raw reply ("REST_RESULT") goes back to the server as json.
 */
public class EmoneyGiftApprovalActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener {

    private LinearLayout acceptButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_gift_approval);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        // contact and giftTemplate must both be present, because they are dereferenced below
        // without checks. The amount is an int extra that defaults to 0.
        Contact contact = (Contact) getIntent().getSerializableExtra("contact");
        AccountInfo giftTemplate = (AccountInfo) getIntent().getSerializableExtra("giftTemplate");

        ((TextView) findViewById(R.id.tvNamaAkun)).setText(contact.getName());
        ((TextView) findViewById(R.id.tvNametag)).setText("@" + contact.getNickname());
        ((TextView) findViewById(R.id.tvNominalHadiah)).setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(getIntent().getIntExtra("amount", 0))));
        ((TextView) findViewById(R.id.tvNote)).setText(getIntent().getStringExtra("notes"));
        ((TextView) findViewById(R.id.tvMasaBerlaku)).setText("Berlaku hingga : " + getIntent().getStringExtra("expiredDate"));
        ((TextView) findViewById(R.id.tvNoRef)).setText(getIntent().getStringExtra("giftReferenceNumber"));
        // The template's image path is appended directly to a fixed host string, and Glide loads
        // it into the template view asynchronously.
        Glide.with(this).load("https://api.gateway.example" + giftTemplate.getImagePath()).into((ImageView) findViewById(R.id.ivTemplate));

        // Kept in a field so onClick can recognise the accept button by identity.
        acceptButton = (LinearLayout) findViewById(R.id.llTerima);
        acceptButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            // The raw reply extra is percent-encoded with Uri.encode so its JSON characters stay
            // one query value. The other parameters are appended as they are.
            new HttpTask(this, this).execute("https://emoney-api.example/service/rest/giftEmoney/approval?customerId=" + customerId
                    + "&sessionId=" + sessionId + "&deviceId=" + AppUtil.getDeviceId(this)
                    + "&json=" + Uri.encode(getIntent().getStringExtra("REST_RESULT")), 0);
        }
    }

    @Override
    public void onTaskComplete(Object... result) {
        // On a rejected reply the screen stays open, so accept can be tapped again.
        if (AppUtil.isValidResponse((String) result[0], this)) {
            Toast.makeText(this, "Hadiah berhasil diterima", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
