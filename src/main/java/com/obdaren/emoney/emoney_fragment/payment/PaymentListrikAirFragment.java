/*
 * Lists electricity and water payment products in one recycler view, and two buttons switch
 * between them. The PLN rows come from string resources. The water rows come from a product-list
 * request sent when the view is created. A valid reply is cached in waterJson, so later water
 * clicks rebuild the list without a new request. Every builder appends to menuList, and each
 * switch replaces that list rather than clearing it.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdaren.emoney.adapter.PaymentMenuAdapter;
import com.obdaren.emoney.model.OrderDetails;
import com.obdaren.emoney.network.HttpPostTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class PaymentListrikAirFragment extends Fragment implements TaskCompleteListener {
    private Context context;
    private PaymentMenuAdapter adapter;
    private List menuList;
    private String[] plnMenus, plnDescMenus;
    private String waterJson;

    /**
     * These fields are package-visible rather than private so that the view binder in the same
     * package can assign them.
     */
    LinearLayout waterButton;
    LinearLayout plnButton;
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request goes out before the layout is inflated and bound. Its reply comes back
        // through onTaskComplete.
        getWaterList();
        return inflater.inflate(R.layout.fragment_payment_pln, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding fills waterButton, plnButton and recyclerView, which buttonActioned and
        // buildRecycler use.
        ButterKnife.bind(this, view);
        initComponent();
    }

    private void initComponent() {
        // The name and description arrays are read in matching order, so index i of each describes
        // the same product. initPLNList reads indexes 0 to 2, so each array needs at least three
        // entries.
        this.plnMenus = context.getResources().getStringArray(R.array.pln_menu_array);
        this.plnDescMenus = context.getResources().getStringArray(R.array.pln_menu_desc_array);
        this.menuList = new ArrayList();

        initPLNList();
    }

    /**
     * Each row holds the productName, productCode and billerCode of its JSON item,
     * and its category is fixed to "AIR". A JSON error stops parsing but keeps
     * the rows already added.
     */
    private void initWaterList(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for(int i = 0; i < jsonArray.length(); i++) {
                OrderDetails od = new OrderDetails();
                od.setCategory("AIR");
                od.setProductName(jsonArray.getJSONObject(i).getString("productName"));
                od.setDescription("Perusahaan");
                od.setProductCode(jsonArray.getJSONObject(i).getString("productCode"));
                od.setBillerCode(jsonArray.getJSONObject(i).getString("billerCode"));
                menuList.add(od);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initPLNList() {
        menuList.add(new OrderDetails("", plnMenus[0], plnDescMenus[0], "PLN", "Pascabayar"));
        menuList.add(new OrderDetails("", plnMenus[1], plnDescMenus[1], "PLN", "Prabayar"));
        menuList.add(new OrderDetails("", plnMenus[2], plnDescMenus[2], "PLN", "NonTagList"));
    }

    /**
     * Each call builds a fresh adapter over the current menuList. A list swapped in by
     * buttonActioned, or extended by onTaskComplete, appears only after this call.
     */
    private void buildRecycler() {
        adapter = new PaymentMenuAdapter(context, menuList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reached through the view binder's click listeners. Any id other than the two buttons is
     * ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.water_button) {
            buttonActioned(waterButton);
        } else if (v.getId() == R.id.pln_button) {
            buttonActioned(plnButton);
        }
    }

    /**
     * Highlights the chosen button, resets the other, and swaps menuList for a new list of that
     * kind before rebuilding the recycler. For water, the list stays empty until a valid product
     * reply has been cached in waterJson.
     */
    private void buttonActioned(LinearLayout ll) {
        if (ll == waterButton) {
            waterButton.setBackground(getResources().getDrawable(R.drawable.button_rounded_selected));
            plnButton.setBackground(getResources().getDrawable(R.drawable.button_rounded_bg));
            menuList = new ArrayList();
            if (waterJson != null) {
                initWaterList(waterJson);
            }
        } else {
            plnButton.setBackground(getResources().getDrawable(R.drawable.button_rounded_selected));
            waterButton.setBackground(getResources().getDrawable(R.drawable.button_rounded_bg));
            menuList = new ArrayList();
            initPLNList();
        }
        buildRecycler();
    }

    private void getWaterList() {
        try {
            List list = new ArrayList();
            list.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
            list.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(context)));
            list.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
            // The TV screen calls the same endpoint with the same fields, and only transactionType
            // differs, set to 87 there.
            list.add(new BasicNameValuePair("transactionType", "80"));

            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(list);
            new HttpPostTask(context, this).execute("https://backend.example/rest/payment/getProductListPost", 2, formEntity);

        } catch (Exception ex) {
            // Building the form entity can throw UnsupportedEncodingException. Any failure here is
            // only printed, no request is sent and no water rows ever arrive.
            ex.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(Object... results) {
        // results[0] is taken as the response body String. A value of another type throws
        // ClassCastException.
        String JSON = (String)results[0];
        System.out.println("##### PRODUCT RESULT : " + JSON);

        // Only a reply that passes AppUtil.isValidResponse is cached and parsed. If menuList
        // already holds the three PLN rows, the water rows are appended after them.
        if (AppUtil.isValidResponse(JSON, getActivity())) {
            this.waterJson = JSON;
            initWaterList(JSON);
            buildRecycler();
        }
    }
}
