/*
 * Screen for changing the customer's PIN. onCreate binds the toolbar, the status bar colour, the
 * three PIN inputs and the save and cancel layouts, and makes this activity their click listener.
 * A save click checks the inputs in a fixed order and shows the first failing message in an info
 * dialog. If every check passes, it builds a request URL whose query values are encoded by
 * encodeParam and hands it to HttpTask, which reports back through onTaskComplete. customerId and
 * sessionId are fields inherited from the base activity.
 */
package com.obdaren.emoney.emoney_activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.component.InfoDialog;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.obdaren.emoney.util.StringUtils;
import com.pede.emoney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EmoneyUpdatePinActivity extends BaseGlobalVarActivity implements View.OnClickListener, TaskCompleteListener {

    /**
     * Both buttons are plain layouts; onClick tells them apart by comparing the clicked view's
     * reference.
     */
    private LinearLayout saveButton;
    private LinearLayout cancelButton;
    private EditText oldPinInput;
    private EditText newPinInput;
    private EditText confirmPinInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_update_pin);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("");

        // Status bar colouring needs Lollipop or later. Clearing the translucent flag and setting
        // the draw-backgrounds flag lets the chosen colour show; older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkBlue));
        }

        saveButton = (LinearLayout) findViewById(R.id.llSimpanKodePinBaru);
        cancelButton = (LinearLayout) findViewById(R.id.llBatalkanPerubahan);
        oldPinInput = (EditText) findViewById(R.id.etPin);
        newPinInput = (EditText) findViewById(R.id.etPinBaru);
        confirmPinInput = (EditText) findViewById(R.id.etKonfirmasiPin);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and every item still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and stop at the first failure, each on trimmed text, so a PIN of
        // only spaces counts as blank and " 123456 " is sent as "123456". Example: old "111111",
        // new "111111" passes the length check but stops at the same-as-old check.
        if (v == saveButton) {
            // isNotBlank is negated, so this branch runs when the old PIN is blank.
            if (!StringUtils.isNotBlank(oldPinInput.getText().toString().trim())) {
                InfoDialog dialog = new InfoDialog(EmoneyUpdatePinActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("PIN Lama masih kosong");
            } else if (!StringUtils.isNotBlank(newPinInput.getText().toString().trim())) {
                InfoDialog dialog = new InfoDialog(EmoneyUpdatePinActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("PIN Baru masih kosong");
            } else if (newPinInput.getText().toString().trim().length() != 6) {
                InfoDialog dialog = new InfoDialog(EmoneyUpdatePinActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("PIN Baru harus 6 digit");
            } else if (newPinInput.getText().toString().trim()
                    .equals(oldPinInput.getText().toString().trim())) {
                InfoDialog dialog = new InfoDialog(EmoneyUpdatePinActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("PIN Baru tidak boleh sama dengan PIN Lama");
            } else if (!confirmPinInput.getText().toString().trim().equals(newPinInput.getText().toString().trim())) {
                InfoDialog dialog = new InfoDialog(EmoneyUpdatePinActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                dialog.headerText.setText("Pesan");
                dialog.bodyText.setText("Kombinasi PIN tidak sama");
            } else {
                // Each value is URL-encoded before joining, so characters such as "&" or "="
                // inside a value cannot split the query; the fixed operation value is sent as
                // written.
                String deviceId = AppUtil.getDeviceId(EmoneyUpdatePinActivity.this);
                String customerId = String.valueOf(this.customerId);
                String sessionId = this.sessionId;
                String oldValue = oldPinInput.getText().toString().trim();
                String newValue = newPinInput.getText().toString().trim();
                String url = "https://api.service.example/app/restadministration"
                        + "/changeCustomer?deviceId=" + encodeParam(deviceId) + "&customerId=" + encodeParam(customerId) + "&sessionId=" + encodeParam(sessionId) + "&operation=4&oldValue=" + encodeParam(oldValue) + "&newValue=" + encodeParam(newValue);
                // This activity is passed both as context and as the TaskCompleteListener that
                // receives the reply.
                HttpTask httpTask = new HttpTask(EmoneyUpdatePinActivity.this, this);
                httpTask.execute(url, 0);
            }
        } else if (v == cancelButton) {
            onBackPressed();
        }
    }

    /**
     * Encodes one query value as UTF-8 form data, in which a space becomes "+". A null value
     * becomes an empty string, so a missing sessionId sends "sessionId=" with nothing after it.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onTaskComplete(Object... result) {
        // result[0] is cast to String and passed to the shared check with this activity. The
        // success dialog appears only when the check returns true; otherwise nothing more happens
        // here.
        if (AppUtil.isValidResponse((String) result[0], EmoneyUpdatePinActivity.this)) {
            InfoDialog dialog = new InfoDialog(EmoneyUpdatePinActivity.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
            dialog.headerText.setText("Pesan");
            dialog.bodyText.setText("Perubahan PIN telah berhasil");
            // The OK button gets a listener holding both this activity and the dialog, replacing
            // any click listener set on it before.
            dialog.okButton.setOnClickListener(new EmoneyUpdatePinClickListener(this, dialog));
        }
    }
}
