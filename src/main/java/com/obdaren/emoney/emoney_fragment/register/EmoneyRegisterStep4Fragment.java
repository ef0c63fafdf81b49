/*
 * Runs the last registration step: the user picks a security question from a collapsible list,
 * types an answer, ticks the terms checkbox and submits. Submitting stores the answer in the host
 * registration activity's data. It then builds one URL whose query string carries every field
 * gathered in earlier steps plus the stored notification token, and hands it to an HTTP task. The
 * task calls back into onTaskComplete, which copies the returned account fields into the user
 * session singleton and opens either the blocked-account screen or the home screen, clearing the
 * task. The finish button stays disabled until the agreement listener enables it.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaren.emoney.activity.EulaActivity;
import com.obdaren.emoney.adapter.SecurityQuestionAdapter;
import com.obdaren.emoney.contact.RegisterData.RegisterAnswer;
import com.obdaren.emoney.emoney_activity.EmoneyBlokirActivity;
import com.obdaren.emoney.emoney_activity.EmoneyHomeActivity;
import com.obdaren.emoney.emoney_activity.EmoneyRegisterActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.OtpPreferences;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Serves as the click listener for the question header, terms link and finish button, and as the
 * callback for the registration HTTP task.
 */
public final class EmoneyRegisterStep4Fragment extends Fragment implements View.OnClickListener, TaskCompleteListener
{
    /**
     * Taken from getActivity() in onCreate; every cast to EmoneyRegisterActivity assumes the host
     * is that activity and would throw ClassCastException otherwise.
     */
    private Context context;
    private OtpPreferences prefs;
    private RecyclerView questionList;
    private SecurityQuestionAdapter questionAdapter;
    private LinearLayout questionHeader;
    private ImageView questionArrow;
    /**
     * Target angle for the arrow, starting at 90 degrees; each header tap adds 180, so it goes 90,
     * 270, 450 and the arrow keeps turning the same way instead of swinging back.
     */
    private int arrowRotation = 90;
    private ExpandableLayout questionPanel;
    private EditText answerInput;
    /**
     * Package-private so AgreeCheckListener can change its background and enabled state.
     */
    LinearLayout finishButton;
    private TextView termLink;
    private CheckBox agreeCheckBox;
    private LinearLayout statusBarSpacer;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_register_step4, container, false);

        prefs = new OtpPreferences(context);
        questionAdapter = new SecurityQuestionAdapter(context);

        questionPanel = (ExpandableLayout) rootView.findViewById(R.id.elQuestion);
        questionList = (RecyclerView) rootView.findViewById(R.id.rvQuestion);
        questionHeader = (LinearLayout) rootView.findViewById(R.id.llQuestion);
        questionArrow = (ImageView) rootView.findViewById(R.id.ivQuestion);
        answerInput = (EditText) rootView.findViewById(R.id.etJawaban);
        finishButton = (LinearLayout) rootView.findViewById(R.id.llSelesai);
        termLink = (TextView) rootView.findViewById(R.id.linkTerm);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.cb_agree);
        statusBarSpacer = (LinearLayout) rootView.findViewById(R.id.llStatusBar);

        // The spacer takes the height of the system status bar
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarSpacer.setLayoutParams(statusParams);
        // The character filter runs first, then the 30-character cap; answerFilter is a field
        // initializer, so it already exists when this line runs.
        answerInput.setFilters(new InputFilter[]{answerFilter, new InputFilter.LengthFilter(30)});
        questionList.setLayoutManager(new LinearLayoutManager(context));
        questionList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        questionList.setAdapter(questionAdapter);

        finishButton.setOnClickListener(this);
        questionHeader.setOnClickListener(this);
        termLink.setOnClickListener(this);

        // Starts disabled with the disabled background; within this code, only ticking the
        // agreement checkbox enables it, through AgreeCheckListener.
        finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.disable_jawaban));
        finishButton.setEnabled(false);
        agreeCheckBox.setOnClickListener(new AgreeCheckListener(this));
        return rootView;
    }

    @Override
    public final void onClick(View view)
    {
        if (view == questionHeader)
        {
            // The angle is bumped before the check because both branches animate to the same new
            // angle; only the expanded state they set differs.
            arrowRotation += 180;
            if (questionPanel.isExpanded())
            {
                questionArrow.animate().rotation(arrowRotation).start();
                questionPanel.setExpanded(false);
            }
            else
            {
                questionArrow.animate().rotation(arrowRotation).start();
                questionPanel.setExpanded(true);
            }
        }
        else
        {
            if (view == termLink)
            {
                startActivityForResult(new Intent(context, EulaActivity.class), 1);
            }
            else
            {
                if (view == finishButton)
                {
                    // Both checks always run, so a blank answer and an unselected question are
                    // reported together rather than one per tap.
                    boolean validData = true;

                    String answer = answerInput.getText().toString();

                    if (!StringUtils.isNotBlank(answer))
                    {
                        answerInput.setError("Jawaban masih kosong");
                        answerInput.requestFocus();
                        validData = false;
                    }

                    int question = questionAdapter.selectedPosition;
                    // A selectedPosition of -1 in the adapter means no question row has been
                    // chosen.
                    if (question == -1)
                    {
                        Toast.makeText(context, "Belum memilih pertanyaan", Toast.LENGTH_SHORT).show();
                        validData = false;
                    }

                    if (validData)
                    {
                        String imei = AppUtil.getDeviceId(context);

                        RegisterAnswer answerRegister = new RegisterAnswer();
                        // The zero-based list position becomes a one-based id string: position 0
                        // is sent as securityQuestionId=1.
                        answerRegister.setQuestion(question + 1 + "");
                        answerRegister.setResponse(answerInput.getText().toString());
                        ((EmoneyRegisterActivity) context).data.setAnswer(answerRegister);

                        // Every parameter is appended to this base URL as a query string, so the
                        // request carries all registration fields in the URL.
                        String urlPost = "https://api.wallet.example/wallet/rest/adminEmoney/postingRegister?";

                        // Each value passes through encodeParam, so spaces, ampersands and other
                        // reserved characters in names or answers cannot split the query; a null
                        // value is sent as the text null.
                        StringBuilder builder = new StringBuilder();
                        builder.append("deviceId=").append(encodeParam(imei));
                        builder.append("&name=").append(encodeParam(((EmoneyRegisterActivity) context).data.getRegistration().getName()));
                        builder.append("&mobilePhone=").append(encodeParam(((EmoneyRegisterActivity) context).data.getRegistration().getPhone()));
                        builder.append("&email=").append(encodeParam(((EmoneyRegisterActivity) context).data.getRegistration().getEmail()));
                        builder.append("&nameTag=").append(encodeParam(((EmoneyRegisterActivity) context).data.getNewAccount().getNameTag()));
                        builder.append("&pin=").append(encodeParam(((EmoneyRegisterActivity) context).data.getNewAccount().getPin()));
                        builder.append("&securityQuestionId=").append(encodeParam(((EmoneyRegisterActivity) context).data.getAnswer().getQuestion()));
                        builder.append("&answer=").append(encodeParam(((EmoneyRegisterActivity) context).data.getAnswer().getResponse()));
                        builder.append("&hash=").append(encodeParam(((EmoneyRegisterActivity) context).data.getToken().getOtp()));
                        builder.append("&birthDate=").append(encodeParam(((EmoneyRegisterActivity) context).data.getRegistration().getBirthDate()));
                        // Every @ is stripped from the referral code before encoding, so @abc12 is
                        // sent as abc12.
                        builder.append("&referralCode=").append(encodeParam(((EmoneyRegisterActivity) context).data.getNewAccount().getReferralCode().replace("@", "")));
                        // The notification token comes from the firebase preferences that
                        // FirebaseInstanceId.onTokenRefresh writes; if no refresh has stored one
                        // yet, an empty value is sent.
                        builder.append("&notifToken=").append(encodeParam(getActivity().getSharedPreferences("firebase", Context.MODE_PRIVATE).getString("token", "")));

                        String url = urlPost.concat(builder.toString());

                        HttpTask task = new HttpTask(context, this);
                        // The response arrives later, through onTaskComplete.
                        task.execute(url, 2);
                    }
                }
            }
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Refills the answer field from the answer held in the activity's data, so a submitted
        // answer reappears whenever this fragment resumes, for example after returning from the
        // terms screen.
        if (((EmoneyRegisterActivity) context).data.getAnswer() != null)
        {
            answerInput.setText(((EmoneyRegisterActivity) context).data.getAnswer().getResponse());
        }
    }

    /**
     * Created with the instance, before onCreateView installs it on the answer field.
     */
    InputFilter answerFilter = new SecurityAnswerFilter(this);

    /**
     * Converts any value with String.valueOf and URL-encodes it as UTF-8, where a space becomes +;
     * since every JVM supports UTF-8, the checked exception is rethrown unchecked rather than
     * declared.
     */
    private static String encodeParam(Object value)
    {
        try
        {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException exception)
        {
            throw new IllegalStateException(exception);
        }
    }

    @Override
    public final void onTaskComplete(Object... result)
    {
        // The first result element is cast to String; it is the response text checked and parsed
        // below.
        String content = (String) result[0];
        // When AppUtil rejects the response nothing further happens here: the session stays
        // unchanged and no screen opens.
        if (AppUtil.isValidResponse(content, getActivity()))
        {
            try
            {
                JSONObject jObject = new JSONObject(content);
                // customerId is read as text and parsed with Long.valueOf, so "1234" becomes
                // 1234L.
                UserSession.getInstance().setCustomerId(Long.valueOf(jObject.getString("customerId")));
                UserSession.getInstance().setSessionId(jObject.getString("sessionId"));
                UserSession.getInstance().setAccountNumber(jObject.getString("accontNumber"));
                String balance = jObject.getString("balance");
                // Removes every ".00" occurrence, so a balance of 150000.00 is stored as 150000.
                UserSession.getInstance().setBalance(balance.replace(".00", ""));
                UserSession.getInstance().setName(jObject.getString("nama"));
                UserSession.getInstance().setVerifyStatus(jObject.getInt("verifyStatus"));
                // nickname is optional: when absent, the session keeps whatever nickname it
                // already held.
                if (jObject.has("nickname"))
                {
                    UserSession.getInstance().setNickname(jObject.getString("nickname"));
                }
                UserSession.getInstance().setEmail(jObject.getString("email"));
                UserSession.getInstance().setStatus(jObject.getString("status"));
                UserSession.getInstance().setBirthDate(jObject.getString("birthDate"));
                UserSession.getInstance().setBankFavorite(jObject.getString("bankFavorite"));
                UserSession.getInstance().setPoints(jObject.getString("poin"));
                UserSession.getInstance().setImageSlide(jObject.getString("imageSlide"));

                // Only the presence of upgradeNotify matters, not its value.
                if (jObject.has("upgradeNotify"))
                {
                    UserSession.getInstance().setVerified(true);
                }
                else
                {
                    UserSession.getInstance().setVerified(false);
                }

                // A missing referralCode clears any previous one in the session.
                if (jObject.has("referralCode"))
                {
                    String referralCode = jObject.getString("referralCode");
                    UserSession.getInstance().setReferralCode(referralCode);
                }
                else
                {
                    UserSession.getInstance().setReferralCode(null);
                }

                if (jObject.has("profilePicture"))
                {
                    // Cached images are cleared only when the picture value changes; an unchanged
                    // picture keeps them, and a missing one clears both.
                    if (!jObject.getString("profilePicture").equals(UserSession.getInstance().getProfilePicture()))
                    {
                        UserSession.getInstance().clearImages();
                    }
                    UserSession.getInstance().setProfilePicture(jObject.getString("profilePicture"));
                }
                else
                {
                    UserSession.getInstance().setProfilePicture(null);
                    UserSession.getInstance().clearImages();
                }
            }
            catch (JSONException exception)
            {
                // Fields set before the failing key stay in the session, but the method returns
                // without opening any screen.
                exception.printStackTrace();
                Toast.makeText(context, "Gagal terima respon dari server, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
                return;
            }

            // Statuses UR and RR go to the blocked-account screen; any other status goes home.
            // Both intents clear the task, so the registration screens leave the back stack.
            if (UserSession.getInstance().getStatus().equals("UR") || UserSession.getInstance().getStatus().equals("RR"))
            {
                Intent intent = new Intent(context, EmoneyBlokirActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(intent, 1);
            }
            else
            {
                Intent intent = new Intent(context, EmoneyHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivityForResult(intent, 1);
            }
        }
    }

}
