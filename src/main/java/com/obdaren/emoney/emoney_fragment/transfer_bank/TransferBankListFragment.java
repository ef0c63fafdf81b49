/*
 * First step of the bank transfer: creating the view requests the bank list, and the reply fills a
 * RecyclerView through a BankAdapter whose selection listener is the host transfer activity.
 * filterBanks narrows the displayed list by name without fetching again, while the full list stays
 * in banks.
 */
package com.obdaren.emoney.emoney_fragment.transfer_bank;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdaren.emoney.adapter.BankAdapter;
import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.contact.BankItem;
import com.obdaren.emoney.emoney_activity.tarik_tunai.transfer_bank.EmoneyTransferBankActivity;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TransferBankListFragment extends Fragment implements TaskCompleteListener {
    private Context context;
    /**
     * Full unfiltered list, replaced rather than appended to on each reply; filterBanks always
     * filters from this.
     */
    private List banks = new ArrayList();
    private BankAdapter adapter;
    private RecyclerView recyclerView;

    public TransferBankListFragment() {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transfer_bank_step1, container, false);
        this.recyclerView = (RecyclerView)v.findViewById(R.id.rvTransferBank);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        String deviceId = AppUtil.getDeviceId(this.context);
        // The customer and session ids come from the host cast as the global-vars activity, so
        // this fragment only works inside such an activity.
        String customerId = String.valueOf(((BaseGlobalVarActivity)this.context).getCustomerId());
        String sessionId = ((BaseGlobalVarActivity)this.context).getSessionId();
        String accountNumber = "PEDE|" + UserSession.getInstance().getAccountNumber();
        HttpTask task = new HttpTask(this.context, this);
        // This runs on every onCreateView, so recreating the view fetches the list again.
        task.execute("https://service.example/emoney/resttransfer/getBankList" + "?deviceId=" + deviceId + "&customerId=" + customerId + "&sessionId=" + sessionId + "&accountNumber=" + accountNumber, 0);
        return v;
    }

    @Override
    public final void onTaskComplete(Object... result) {
        String response = (String)result[0];
        if(AppUtil.isValidResponse(response, this.getActivity())) {
            try {
                // The reply must be a JSON array whose elements each have bankId and bankNickname;
                // one missing field stops the loop, and no adapter is set from that reply.
                JSONArray arr = new JSONArray(response);
                this.banks = new ArrayList();

                for(int i = 0; i < arr.length(); ++i) {
                    JSONObject entry = arr.getJSONObject(i);
                    BankItem bank = new BankItem();
                    // bankId becomes the code and bankNickname the name; the name is what
                    // filtering matches and what the later steps send as bankId.
                    bank.setBankCode(entry.getString("bankId"));
                    bank.setBankName(entry.getString("bankNickname"));
                    this.banks.add(bank);
                }

                this.adapter = new BankAdapter(this.context, this.banks);
                // Selections are reported to the host activity, which must implement the adapter's
                // listener type.
                EmoneyTransferBankActivity activity = (EmoneyTransferBankActivity)this.context;
                this.adapter.setListener(activity);
                this.recyclerView.setAdapter(this.adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Does nothing until the first list has loaded. Matching is a case-insensitive substring test
     * on the name; for example, filter "LP" against "Alpha" and "Beta" keeps only "Alpha". The
     * adapter receives a new list each time, so banks itself is never narrowed.
     */
    public final void filterBanks(String filterText) {
        if(this.adapter != null) {
            List filteredBanks = new ArrayList();
            Iterator iterator = this.banks.iterator();

            while(iterator.hasNext()) {
                BankItem bank = (BankItem)iterator.next();
                if(bank.getBankName().toLowerCase().contains(filterText.toLowerCase())) {
                    filteredBanks.add(bank);
                }
            }

            this.adapter.setBanks(filteredBanks);
        }

    }
}
