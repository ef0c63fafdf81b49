/*
 * Lists point-redemption vouchers and opens the redeem detail for a chosen one. onCreate requests
 * the voucher list, and a tap on a voucher sends a redeem-point inquiry. Both replies arrive in
 * onTaskComplete, where the mode field tells them apart. The chosen voucher is kept in
 * selectedVoucher until the inquiry reply comes back, and it is then passed to the detail screen.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.adapter.RedeemPointAdapter;
import com.obdaren.emoney.contact.RedeemPoint;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.session.UserSession;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoneyPointActivity extends BaseGlobalVarActivity implements View.OnClickListener, RedeemPointAdapter.OnRedeemClickListener, TaskCompleteListener {
    private LinearLayout bonusButton;
    private RecyclerView pointList;

    private RedeemPointAdapter voucherAdapter;

    /**
     * Either "load" or "detail", set before each request so onTaskComplete knows which reply it is
     * reading.
     */
    private String mode = "load";
    /**
     * Starts as an empty voucher and is replaced on each item click, before any request is sent.
     */
    private RedeemPoint selectedVoucher = new RedeemPoint();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_point);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBarRed));
        }

        // Reset to load before the list request so that its reply is parsed as the voucher array.
        mode = "load";
        String deviceId = AppUtil.getDeviceId(this);
        StringBuilder url = new StringBuilder("https://api.wallet.example/service/rest/customerPoint/inquiryVoucherList?");
        url.append("deviceId=" + deviceId);
        url.append("&customerId=" + getCustomerId());
        url.append("&sessionId=" + getSessionId());

        // No request is started if the activity is already finishing.
        if(!isFinishing()) {
            HttpTask task = new HttpTask(this, this);
            task.execute(url.toString(), 0);
        }

        bonusButton = (LinearLayout) findViewById(R.id.llCekBonus);
        pointList = (RecyclerView) findViewById(R.id.rvPoint);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        pointList.setLayoutManager(manager);

        bonusButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws existing rows on return from another screen, since the list itself is fetched
        // only in onCreate.
        if(voucherAdapter != null) voucherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == bonusButton) {
            startActivity(new Intent(this, EmoneyPointCanTake.class));
        }
    }

    @Override
    public void onTaskComplete(Object... results) {
        String result = (String) results[0];
        Log.e("Rest Result", result);

        // Replies that fail AppUtil.isValidResponse are dropped without changing mode or the list.
        if(AppUtil.isValidResponse(result, this)) {
            if(mode.equals("load")) {
                try {
                    List<RedeemPoint> data = new ArrayList<>();
                    // The reply is a JSON array with one object per voucher. A missing key in any
                    // item throws, and then no adapter is set, so the whole list stays empty.
                    JSONArray jsonArray = new JSONArray(result);

                    for(int i = 0; i < jsonArray.length();i++) {
                        RedeemPoint redeemPoint = new RedeemPoint();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        redeemPoint.setDescription(jsonObject.getString("description"));
                        redeemPoint.setId(jsonObject.getString("id"));
                        // Server keys map onto differently named fields: fileName is the image
                        // URL, amount the points, termCondition the remarks, title the name and
                        // voucherCode the code.
                        redeemPoint.setImageUrl(jsonObject.getString("fileName"));
                        redeemPoint.setPoints(jsonObject.getString("amount"));
                        redeemPoint.setCreated(jsonObject.getString("created"));
                        redeemPoint.setCreatedBy(jsonObject.getString("createdby"));
                        redeemPoint.setFee(jsonObject.getString("fee"));
                        redeemPoint.setSortOrder(jsonObject.getString("sortOrder"));
                        redeemPoint.setRemarks(jsonObject.getString("termCondition"));
                        redeemPoint.setName(jsonObject.getString("title"));
                        redeemPoint.setUpdated(jsonObject.getString("updated"));
                        redeemPoint.setUpdatedBy(jsonObject.getString("updatedby"));
                        redeemPoint.setCode(jsonObject.getString("voucherCode"));

                        data.add(redeemPoint);
                    }

                    voucherAdapter = new RedeemPointAdapter(this, data);
                    voucherAdapter.setListener(this);
                    pointList.setAdapter(voucherAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(mode.equals("detail")) {
                // The inquiry reply's body is not read, and the screen gets the session's point
                // balance and the voucher picked in onItemClick.
                Intent intent = new Intent(this, EmoneyDetailPointActivity.class);
                intent.putExtra("points", UserSession.getInstance().getPoints());
                intent.putExtra("voucher", selectedVoucher);

                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onItemClick(RedeemPoint item, int type) {
        selectedVoucher = item;

        // Only type 0 starts a redemption, and other types just remember the item.
        if(type == 0) {
            // The balance is kept as a string and parsed here, so it must be plain digits. For
            // example, "250" sends amount=250, while "0" shows the not-enough-points toast.
            if(Integer.parseInt(UserSession.getInstance().getPoints()) > 0) {
                mode = "detail";
                String deviceId = AppUtil.getDeviceId(this);
                StringBuilder url = new StringBuilder("https://api.wallet.example/service/rest/customerPoint/inquiryRedeemPoint?");
                url.append("customerId=" + getCustomerId());
                url.append("&sessionId=" + getSessionId());
                url.append("&deviceId=" + deviceId);
                // The whole session balance is sent as the amount, not the voucher's own points.
                url.append("&amount=" + UserSession.getInstance().getPoints());

                if(!isFinishing()) {
                    HttpTask task = new HttpTask(this, this);
                    task.execute(url.toString(), 0);
                }
            } else {
                Toast.makeText(this, "Poin tidak mencukupi", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
