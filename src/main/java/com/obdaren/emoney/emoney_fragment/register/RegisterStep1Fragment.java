/*
 * Collects name, phone, email and birth date on the first registration screen, checks them locally
 * and sends them to the server as an inquiry. A click on the sign-up area runs the checks, saves a
 * RegistrationRequest into the activity's shared data and starts an HttpTask. Its reply arrives in
 * onTaskComplete, and a successful reply hands the returned name tag to the activity for step
 * three and advances. The birth date field opens a date dialog whose listener writes into
 * birthDate and the field, and the sign-in area closes the activity.
 */
package com.obdaren.emoney.emoney_fragment.register;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdaren.emoney.contact.RegisterData.RegistrationRequest;
import com.obdaren.emoney.emoney_activity.EmoneyRegisterActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterStep1Fragment extends Fragment implements View.OnClickListener,
        TaskCompleteListener {

    private Context context;
    /**
     * Filter created with this fragment. It is placed before the 30-character length limit on the
     * name field.
     */
    InputFilter nameFilter = new NameInputFilter(this);
    /**
     * Starts at the current date, so the first date dialog opens on today. After that it keeps the
     * last picked date.
     */
    Calendar birthDate = Calendar.getInstance();
    TextInputEditText birthDateInput;
    private TextInputEditText nameInput, phoneInput, emailInput;
    private LinearLayout signInLayout, signUpLayout;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_register_step1, container, false);

        nameInput = view.findViewById(R.id.etNamaLengkap);
        phoneInput = view.findViewById(R.id.etNomorTelepon);
        emailInput = view.findViewById(R.id.etEmailLengkap);
        birthDateInput = view.findViewById(R.id.etTanggalLahir);

        signInLayout = view.findViewById(R.id.llSignIn);
        signUpLayout = view.findViewById(R.id.llSignUp);

        nameInput.setFilters(new InputFilter[]{
                nameFilter,
                new InputFilter.LengthFilter(30),
        });
        signInLayout.setOnClickListener(this);
        signUpLayout.setOnClickListener(this);
        birthDateInput.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onClick(View v) {
        // All checks run even after one fails, so every bad field shows its error. Each failing
        // check requests focus, so focus ends on the last failing field in the order email, phone,
        // name, birth date.
        if (v == signUpLayout) {
            boolean isCanRegister = true;
            // Email is optional and is checked only when something other than whitespace was
            // entered.
            if (emailInput.getText().toString().trim().length() > 0) {
                //Ininlah bagaimana Anda memvalidasi alamat email Anda
                String emailInputString = emailInput.getText().toString().trim();
                String emailPattern = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$";
                Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(emailInputString);

                if (!matcher.matches()) {
                    emailInput.setError("Alamat Email tidak valid");
                    emailInput.requestFocus();
                    isCanRegister = false;
                }
            }

            // Numbers shorter than ten characters are rejected without the pattern. Longer ones
            // must be "08" plus 8 to 11 digits, so 10 to 13 characters in all, such as
            // "0812345678".
            if (phoneInput.getText().toString().trim().length() >= 10) {
                String mobileNumber = phoneInput.getText().toString().trim();
                String mobileNumberPattern = "08[0-9]{8,11}";
                Pattern mobileNumberMatcher = Pattern.compile(mobileNumberPattern);
                Matcher mobileNumberMatcherResult = mobileNumberMatcher.matcher(mobileNumber);

                if (!mobileNumberMatcherResult.matches()) {
                    phoneInput.setError("Nomor Handphone tidak valid");
                    phoneInput.requestFocus();
                    isCanRegister = false;
                }
            } else {
                phoneInput.setError("Nomor Handphone tidak valid");
                phoneInput.requestFocus();
                isCanRegister = false;
            }

            // An empty phone field has already failed the length check, and this replaces that
            // error with the "still empty" message.
            if (!StringUtils.isNotBlank(phoneInput.getText().toString())) {
                phoneInput.setError("Nomor Handphone masih kosong");
                phoneInput.requestFocus();
                isCanRegister = false;
            }

            if (!StringUtils.isNotBlank(nameInput.getText().toString())) {
                nameInput.setError("Nama masih kosong");
                nameInput.requestFocus();
                isCanRegister = false;
            }

            if (!StringUtils.isNotBlank(birthDateInput.getText().toString())) {
                birthDateInput.setError("Tanggal Lahir masih kosong");
                birthDateInput.requestFocus();
                isCanRegister = false;
            }

            if (isCanRegister) {
                RegistrationRequest request = new RegistrationRequest();
                request.setEmail(StringUtils.trimOrNull(emailInput.getText().toString()));
                request.setName(StringUtils.trimOrNull(nameInput.getText().toString()));
                request.setPhone(StringUtils.trimOrNull(phoneInput.getText().toString()));
                // Values are trimmed before being stored, and the stored request is read again on
                // step two.
                request.setBirthDate(StringUtils.trimOrNull(birthDateInput.getText().toString()));
                ((EmoneyRegisterActivity) context).data.setRegistration(request);
                String deviceId = "deviceId=" + AppUtil.getDeviceId(context);
                String name = "&name=" + request.getName();
                String mobilePhone = "&mobilePhone=" + request.getPhone();
                // Only the email is URL-encoded; the other values go into the query as they are.
                String email = "&email=" + Uri.encode(request.getEmail());
                String birthDate = "&birthDate=" + request.getBirthDate();
                new HttpTask(context, this).execute("https://api.emoney.example/wallet/rest/adminEmoney/inquiryRegister?"
                        + deviceId + name + mobilePhone + email + birthDate, 2);
            }
        } else if (v == signInLayout) {
            ((EmoneyRegisterActivity) context).finish();
        } else if (v == birthDateInput) {
            // The dialog starts on the date held in birthDate, and BirthDateSetListener writes the
            // choice back to it.
            new DatePickerDialog(getActivity(),
                    R.style.datePickerStyle,
                    new BirthDateSetListener(this),
                    birthDate.get(Calendar.YEAR),
                    birthDate.get(Calendar.MONTH),
                    birthDate.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    @Override
    public final void onTaskComplete(Object... result) {
        String response = (String) (result[0]);
        if (AppUtil.isValidResponse(response, getActivity())) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                // Only status "1" advances. The nameTag from the reply is passed to the activity
                // before it moves to step three, and other statuses leave the user here.
                if ("1".equals(jsonObject.getString("status"))) {
                    ((EmoneyRegisterActivity) context).updateStep3Data(jsonObject.getString("nameTag"));
                    ((EmoneyRegisterActivity) context).nextStep();
                }
            } catch (JSONException e) {
                // Parse failures are only logged, and the screen does not change.
                Log.e("Emoney App", "ERROR PARSE JSON", e);
            }
        }
    }
}
