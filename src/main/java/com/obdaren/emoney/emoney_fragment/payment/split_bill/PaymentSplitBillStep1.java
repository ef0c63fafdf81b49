/*
 * Shows the first split-bill screen: a button that hands control to the parent split-bill
 * fragment, and a list of the customer's recent split bills. onCreateView fires one inquiry
 * request, and its reply comes back through onTaskComplete. That method either hides the recent
 * section or parses the JSON reply into SplitBill objects with Contact participants and binds them
 * to the RecyclerView. The host activity must be a PaymentMenuActivity, which supplies the
 * customer and session ids, and the parent fragment must be a PaymentSplitBillFragment.
 */
package com.obdaren.emoney.emoney_fragment.payment.split_bill;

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
import android.widget.LinearLayout;

import com.obdaren.emoney.adapter.RecentSplitBillAdapter;
import com.obdaren.emoney.contact.Contact;
import com.obdaren.emoney.contact.SplitBill;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.emoney_activity.payment.PaymentMenuActivity;
import com.obdaren.emoney.emoney_fragment.payment.PaymentSplitBillFragment;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSplitBillStep1 extends Fragment implements View.OnClickListener, TaskCompleteListener {
    private Context context;
    private LinearLayout llBuatSplitBill, llSplitBillTerakhir;
    private RecyclerView rvSplitBillTerakhir;
    private RecentSplitBillAdapter splitBillAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field because onCreateView casts it to PaymentMenuActivity for the ids and
        // passes it to HttpTask, and onTaskComplete passes it to the adapter.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payment_split_bill_step1,container,false);
        llBuatSplitBill = (LinearLayout)v.findViewById(R.id.llBuatSplitBill);
        llSplitBillTerakhir = (LinearLayout)v.findViewById(R.id.llSplitBillTerakhir);
        rvSplitBillTerakhir = (RecyclerView)v.findViewById(R.id.rvSplitBillTerakhir);

        llBuatSplitBill.setOnClickListener(this);

        // Builds a GET URL whose query carries customerId, sessionId and deviceId in that order,
        // each appended exactly as returned.
        String deviceID = AppUtil.getDeviceId(context);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.payments.example/");
        sb.append("rest/requestMoney/inquirySplit?");
        sb.append("customerId=");
        sb.append(((PaymentMenuActivity) context).getCustomerId());
        sb.append("&sessionId=");
        sb.append(((PaymentMenuActivity) context).getSessionId());
        sb.append("&deviceId=");
        sb.append(deviceID);

        // The request is started only while the activity is not finishing; its reply is delivered
        // to onTaskComplete on this fragment.
        if (!getActivity().isFinishing()) {
            new HttpTask(context, this).execute(sb.toString(), 0);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the create button is registered with this listener; the parent fragment's onNext
        // decides what happens next.
        if(v == llBuatSplitBill){
            ((PaymentSplitBillFragment)getParentFragment()).onNext();

        }
    }

    @Override
    public void onTaskComplete(Object... result) {
        String message = ((String) result[0]);
        Log.e("Inquiry Split Post", message);

        // "IB-0002" means there is no split bill history to show
        if (!message.contains("IB-0002")){
            // Parsing runs only when AppUtil.isValidResponse accepts the reply; a rejected reply
            // leaves the section visible with no adapter set.
            if (AppUtil.isValidResponse(message, getActivity())) {
                try {
                    List<SplitBill> splitBillList = new ArrayList<>();
                    JSONArray res = new JSONArray(message);
                    for (int i=0;i<res.length();i++){
                        JSONObject json = res.getJSONObject(i);
                        SplitBill splitBill = new SplitBill();
                        List<Contact> contactList = new ArrayList<>();
                        // billFile is optional, but every other key read below must be present, or
                        // getString throws and the whole list is dropped in the catch.
                        if(json.has("billFile")){
                        splitBill.setBillFile(json.getString("billFile"));
                        }
                        splitBill.setAmount(json.getString("totalAmount"));
                        splitBill.setNote(json.getString("billDescription"));
                        splitBill.setDate(json.getString("billDate"));
                        splitBill.setFromName(json.getString("fromName"));
                        splitBill.setFromNickname(json.getString("fromNickname"));
                        // detailBill is read as a string and parsed again as its own array; each
                        // entry becomes one participant Contact.
                        JSONArray detailBill = new JSONArray(json.getString("detailBill"));
                        for(int j=0;j<detailBill.length();j++){
                            JSONObject jsonObject = detailBill.getJSONObject(j);
                            Contact contact = new Contact();
                            contact.setName(jsonObject.getString("name"));
                            contact.setNickname(jsonObject.getString("nickName"));
                            contact.setAmount(jsonObject.getString("amount"));
                            contact.setStatus(jsonObject.getString("status"));
                            contactList.add(contact);
                        }
                        splitBill.setParticipants(contactList);
                        splitBillList.add(splitBill);
                    }
                    // An empty reply array still reaches this point and binds an empty adapter, so
                    // the section stays visible.
                    splitBillAdapter = new RecentSplitBillAdapter(context, splitBillList);
                    rvSplitBillTerakhir.setLayoutManager(new LinearLayoutManager(context));
                    rvSplitBillTerakhir.setAdapter(splitBillAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            llSplitBillTerakhir.setVisibility(View.GONE);
        }
    }
}
