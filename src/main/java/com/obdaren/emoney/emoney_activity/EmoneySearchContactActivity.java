/*
 * Lists the loaded contacts under a search field and starts a transfer from a tapped contact.
 * onCreate registers this activity as the adapter's selection listener, so a tap reaches
 * onContactSelected. That method stores the contact and, when the verify status is 2, sends an
 * institution inquiry through HttpTask with this activity as the completion listener. The reply
 * arrives in onTaskComplete, which opens a dialog whose choice returns to onInstitutionSelected.
 * selectedContact carries the tapped contact across these callbacks, so the tap must come before
 * the dialog's choice is forwarded.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.adapter.ContactAdapter;
import com.obdaren.emoney.component.InstitutionSelectDialog;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Searches the loaded contacts by name. Opened from the home transfer tab, a picked contact starts
 * a money transfer the way the home contact list does: the receiver's institutions are looked up
 * and the chosen one is handed to EmoneyKirimUangActivity. The gift and split-bill pickers
 * override onContactSelected and onTaskComplete with their own lookups.
 */
public class EmoneySearchContactActivity extends BaseGlobalVarActivity implements ContactAdapter.OnContactSelectedListener, TaskCompleteListener, InstitutionSelectDialog.OnInstitutionSelectedListener {

    ContactAdapter contactAdapter;
    /**
     * Set on every tap before any branch runs, and read in this class only by
     * onInstitutionSelected. It stays null until the first tap.
     */
    private Contact selectedContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_search_contact);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        contactAdapter = new ContactAdapter(this);
        // Row taps come back to onContactSelected through this listener.
        contactAdapter.setListener(this);
        RecyclerView contactList = (RecyclerView) findViewById(R.id.rvKontak);
        contactList.setLayoutManager(new LinearLayoutManager(this));
        contactList.setAdapter(contactAdapter);
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new EmoneySearchContactTextWatcher(this));
    }

    /**
     * Verify status 1 opens EmoneyPedePlusActivity with type 3 and 2 runs the lookup. Any other value
     * opens it with type 0 and the "kirim_uang" warning.
     */
    @Override
    public void onContactSelected(Contact contact) {
        selectedContact = contact;
        if (UserSession.getInstance().getVerifyStatus() == 1) {
            Intent intent = new Intent(this, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        } else if (UserSession.getInstance().getVerifyStatus() == 2) {
            // The number is normalised before the lookup: dashes and whitespace are dropped and
            // the +62 prefix becomes 0. For example, "+62 812-3456" becomes "+628123456" and then
            // "08123456".
            String mobilePhone = contact.getPhone().trim().replace("-", "").replaceAll("\\s+", "").replace("+62", "0");
            // customerId and sessionId are not declared in this class, so they are inherited from
            // BaseGlobalVarActivity. Because this activity is passed as the listener, the reply
            // comes back to onTaskComplete.
            new HttpTask(this, this).execute("https://wallet-api.example/rest/transfer/inquiryInstitutionEmoney?deviceId=" + AppUtil.getDeviceId(this)
                    + "&customerId=" + customerId + "&sessionId=" + sessionId + "&mobilePhone=" + mobilePhone, 0);
        } else {
            Intent intent = new Intent(this, EmoneyPedePlusActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("warning_type", "kirim_uang");
            startActivity(intent);
        }
    }

    /**
     * The reply is a flat JSON array of institution codes, e.g. ["PEDE","OTTOCASH"].
     */
    @Override
    public void onTaskComplete(Object... result) {
        String response = (String) result[0];
        if (AppUtil.isValidResponse(response, this)) {
            // Brackets and quotes are stripped and the rest is split on commas, so a reply of
            // ["A","B"] yields the list A, B.
            ArrayList<String> institutions = new ArrayList<>(Arrays.asList(response.replace("[", "").replace("]", "").replace("\"", "").split(",")));
            // The chosen code is reported back to onInstitutionSelected on this activity.
            new InstitutionSelectDialog(this, institutions, this).show();
        }
    }

    @Override
    public void onInstitutionSelected(String institutionCode) {
        Intent intent = new Intent(this, EmoneyKirimUangActivity.class);
        intent.putExtra("institutionCode", institutionCode);
        // The contact from the last tap travels with the chosen code. putExtra accepts it, so
        // Contact is Serializable or Parcelable.
        intent.putExtra("contact", selectedContact);
        startActivity(intent);
    }
}
