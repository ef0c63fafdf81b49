/*
 * Lists pay-TV products fetched from the product-list endpoint, and opens PaymentTVInputActivity
 * for the one tapped. onCreateView sends the request. A valid reply is cached in tvJson, parsed
 * into OrderDetails rows in menuList and shown through the inner MyAdapter. Each row carries its
 * OrderDetails as the view tag, so the click handler knows which product was chosen.
 */
package com.obdaren.emoney.emoney_fragment.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.emoney_activity.payment.tv.PaymentTVInputActivity;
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

public class PaymentTVFragment extends Fragment implements TaskCompleteListener {
    Context context;
    private String[] plnMenus, plnDescMenus;
    private String tvJson;
    private MyAdapter adapter;
    private String productCode, billerCode, menuTitle, menuDesc;
    private List menuList;
    private boolean hasLoaded = false;

    RecyclerView recyclerView;
    private ImageView icon;

    /**
     * An inner, non-static class, so its click listener can use the fragment's context and
     * startActivity.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemView;
        private TextView itemTitle;
        private ImageView icon;

        /**
         * The title and icon views are looked up once per holder, so binding only has to set their
         * contents.
         */
        private MyViewHolder(final View itemView) {
            super(itemView);
            this.itemView = (LinearLayout) itemView;
            this.itemTitle = (TextView) itemView.findViewById(R.id.menu_title);
            this.icon = (ImageView) itemView.findViewById(R.id.payment_icon);

            // The listener is set once per holder. The product it acts on is read at click time
            // from the tag that onBindViewHolder sets.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetails tag = (OrderDetails)v.getTag();
                    Intent intent = new Intent(context, PaymentTVInputActivity.class);
                    // Extras carry the product code, biller code, name and description. Sending the whole
                    // object requires OrderDetails to be Parcelable or Serializable.
                    intent.putExtra("pcode", tag.getProductCode());
                    intent.putExtra("bcode", tag.getBillerCode());
                    intent.putExtra("pname", tag.getProductName());
                    intent.putExtra("pdesc", tag.getDescription());
                    intent.putExtra("object", tag);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Keeps a reference to the given list, not a copy. buildRecycler builds a new adapter each
     * time the data changes.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List menuViewList;

        public MyAdapter(List viewList) {
            this.menuViewList = viewList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.payment_menu_row_tv, viewGroup, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
            OrderDetails od = (OrderDetails)menuViewList.get(position);
            // A non-recyclable holder is not reused for another position, so its contents belong
            // to this row only.
            myViewHolder.setIsRecyclable(false);

            myViewHolder.itemTitle.setText(od.getProductName());

            // Each bind overwrites these fragment fields with the row just bound, so after a pass
            // they hold the last row bound. The click handler reads the tag instead.
            productCode = od.getProductCode();
            billerCode = od.getBillerCode();
            menuTitle = od.getProductName();
            menuDesc = od.getDescription();

            // Icons are matched by exact product name. A name not listed here keeps whatever icon
            // the row layout declares.
            if (menuTitle.equals("Indovision"))
                myViewHolder.icon.setImageResource(R.drawable.pede_thumb_indov);
            else if (menuTitle.equals("Oke Vision"))
                myViewHolder.icon.setImageResource(R.drawable.pede_thumb_oke);
            else if (menuTitle.equals("Transvision"))
                myViewHolder.icon.setImageResource(R.drawable.pede_thumb_transv);
            else if (menuTitle.equals("Top TV"))
                myViewHolder.icon.setImageResource(R.drawable.pede_thumb_toptv);
            else if (menuTitle.equals("Tren TV"))
                myViewHolder.icon.setImageResource(R.drawable.pede_ic_tv);
            else if (menuTitle.equals("Yes TV"))
                myViewHolder.icon.setImageResource(R.drawable.pede_thumb_yestv);

            // The tag must be set on every bind, because the click listener reads the product from
            // it.
            myViewHolder.itemView.setTag(od);
        }

        @Override
        public int getItemCount() {
            return menuViewList.size();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request goes out before the layout is inflated. onTaskComplete then needs the
        // recyclerView and menuList that onViewCreated sets up.
        getTvList();
        return inflater.inflate(R.layout.fragment_payment_tv, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initComponent();
    }

    private void initComponent() {
        this.plnMenus = context.getResources().getStringArray(R.array.pln_menu_array);
        this.plnDescMenus = context.getResources().getStringArray(R.array.pln_menu_desc_array);
        // menuList is created anew each time the view is created, and initTvList appends to it.
        this.menuList = new ArrayList();
    }

    /**
     * Parses a JSON array of products into TV rows, each with a single-space description. A JSON
     * error stops parsing but keeps the rows already added.
     */
    private void initTvList(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for(int i = 0; i < jsonArray.length(); i++) {
                OrderDetails od = new OrderDetails();
                od.setCategory("TV");
                od.setProductName(jsonArray.getJSONObject(i).getString("productName"));
                od.setDescription(" ");
                od.setProductCode(jsonArray.getJSONObject(i).getString("productCode"));
                od.setBillerCode(jsonArray.getJSONObject(i).getString("billerCode"));
                menuList.add(od);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void buildRecycler() {
        adapter = new MyAdapter(menuList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void onClick(View v) {
    }

    private void getTvList() {
        try {
            List list = new ArrayList();
            list.add(new BasicNameValuePair("customerId", String.valueOf(UserSession.getInstance().getCustomerId())));
            list.add(new BasicNameValuePair("deviceId", AppUtil.getDeviceId(context)));
            list.add(new BasicNameValuePair("sessionId", UserSession.getInstance().getSessionId()));
            // Same endpoint and form fields as the water list request, with transactionType set to
            // 87.
            list.add(new BasicNameValuePair("transactionType", "87"));

            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(list);
            new HttpPostTask(context, this).execute("https://backend.example/rest/payment/getProductListPost", 2, formEntity);

        } catch (Exception ex) {
            // Any failure while building the form is printed only. No request is sent, so the list
            // stays empty.
            ex.printStackTrace();
        }
    }

    @Override
    public void onTaskComplete(Object... results) {
        // results[0] must be the response body String. The cast throws for any other type.
        String JSON = (String)results[0];
        System.out.println("##### PRODUCT RESULT : " + JSON);
        // Only a reply accepted by AppUtil.isValidResponse is cached, parsed and shown.
        if (AppUtil.isValidResponse(JSON, getActivity())) {
            this.tvJson = JSON;
            initTvList(JSON);
            buildRecycler();
        }
    }

}
