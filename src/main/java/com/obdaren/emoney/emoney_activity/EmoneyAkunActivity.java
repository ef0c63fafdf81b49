/*
 * Shows the signed-in user's profile and lets them change the nametag, full name and email.
 * onCreate fills the fields from the UserSession singleton and the inherited user token, then
 * wires the four buttons to onClick. Saving checks the nametag and posts the edited values, with
 * the inherited customer and session ids, through FormPostTask. onTaskComplete copies the fields
 * into UserSession once the response is accepted. The PIN and phone number are changed in separate
 * activities, so this screen never sends an edited phone number.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.network.FormPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.LinkedHashMap;

public class EmoneyAkunActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener
{
    private LinearLayout saveButton, cancelButton, pinButton, phoneButton;
    EditText nametagField;
    private EditText nameField, emailField, phoneField, bankField;

    /**
     * Applied to the name field in onCreate together with a 30-character LengthFilter, so both run
     * on every edit.
     */
    InputFilter nameFilter = new NameInputFilter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_akun);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("");

        // Colouring the status bar needs API 21; older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkBlue));
        }

        saveButton = (LinearLayout) findViewById(R.id.llSimpanPerubahan);
        cancelButton = (LinearLayout) findViewById(R.id.llBatalkanPerubahan);
        pinButton = (LinearLayout) findViewById(R.id.llGantiKodePin);
        phoneButton = (LinearLayout) findViewById(R.id.llGantiNomorTelepon);

        nametagField = (EditText) findViewById(R.id.etNametag);
        nameField = (EditText) findViewById(R.id.etNamaLengkap);
        emailField = (EditText) findViewById(R.id.etEmailLengkap);
        phoneField = (EditText) findViewById(R.id.etNomorTelepon);
        bankField = (EditText) findViewById(R.id.etRekeningBank);

        nameField.setFilters(new InputFilter[] { nameFilter, new InputFilter.LengthFilter(30) });

        // The phone field shows the inherited user token, which is also the value sent as
        // mobilePhone on save.
        phoneField.setText(getUserToken());
        nameField.setText(UserSession.getInstance().getName());
        emailField.setText(UserSession.getInstance().getEmail());
        nametagField.setText("@" + UserSession.getInstance().getNickname());
        // Shows the account number after the fixed prefix "88055"; this field is display only and
        // is never sent on save.
        bankField.setText("88055" + UserSession.getInstance().getAccountNumber());

        // A verify status of 2 locks the name so it can't be focused or edited; any other value
        // leaves it editable.
        if(UserSession.getInstance().getVerifyStatus() == 2)
        {
            nameField.setFocusable(false);
            nameField.setFocusableInTouchMode(false);
        }

        pinButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        nametagField.addTextChangedListener(new AccountUsernameWatcher(this));
    }

    @Override
    public void onClick(View view)
    {
        // Buttons are matched by identity against the stored views; cancel behaves exactly like
        // back.
        if(view == pinButton)
        {
            startActivity(new Intent(this, EmoneyUpdatePinActivity.class));
        }

        else if(view == phoneButton)
        {
            startActivity(new Intent(this, EmoneyUpdatePhoneNumberActivity.class));
        }

        else if(view == cancelButton)
        {
            onBackPressed();
        }

        else if(view == saveButton)
        {
            // Length is counted after removing every '@' and trimming, so "@abcdefghijklmno"
            // counts 15 and passes, while a 16th character shows the error and stops the save.
            if(nametagField.getText().toString().replace("@", "").trim().length() > 15)
            {
                nametagField.setError("Nametag maksimal 15 karakter");
                return;
            }

            // LinkedHashMap keeps insertion order, so the fields iterate in the order put below;
            // customerId, userToken and sessionId come from BaseGlobalVarActivity, and both file
            // fields are null because no documents are uploaded here.
            LinkedHashMap json = new LinkedHashMap();
            String deviceId = AppUtil.getDeviceId(this);


            json.put("nickname", nametagField.getText().toString().replace("@", "").trim());
            json.put("customerName", nameField.getText().toString().trim());
            json.put("customerEmail", emailField.getText().toString().trim());
            json.put("customerId", customerId);
            json.put("mobilePhone", userToken);
            json.put("sessionId", sessionId);
            json.put("deviceId", deviceId);
            json.put("idCardFile", null);
            json.put("pasPhotoFile", null);

            // This activity, a TaskCompleteListener, is handed to the task; the reply is handled
            // in onTaskComplete.
            new FormPostTask(this, this, json).execute("https://api.emoney.example/emoney/rest/administration/updateProfilePost");
        }
    }

    @Override
    public void onTaskComplete(Object... result)
    {
        String json = (String) result[0];

        Log.e("Update Result", json);

        // Only an accepted response updates the session, using the current field contents with
        // every '@' removed from the nametag; otherwise nothing here changes.
        if(AppUtil.isValidResponse(json, this))
        {
            UserSession.getInstance().setNickname(nametagField.getText().toString().replace("@", ""));
            UserSession.getInstance().setName(nameField.getText().toString());
            UserSession.getInstance().setEmail(emailField.getText().toString());

            Toast.makeText(EmoneyAkunActivity.this, "Pembaruan akun berhasil dilakukan",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The toolbar's up arrow acts as back, and the item is still passed to the superclass,
        // whose result is returned.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
