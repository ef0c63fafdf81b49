/*
 * Fetches the customer's latest e-money statement once, when the view is built, and shows it as a
 * list. onCreate caches the host activity; onCreateView builds a GET URL from the customer,
 * session and device ids and starts an HttpTask with this fragment as its listener. onTaskComplete
 * turns the reply, a JSON array, into AccountStatementItem rows and installs a MutasiAdapter. If
 * the reply is rejected or cannot be parsed, the list stays empty.
 */
package com.obdaren.emoney.emoney_fragment.transaction;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.adapter.MutasiAdapter;
import com.obdaren.emoney.contact.AccountStatementItem;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountStatementFragment extends Fragment implements TaskCompleteListener
{
    private RecyclerView recyclerView;
    private MutasiAdapter adapter;
    /**
     * Host activity, cached in onCreate. It is cast to BaseGlobalVarActivity to read the ids, so a
     * host of any other type makes onCreateView throw ClassCastException.
     */
    private Context context;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_mutasi_rekening, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvMutasiRekening);
        // The layout manager is set now so the list can draw as soon as onTaskComplete supplies an
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        String device_id = AppUtil.getDeviceId(context);

        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("https://emoney-api.example/service/restaccount/lastEmoneyStatement?");
        sbUrl.append("customerId=" + ((BaseGlobalVarActivity)context).getCustomerId());
        sbUrl.append("&sessionId=" + ((BaseGlobalVarActivity)context).getSessionId());
        sbUrl.append("&deviceId=" + device_id);

        // No request is started for a host that is already closing; the list then stays empty.
        if (!getActivity().isFinishing()) {
            // The reply comes back through onTaskComplete on this same fragment.
            new HttpTask(context, this).execute(sbUrl.toString(), 0);
        }

        return view;
    }

    @Override
    public final void onTaskComplete(Object... contents)
    {
        String response = (String) contents[0];
        Log.e("contents", response);

        // Any reply containing this marker is dropped without a message, and no list is built.
        if (!response.contains("IB-0002"))
        {
            if (AppUtil.isValidResponse(response, getActivity()))
            {
                try {
                    List<AccountStatementItem> values = new ArrayList<>();
                    // The reply must be a top-level array. Each of the seven keys read below is
                    // required: if the second of three objects lacks "status", getString throws
                    // and no rows are shown at all.
                    JSONArray array = new JSONArray(response);

                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        AccountStatementItem item = new AccountStatementItem();
                        item.setId(jsonObject.getString("id"));
                        item.setAmount(jsonObject.getString("amount"));
                        item.setDescription(jsonObject.getString("description"));
                        item.setStatus(jsonObject.getString("status"));
                        item.setType(jsonObject.getString("transactionType"));
                        item.setDate(jsonObject.getString("valueDate"));
                        item.setReference(jsonObject.getString("referenceNumber"));
                        values.add(item);
                    }

                    // A new adapter is built for each reply, so the list is replaced rather than
                    // appended to.
                    adapter = new MutasiAdapter(context, values);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
