/*
 * Runs a three-page transfer flow in one container, with step as the index of the visible page in
 * steps. A bank picked from the list reaches onBankSelected, which stores it in transferSession
 * and calls advanceStep. advanceStep is public, so the flow can also be moved on from outside this
 * class. Edits in the search field filter the bank list through afterTextChanged, and the field is
 * visible only on the first page.
 */
package com.obdaren.emoney.emoney_activity.tarik_tunai.transfer_bank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.adapter.BankAdapter;
import com.obdaren.emoney.contact.BankItem;
import com.obdaren.emoney.contact.TransferData;
import com.obdaren.emoney.emoney_fragment.transfer_bank.TransferBankAmountFragment;
import com.obdaren.emoney.emoney_fragment.transfer_bank.TransferBankConfirmFragment;
import com.obdaren.emoney.emoney_fragment.transfer_bank.TransferBankListFragment;
import com.pede.emoney.R;

/**
 * Transfer to a bank account in three steps: pick the bank (searchable), enter account number and
 * amount, confirm with the PIN. The steps are added once and switched with show/hide; what the
 * steps collect is kept in transferSession.
 */
public class EmoneyTransferBankActivity extends BaseGlobalVarActivity implements BankAdapter.BankListener, TextWatcher {

    /**
     * Public so code outside this activity can reach it. It lives as long as the activity and is
     * not reset when going back.
     */
    public TransferData transferSession = new TransferData();
    private TransferBankListFragment bankListFragment = new TransferBankListFragment();
    private TransferBankConfirmFragment confirmFragment = new TransferBankConfirmFragment();
    /**
     * The array order is the step order; step indexes it and stays between 0 and 2.
     */
    private Fragment[] steps = {bankListFragment, new TransferBankAmountFragment(), confirmFragment};
    private int step = 0;
    private EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_transfer_bank);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        searchInput = (EditText) findViewById(R.id.etSearchBank);
        searchInput.addTextChangedListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.container, steps[0]).add(R.id.container, steps[1]).add(R.id.container, steps[2])
                .show(steps[0]).hide(steps[1]).hide(steps[2]).commit();
    }

    @Override
    public void onBankSelected(BankItem bankItem) {
        transferSession.setBank(bankItem);
        advanceStep();
    }

    public final void advanceStep() {
        // The summary is filled while leaving the amount page, so it reflects what was entered
        // just before the confirm page appears.
        if (step == 1)
            confirmFragment.fillSummary();
        // Precondition: step is below 2, since steps[step + 1] must exist.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left).show(steps[step + 1]).hide(steps[step]).commit();
        step++;
        // Hidden on every forward move; only a return to page 0 shows the field again.
        searchInput.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (step == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).show(steps[step - 1]).hide(steps[step]).commit();
            step--;
            if (step == 0)
                searchInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit filters the list using the field's whole current text.
        bankListFragment.filterBanks(s.toString());
    }
}
