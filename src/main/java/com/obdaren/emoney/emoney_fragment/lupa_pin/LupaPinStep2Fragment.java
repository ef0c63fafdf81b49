/*
 * Second step of PIN recovery. It shows one of six fixed security questions and lets the user
 * switch through a single-choice dialog. The answer and the phone number held by
 * EmoneyLupaPinActivity are sent to the recovery inquiry. On a valid response it launches
 * EmoneyGenerateNewPinActivity with the customer id, number, question id and answer, then finishes
 * the host. selectedQuestionIndex is 1-based and is shared with QuestionDialogClickListener.
 */
package com.obdaren.emoney.emoney_fragment.lupa_pin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.emoney_activity.EmoneyGenerateNewPinActivity;
import com.obdaren.emoney.emoney_activity.EmoneyLupaPinActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class LupaPinStep2Fragment extends Fragment implements View.OnClickListener, TaskCompleteListener {
    TextView questionText;
    /**
     * A 1-based question id. The displayed text is questions[selectedQuestionIndex - 1], and the
     * same value is sent as securityQuestionId.
     */
    int selectedQuestionIndex = 1;
    /**
     * Array order defines the ids, so "Nama ibu anda" at index 1 is sent as id 2.
     */
    CharSequence[] questions = new CharSequence[]{"Nama kota dimana ayah anda dilahirkan", "Nama ibu anda", "Nama sekolah anda saat Sekolah Menengah Pertama (SMP)", "Nama perusahaan dimana anda bekerja pertama kali", "Nama tim sepak bola favorit anda", "Nama sahabat anda"};
    InputFilter answerFilter = new LupaAnswerInputFilter(this);
    private String phoneNumber;
    private EditText answerInput;
    private LinearLayout continueButton;
    private LinearLayout otherQuestionButton;
    private AlertDialog questionDialog;
    private AlertDialog.Builder dialogBuilder;
    private String questionIdText;
    private String answer;
    private Context context;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        context = getActivity();
        // The dialog is built once, with the checked item set from the initial index (0), and
        // reused on each show.
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setSingleChoiceItems(questions, selectedQuestionIndex - 1, new QuestionDialogClickListener(this));
        dialogBuilder.setTitle("Pilih Pertanyaan");
        questionDialog = dialogBuilder.create();
    }

    /**
     * Needs questionText, so it must run after onCreateView. The value must be 1 to 6, or the
     * array access throws. It does not change the dialog's checked item.
     */
    public final void setSelectedQuestionIndex(int selectedQuestionIndex) {
        this.selectedQuestionIndex = selectedQuestionIndex;
        questionText.setText(questions[this.selectedQuestionIndex - 1]);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_lupa_pin_step2, viewGroup, false);
        questionText = view.findViewById(R.id.tvPertanyaan);

        answerInput = view.findViewById(R.id.etJawaban);

        continueButton = view.findViewById(R.id.llLanjutkan);

        otherQuestionButton = view.findViewById(R.id.llJawabPertanyaanLain);

        continueButton.setOnClickListener(this);
        otherQuestionButton.setOnClickListener(this);
        // The text is restored from the field, so a recreated view shows the current choice.
        questionText.setText(questions[selectedQuestionIndex - 1]);
        return view;
    }

    @Override
    public final void onClick(View v) {
        if (v == continueButton) {
            // The empty check trims, so whitespace-only answers are rejected, but a valid answer
            // is sent untrimmed.
            if (answerInput.getText().toString().trim().length() == 0) {
                final InfoDialog infoDialog = new InfoDialog(getActivity());
                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                infoDialog.show();
                infoDialog.headerText.setText("Pesan");
                infoDialog.bodyText.setText("Jawaban masih kosong");
            }
            else {
                        String deviceId = AppUtil.getDeviceId(context);
                        // Taken from the host activity, which must be EmoneyLupaPinActivity for
                        // this cast to succeed.
                        String phoneNumber = ((EmoneyLupaPinActivity) context).phoneNumber;
                        int questionId = selectedQuestionIndex;
                        String answer = answerInput.getText().toString();
                        new HttpTask(context, this).execute("https://server.example/wallet/rest/administration/inquiryPinRecovery?deviceId=" + encodeParam(deviceId) + "&phoneNumber=" + encodeParam(phoneNumber) + "&securityQuestionId=" + questionId + "&answer=" + encodeParam(answer), 0);

            }

        }
         else if (v == otherQuestionButton) {
            questionDialog.show();
        }
    }

    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void onTaskComplete(Object... result) {
        String response = (String) result[0];
        if (AppUtil.isValidResponse(response, getActivity())) {
            try {
                // These values are captured when the response arrives, not when the request was
                // sent.
                phoneNumber = ((EmoneyLupaPinActivity) context).phoneNumber;
                questionIdText = String.valueOf(selectedQuestionIndex);
                answer = answerInput.getText().toString();
                JSONObject object = new JSONObject(response);
                Intent completePinIntent = new Intent(context, EmoneyGenerateNewPinActivity.class);
                completePinIntent.putExtra("customerId", object.getString("customerId"));
                completePinIntent.putExtra("phoneNumber", phoneNumber);
                completePinIntent.putExtra("securityQuestionId", questionIdText);
                completePinIntent.putExtra("answer", answer);
                // The host activity is finished right after the new activity is launched.
                startActivityForResult(completePinIntent, 1);
                getActivity().finish();
            } catch (JSONException e) {
                // A parse error is only printed and the user stays on this step.
                e.printStackTrace();
            }
        }

    }
}
