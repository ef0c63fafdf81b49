/*
 * Confirmation screen for sending a gift. It fills the receiver, amount, note and template image
 * from intent extras, then waits for one of three buttons. Continue normalises the contact's phone
 * number and sends the gift through HttpTask using the inherited customerId and sessionId. On a
 * valid reply, onTaskComplete shows the status text and replaces continue and cancel with done.
 * Done starts the home screen in a fresh task.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * Shows the gift built from the "contact", "giftTemplate", "amount" and "notes" extras, then sends
 * it on continue. On success it offers going home.
 */
public class EmoneyGiftReceiptActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener {

    /**
     * The three buttons are compared by identity in onClick, so each is kept in a field.
     */
    private LinearLayout continueButton;
    private LinearLayout cancelButton;
    private LinearLayout doneButton;
    private TextView statusText;
    private Contact contact;
    /**
     * The template supplies both the image path and the imageId sent with the gift.
     */
    private AccountInfo giftTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_gift_receipt);

        contact = (Contact) getIntent().getSerializableExtra("contact");
        giftTemplate = (AccountInfo) getIntent().getSerializableExtra("giftTemplate");

        statusText = (TextView) findViewById(R.id.tvStatus);
        continueButton = (LinearLayout) findViewById(R.id.llLanjutkan);
        cancelButton = (LinearLayout) findViewById(R.id.llBatalkan);
        doneButton = (LinearLayout) findViewById(R.id.llSelesai);

        ((TextView) findViewById(R.id.tvNamaAkun)).setText(contact.getReceiverName());
        ((TextView) findViewById(R.id.tvNametag)).setText("@" + contact.getReceiverNickname());
        ((TextView) findViewById(R.id.tvNominalHadiah)).setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(getIntent().getIntExtra("amount", 0))));
        ((TextView) findViewById(R.id.tvNote)).setText(getIntent().getStringExtra("notes"));
        Glide.with(this).load("https://api.gateway.example" + giftTemplate.getImagePath()).into((ImageView) findViewById(R.id.ivTemplate));

        // The status text starts hidden and is shown only after a valid send reply.
        statusText.setVisibility(View.GONE);

        continueButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel acts like the back key and returns without sending anything.
        if (v == cancelButton) {
            onBackPressed();
        } else if (v == continueButton) {
            // Example: "+62 812-345" loses its dash to become "+62 812345", its spaces to become
            // "+62812345", and then becomes "0812345". replace swaps every "+62", not just a
            // leading one.
            String to = contact.getPhone().trim().replace("-", "").replaceAll("\\s+", "").replace("+62", "0");
            // Only the notes are URL-encoded. The amount comes from an int extra that defaults to
            // 0.
            new HttpTask(this, this).execute("https://api.gateway.example/wallet/rest/giftEmoney/send?customerId=" + customerId
                    + "&sessionId=" + sessionId + "&deviceId=" + AppUtil.getDeviceId(this) + "&imageId=" + giftTemplate.getId()
                    + "&to=" + to + "&amount=" + getIntent().getIntExtra("amount", 0) + "&notes=" + Uri.encode(getIntent().getStringExtra("notes")), 0);
        } else if (v == doneButton) {
            Intent intent = new Intent(this, EmoneyHomeActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back from
            // home cannot return to this receipt.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onTaskComplete(Object... result) {
        // On a failed reply the buttons stay unchanged, so continue can be tapped again.
        if (AppUtil.isValidResponse((String) result[0], this)) {
            statusText.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        }
    }
}
