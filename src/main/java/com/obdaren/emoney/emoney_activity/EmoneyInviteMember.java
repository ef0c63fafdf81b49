/*
 * Shows the referral invite screen. The reward amount and the share text come from intent extras
 * when the caller supplies "referrerAmount". Otherwise the screen fetches the referral parameters
 * from the server behind a loading dialog, and the response listeners take over. Tapping the
 * invite area shares the referral text or opens the upgrade screen, depending on verify status.
 * The terms link opens the referral terms with the nickname and the amount.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.LoadingDialog;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.math.BigDecimal;

public class EmoneyInviteMember extends BaseGlobalVarActivity implements View.OnClickListener {

    TextView referralCodeText, infoText;
    private TextView termsText;
    private LinearLayout inviteLayout;

    /**
     * When the extras are present, both are filled from them. onClick uses shareNote for the share
     * text and referrerAmount for the terms screen.
     */
    String referrerAmount, shareNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emoney_invite_member);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkPurple));
        }

        referralCodeText = (TextView) findViewById(R.id.tvReferralCode);
        infoText = (TextView) findViewById(R.id.tvInfo);
        termsText = (TextView) findViewById(R.id.tvSyaratKetentuan);
        inviteLayout = (LinearLayout) findViewById(R.id.llInvite);

        termsText.setPaintFlags(termsText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Only the presence of "referrerAmount" is checked, so shareNote is taken as it comes and
        // can be null if the caller left it out.
        if (getIntent().hasExtra("referrerAmount"))
        {
            referrerAmount = getIntent().getStringExtra("referrerAmount");
            shareNote = getIntent().getStringExtra("shareNote");
            // referrerAmount must be a plain decimal string, since new BigDecimal throws
            // NumberFormatException otherwise. For "25000", the "?saldo" placeholder becomes "Rp.
            // " followed by NumberFormatter's form of 25000.
            infoText.setText(infoText.getText().toString().replace("?saldo", "Rp. "+NumberFormatter.formatAmount(new BigDecimal(referrerAmount))));
            referralCodeText.setText("@"+UserSession.getInstance().getNickname());
        }
        else
        {
            // The dialog is shown only if the activity is not finishing, but it is passed to both
            // listeners in either case.
            LoadingDialog loadingDialog = new LoadingDialog(this);
            if (!isFinishing())
            {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                loadingDialog.show();
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.messageText.setText("Mengakses Pede");
            }
            StringRequest request = new StringRequest(StringRequest.Method.GET, "https://api.wallet.example/app/rest/server/mgmParameter", new InviteMemberSuccessListener(this, loadingDialog),
                    new InviteMemberErrorListener(this, loadingDialog));
            // 18 s timeout and no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(18000, 0, 0.0f));
            Volley.newRequestQueue(this).add(request);
        }


        inviteLayout.setOnClickListener(this);
        termsText.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar up arrow closes this screen, and the event still goes on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        if (view == inviteLayout)
        {
            // Uses the same verify-status rule as the home menu. Only status 2 can share. Status 1
            // and other-value branches open the Pede Plus screen instead.
            if (UserSession.getInstance().getVerifyStatus() == 1) {
                Intent intent = new Intent(this, EmoneyPedePlusActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            } else if (UserSession.getInstance().getVerifyStatus() == 2) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                // "?referral_code" in the share note becomes "@" plus the nickname, and the
                // store link is appended on a new line.
                intent.putExtra(Intent.EXTRA_TEXT, shareNote.replace("?referral_code", "@"+UserSession.getInstance().getNickname())+"\nhttps://play.google.com/store/apps/details?id=com.pede.emoney");
                // FLAG_ACTIVITY_NEW_TASK starts the chooser in a task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("text/plain");

                startActivity(Intent.createChooser(intent, "Select App to share..."));
            } else {
                Intent intent = new Intent(this, EmoneyPedePlusActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("warning_type", "share_nametag");
                startActivity(intent);
            }
        }
        else if (view == termsText)
        {
            // The terms screen receives the nickname and the amount so it can fill its text. Here
            // the amount is referrerAmount as it currently stands.
            Intent intent = new Intent(this, EmoneyEulaMGMActivity.class);
            intent.putExtra("nametag", UserSession.getInstance().getNickname());
            intent.putExtra("saldo", referrerAmount);
            startActivity(intent);
        }
    }
}
