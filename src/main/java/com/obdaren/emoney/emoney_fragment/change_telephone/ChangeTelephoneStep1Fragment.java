/*
 * First step of changing the account phone number. The user supplies a new number, picks a
 * security question and types its answer. onClick checks these locally and then sends an inquiry
 * through HttpTask. HttpTask calls onTaskComplete, which on a valid response copies the values
 * into the host activity and switches it to the OTP step. The host activity is cast both to
 * BaseGlobalVarActivity and to EmoneyUpdatePhoneNumberActivity, so it must be both; otherwise a
 * ClassCastException is thrown.
 */
package com.obdaren.emoney.emoney_fragment.change_telephone;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdaren.emoney.adapter.SecurityQuestionAdapter;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.EmoneyUpdatePhoneNumberActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import net.cachapa.expandablelayout.ExpandableLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ChangeTelephoneStep1Fragment extends Fragment implements View.OnClickListener, com.obdaren.emoney.network.TaskCompleteListener {
    private ExpandableLayout questionExpandLayout;
    private RecyclerView questionList;
    private LinearLayout questionHeader;
    private LinearLayout saveButton;
    private LinearLayout cancelButton;
    private ImageView arrowIcon;
    private SecurityQuestionAdapter questionAdapter;
    private EditText answerInput;
    private EditText newPhoneInput;
    /**
     * The arrow's absolute rotation target. It starts at 90 and each header tap adds 180, so it
     * goes 270, 450, 630 and so on. The value keeps growing, and the arrow alternates direction on
     * each tap.
     */
    private int arrowRotation = 90;
    /**
     * Passed to answerInput ahead of a 30-character LengthFilter, so disallowed characters are
     * dropped before the length cap applies.
     */
    InputFilter answerFilter = new ChangeAnswerInputFilter(this);

    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_telephone_step1, container, false);

        ((BaseGlobalVarActivity) getActivity()).setSupportActionBar((Toolbar) view.findViewById(R.id.toolbar));
        ((BaseGlobalVarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseGlobalVarActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((BaseGlobalVarActivity) getActivity()).setTitle("");
        // setStatusBarColor exists only from API 21. It takes effect only when the window draws
        // system bar backgrounds and the translucent status flag is off, which is why both flags
        // are set first.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDarkBlue));
        }

        // The adapter's selectedPosition is read later by onClick and onTaskComplete to choose and
        // send the question id.
        questionAdapter = new SecurityQuestionAdapter(getActivity());
        questionExpandLayout  = (ExpandableLayout) view.findViewById(R.id.elQuestion);
        questionList = (RecyclerView) view.findViewById(R.id.rvQuestion);
        questionHeader  = (LinearLayout) view.findViewById(R.id.llQuestion);
        saveButton  = (LinearLayout) view.findViewById(R.id.llSimpanTeleponBaru);
        cancelButton  = (LinearLayout) view.findViewById(R.id.llBatalkanPerubahan);
        arrowIcon  = (ImageView) view.findViewById(R.id.ivQuestion);
        answerInput  = (EditText) view.findViewById(R.id.etJawaban);
        newPhoneInput  = (EditText) view.findViewById(R.id.etNewPhoneNumber);
        // Filters run in array order. The character filter removes disallowed input, then
        // LengthFilter caps the answer at 30 characters.
        answerInput.setFilters(new InputFilter[] {answerFilter, new InputFilter.LengthFilter(30)});
        questionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        questionList.setAdapter(questionAdapter);
        questionHeader.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    public final void onClick(View v) {
        if (v == questionHeader) {
            // Both branches rotate to the same new target; only the expanded state differs. The
            // rotation therefore stays in step with the layout only if it starts collapsed.
            arrowRotation += 180;
            if (questionExpandLayout.isExpanded()) {
                arrowIcon.animate().rotation(arrowRotation).start();
                questionExpandLayout.setExpanded(false);

            } else {

                arrowIcon.animate().rotation(arrowRotation).start();
                questionExpandLayout.setExpanded(true);
            }
        } else if (v == saveButton) {

            // Checks run in a fixed order: empty new number, no question selected
            // (selectedPosition below 0), then empty answer. The first failure shows a dialog and
            // no request is sent. Neither text check trims, so input made only of spaces passes.
            if (newPhoneInput.getText().toString().length() == 0) {
                final InfoDialog infoDialog = new InfoDialog(getActivity());
                // Each dialog is shown before its header and body texts are set.
                // setCanceledOnTouchOutside(false) means a tap outside the dialog does not close
                // it.
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Nomor Telepon baru masih kosong!");
                infoDialog.setCanceledOnTouchOutside(false);
            } else if (questionAdapter.selectedPosition < 0) {
                final InfoDialog infoDialog = new InfoDialog(getActivity());
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Pertanyaan Keamanan belum dipilih!");
                infoDialog.setCanceledOnTouchOutside(false);
            } else if (answerInput.getText().toString().length() == 0) {
                final InfoDialog infoDialog = new InfoDialog(getActivity());
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Jawaban Pertanyaan Keamanan masih kosong!");
                infoDialog.setCanceledOnTouchOutside(false);
            } else {
                // Every free-text value goes through encodeParam. The question id is the adapter
                // position plus one, so selecting the third row (position 2) sends
                // securityQuestionId=3.
                String param = "";
                param += "customerId=" + encodeParam(UserSession.getInstance().getCustomerId());
                param += "&deviceId=" + encodeParam(AppUtil.getDeviceId(getActivity()));
                param += "&sessionId=" + encodeParam(UserSession.getInstance().getSessionId());
                param += "&securityQuestionId=" + (questionAdapter.selectedPosition+1);
                param += "&answer=" + encodeParam(answerInput.getText().toString());
                param += "&newPhoneNumber=" + encodeParam(newPhoneInput.getText().toString());
                // The response arrives in onTaskComplete because this fragment is passed as the
                // listener.
                new HttpTask(getContext(), this).execute("https://server.example/wallet/rest/administration/inquiryChangePhoneNumber?"+param, 0);
            }
        } else if (v == cancelButton) {
            ((EmoneyUpdatePhoneNumberActivity) getActivity()).onBackPressed();
        }

    }

    /**
     * String.valueOf turns a null value into the text "null", which is then sent as such.
     * URLEncoder uses plus for spaces, so "a b" becomes "a+b". UTF-8 support is guaranteed by the
     * platform, so the checked exception is only rethrown unchecked.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The answer, question id and number are read again from the views when the response arrives,
     * not when the request was sent. Edits made in between are what get stored.
     */
    @Override
    public final void onTaskComplete(Object... result) {
        // Only a valid response advances the flow. Otherwise this method does nothing further.
        // showOtpStep runs before clearOtpInput.
        String response = (String) result[0];
        // The activity fields hold exactly what the step-two resend sends back: the security
        // answer, the security question id and the new number. Keep both
        // sides matched.
        if(AppUtil.isValidResponse(response,getActivity())) {
            ((EmoneyUpdatePhoneNumberActivity) getActivity()).securityAnswer = answerInput.getText().toString();
            ((EmoneyUpdatePhoneNumberActivity) getActivity()).securityQuestionId= ""+(questionAdapter.selectedPosition+1);
            ((EmoneyUpdatePhoneNumberActivity) getActivity()).newPhoneNumber=newPhoneInput.getText().toString();
            ((EmoneyUpdatePhoneNumberActivity) getActivity()).showOtpStep();
            ((EmoneyUpdatePhoneNumberActivity) getActivity()).clearOtpInput();
        }

    }
}
