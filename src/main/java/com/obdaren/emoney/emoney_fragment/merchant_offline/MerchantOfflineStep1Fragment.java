/*
 * First step of an offline merchant payment: it shows merchant details from the host activity's
 * intent, checks the amount typed in, and hands it to EmoneyMerchantOfflineActivity, which moves
 * to the second step. The same screen has a result layout with share and done buttons. Share hides
 * those buttons and opens a one-item dialog; MerchantOfflineSelectionListener and
 * MerchantOfflineCancelListener show them again. showResultState switches the screen into that
 * result layout.
 */
package com.obdaren.emoney.emoney_fragment.merchant_offline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.EmoneyHomeActivity;
import com.obdaren.emoney.emoney_activity.EmoneyMerchantOfflineActivity;
import com.pede.emoney.R;

public final class MerchantOfflineStep1Fragment extends Fragment implements View.OnClickListener {

    private TextView merchantIdText;
    private TextView merchantNameText;
    private TextView merchantCategoryText;
    private String merchantId;
    private String merchantName;
    private String merchantCategory;
    /**
     * Package-private so that the dialog listeners can show these buttons again.
     */
    LinearLayout shareLayout;
    LinearLayout doneLayout;
    private LinearLayout payNowLayout;
    private LinearLayout cancelLayout;
    private EditText amountInput;
    /**
     * Set in onCreate and cast to EmoneyMerchantOfflineActivity in onClick, so the host must be
     * that activity.
     */
    Context context;
    private MaterialDialog.Builder dialogBuilder;
    private MaterialDialog shareDialog;

    public MerchantOfflineStep1Fragment() {}

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        // The dialog is built once here, before the view exists, and reused for every share tap.
        // Any item pick goes to MerchantOfflineSelectionListener, and a cancel goes to
        // MerchantOfflineCancelListener.
        this.dialogBuilder = new MaterialDialog.Builder(this.context).items(new CharSequence[]{"Screenshot file"}).itemsCallback(new MerchantOfflineSelectionListener(this)).cancelable(true).cancelListener(new MerchantOfflineCancelListener(this));
        this.shareDialog = this.dialogBuilder.build();
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_merchant_offline_step1, container, false);
        this.merchantIdText = contentView.findViewById(R.id.tvMerchantId);
        this.merchantNameText = contentView.findViewById(R.id.tvMerchantName);
        this.merchantCategoryText = contentView.findViewById(R.id.tvMerchantCategory);
        this.payNowLayout = contentView.findViewById(R.id.llLanjutkanPembayaran);
        this.cancelLayout = contentView.findViewById(R.id.llBatalkanPembayaran);
        this.shareLayout = contentView.findViewById(R.id.llBagikan);
        this.doneLayout = contentView.findViewById(R.id.llSelesai);
        this.amountInput = contentView.findViewById(R.id.etNominalTransaksi);
        // A missing extra gives null, and the matching text view shows nothing.
        this.merchantId = this.getActivity().getIntent().getStringExtra("merchantId");
        this.merchantName = this.getActivity().getIntent().getStringExtra("merchantName");
        this.merchantCategory = this.getActivity().getIntent().getStringExtra("merchantCategory");
        this.merchantIdText.setText(this.merchantId);
        this.merchantNameText.setText(this.merchantName);
        this.merchantCategoryText.setText(this.merchantCategory);
        this.payNowLayout.setOnClickListener(this);
        this.cancelLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.doneLayout.setOnClickListener(this);
        return contentView;
    }

    @Override
    public final void onClick(View v) {
        if(v == this.payNowLayout) {
            int amount;
            try {
                // For example, "150000" parses to 150000, while "abc" or a value above
                // Integer.MAX_VALUE throws and becomes -1.
                amount = Integer.parseInt(this.amountInput.getText().toString());
            } catch (NumberFormatException e) {
                // empty or out-of-range input is treated as an invalid amount
                amount = -1;
            }
            // Rejects the -1 sentinel, negative input such as "-5", empty text and the literal
            // "0". Any other number goes on to the second step.
            if(amount < 0 || this.amountInput.getText().toString().length() == 0 || this.amountInput.getText().toString().equals("0")) {
                InfoDialog infoDialog = new InfoDialog(this.getActivity());
                // Clears the dialog window's default background so only its own layout is drawn.
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Nominal transaksi tidak valid");
            } else {
                ((EmoneyMerchantOfflineActivity) context).transactionAmount = amount;
                ((EmoneyMerchantOfflineActivity) context).showSecondStep();
            }
        } else if(v == this.cancelLayout) {
            ((EmoneyMerchantOfflineActivity) this.context).onBackPressed();
        } else if(v == this.doneLayout) {
            Intent intent = new Intent(this.context, EmoneyHomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP: return to the existing home screen
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.context.startActivity(intent);
        } else if(v == this.shareLayout) {
            // hide the buttons so they are not part of the screenshot
            this.shareLayout.setVisibility(View.GONE);
            this.doneLayout.setVisibility(View.GONE);
            // The buttons stay hidden until the dialog's selection listener or cancel listener
            // shows them again.
            this.shareDialog.show();
        }

    }

    /**
     * Stops the amount from being edited and swaps the pay and cancel buttons for done and share.
     */
    public final void showResultState() {
        this.amountInput.setFocusable(false);
        this.amountInput.setFocusableInTouchMode(false);
        this.doneLayout.setVisibility(View.VISIBLE);
        this.shareLayout.setVisibility(View.VISIBLE);
        this.payNowLayout.setVisibility(View.GONE);
        this.cancelLayout.setVisibility(View.GONE);
    }

}
