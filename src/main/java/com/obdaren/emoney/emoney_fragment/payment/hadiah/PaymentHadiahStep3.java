/*
 * Third step of the gift flow: shows the chosen receiver and gift template, lets the user set an
 * amount, then sends a gift inquiry and opens the receipt screen. buildView receives the template
 * and contact and fills the views, so it must run after onCreateView. The amount comes back from
 * EmoneyGiftAmountActivity through onActivityResult, and the send button is shown only once a
 * positive amount arrives. onTaskComplete then passes the contact, template, amount and note to
 * EmoneyGiftReceiptActivity.
 */
package com.obdaren.emoney.emoney_fragment.payment.hadiah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.emoney_activity.EmoneyGiftAmountActivity;
import com.obdaren.emoney.emoney_activity.EmoneyGiftReceiptActivity;
import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;
import com.obdaren.emoney.emoney_fragment.payment.PaymentHadiahFragment;
import com.obdaren.emoney.model.AccountInfo;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.NumberFormatter;
import com.pede.emoney.R;

import java.math.BigDecimal;

public class PaymentHadiahStep3 extends Fragment implements View.OnClickListener, TaskCompleteListener
{
    private Context context;

    private TextView tvNamaAkun;
    private TextView tvNametag;
    private ImageView ivTemplate;
    private LinearLayout llTentukanNominal;
    private LinearLayout llKirimkanSekarang;
    private LinearLayout llBatalkan;
    private EditText etnote;
    private TextView tvNominalHadiah;

    /**
     * Defaults hold an empty template and contact until buildView replaces both, and these are the
     * objects the receipt later receives.
     */
    private AccountInfo giftTemplate = new AccountInfo();
    private Contact contact = new Contact();

    /**
     * Request code that onActivityResult matches for the amount screen's result.
     */
    public static final int AMOUNT_REQUEST = 1042;
    /**
     * Stays 0 until the amount screen returns a positive value, and is sent to the receipt as is.
     */
    private int amount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.payment_hadiah_step3, container, false);

        tvNamaAkun = (TextView) v.findViewById(R.id.tvNamaAkun);
        tvNametag = (TextView) v.findViewById(R.id.tvNametag);
        ivTemplate = (ImageView) v.findViewById(R.id.ivTemplate);
        llTentukanNominal = (LinearLayout) v.findViewById(R.id.llTentukanNominal);
        llBatalkan = (LinearLayout) v.findViewById(R.id.llBatalkan);
        llKirimkanSekarang = (LinearLayout) v.findViewById(R.id.llKirimkanSekarang);
        etnote = (EditText) v.findViewById(R.id.etNote);
        tvNominalHadiah = (TextView) v.findViewById(R.id.tvNominalHadiah);

        llBatalkan.setOnClickListener(this);
        llTentukanNominal.setOnClickListener(this);
        llKirimkanSekarang.setOnClickListener(this);

        return v;
    }

    /**
     * Shows the receiver nickname with an "@" prefix and the receiver name as set in the previous
     * step. The image comes from the gateway host plus the template's image path, and returning
     * false from both listener callbacks keeps Glide's default loading into ivTemplate.
     */
    public void buildView(AccountInfo giftTemplate, Contact contact)
    {
        this.giftTemplate = giftTemplate;
        this.contact = contact;

        tvNametag.setText("@" + contact.getReceiverNickname());
        tvNamaAkun.setText(contact.getReceiverName());

        Glide.with(context)
                .asBitmap()
                .load("https://api.gateway.example" + giftTemplate.getImagePath())
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource)
                    {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource)
                    {
                        return false;
                    }
                }).into(ivTemplate);
    }

    @Override
    public void onClick(View v)
    {
        // Cancel asks the parent PaymentHadiahFragment to go back to step 1, so this fragment must
        // be nested in that parent.
        if(v == llBatalkan)
        {
            PaymentHadiahFragment parent = (PaymentHadiahFragment) getParentFragment();
            parent.backToStep1();
        }
        else if(v == llTentukanNominal)
        {
            Intent intent = new Intent(context, EmoneyGiftAmountActivity.class);
            startActivityForResult(intent, AMOUNT_REQUEST);
        }
        else if(v == llKirimkanSekarang)
        {
            // The host is cast to PaymentMenuActivity for the customer and session ids, so this
            // step only works inside that activity.
            String deviceId = AppUtil.getDeviceId(context);
            StringBuilder strBuilder = new StringBuilder("https://api.gateway.example/wallet/rest/");
            // The request carries only the template's id and the session identifiers.
            // Amount and note are not part of it; they go to the receipt screen instead.
            strBuilder.append("giftEmoney/inquiry?");
            strBuilder.append("customerId=").append(((PaymentMenuActivity)context).getCustomerId());
            strBuilder.append("&sessionId=").append(((PaymentMenuActivity)context).getSessionId());
            strBuilder.append("&deviceId=").append(deviceId);
            strBuilder.append("&imageId=").append(giftTemplate.getId());

            // Skips the request if the activity is already finishing, so no response arrives for a
            // closing screen.
            if(!getActivity().isFinishing())
                new HttpTask(context, this).execute(strBuilder.toString(),0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case AMOUNT_REQUEST:
                    // A missing extra reads as 0. Only a positive amount shows the send button,
                    // changes the amount row's background and writes "Rp. " followed by the
                    // formatted amount, while zero or negative leaves everything unchanged.
                    amount = data.getIntExtra("amount", 0);
                    if(amount > 0)
                    {
                        llKirimkanSekarang.setVisibility(View.VISIBLE);
                        llTentukanNominal.setBackground(context.getDrawable(R.drawable.buat_split_bill_baru_bg));
                        tvNominalHadiah.setText("Rp. " + NumberFormatter.formatAmount(new BigDecimal(amount)));
                    }
                    break;
            }
        }
    }

    @Override
    public void onTaskComplete(Object... values)
    {
        // Only the first value is read, and it must be the response body as a String.
        String response = (String)values[0];
        // The receipt opens only when AppUtil.isValidResponse returns true. The note is read from
        // the field at that moment, not when the button was pressed.
        if(AppUtil.isValidResponse(response, getActivity()))
        {
            // Everything the receipt needs goes in as extras: contact and template as Serializable
            // or Parcelable extras, the amount as an int under "amount", and the note under
            // "notes".
            Intent intent = new Intent(getActivity(), EmoneyGiftReceiptActivity.class);
            intent.putExtra("contact", contact);
            intent.putExtra("giftTemplate", giftTemplate);
            intent.putExtra("amount", amount);
            intent.putExtra("notes", etnote.getText().toString());
            getActivity().startActivity(intent);
        }

    }
}
