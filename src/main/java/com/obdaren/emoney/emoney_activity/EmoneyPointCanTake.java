/*
 * Fetches the bonus point list through HttpTask and parses the JSON array reply into PointItem
 * rows for PointCanTakeAdapter. The raw array is kept so a tap can look up its row. Both bonusRows
 * and the adapter are replaced on every successful load, and they share order because the same
 * loop builds both. onActivityResult starts a new load when the bonus screen returns RESULT_OK.
 */
package com.obdaren.emoney.emoney_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.obdaren.emoney.activity.BaseGlobalVarActivity;
import com.obdaren.emoney.adapter.PointCanTakeAdapter;
import com.obdaren.emoney.contact.PointItem;
import com.obdaren.emoney.network.HttpTask;
import com.obdaren.emoney.network.TaskCompleteListener;
import com.obdaren.emoney.util.AppUtil;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the bonus points the user can still take. A tapped row opens EmoneyBonusPointActivity with
 * the row's "id" and "point"; when a gift box was opened there, the list is loaded again.
 */
public class EmoneyPointCanTake extends BaseGlobalVarActivity implements PointCanTakeAdapter.OnPointClickListener, TaskCompleteListener {

    private RecyclerView pointList;
    /**
     * The rows of the last reply, in list order; the adapter reports a tap by position.
     */
    private JSONArray bonusRows = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoney_point_can_take);
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        setTitle("");

        pointList = (RecyclerView) findViewById(R.id.rvPointCanTake);
        pointList.setLayoutManager(new LinearLayoutManager(this));
        loadPoints();
    }

    private void loadPoints() {
        // No request starts once the activity is finishing, whether the call comes from onCreate
        // or from a late result.
        if (!isFinishing())
            new HttpTask(this, this).execute("https://api.emoney.example/emoney/rest/customerPoint/inquiryBonusPoint?customerId=" + getCustomerId()
                    + "&sessionId=" + getSessionId() + "&deviceId=" + AppUtil.getDeviceId(this), 0);
    }

    @Override
    public void onTaskComplete(Object... result) {
        String response = (String) result[0];
        if (AppUtil.isValidResponse(response, this)) {
            try {
                // The reply must be a top-level JSON array. Each row needs the keys title,
                // description, date and point. A missing key throws JSONException, which is only
                // logged, and then no new adapter is set.
                bonusRows = new JSONArray(response);
                List<PointItem> items = new ArrayList<>();
                for (int i = 0; i < bonusRows.length(); i++) {
                    PointItem item = new PointItem();
                    item.setName(bonusRows.getJSONObject(i).getString("title"));
                    item.setDescription(bonusRows.getJSONObject(i).getString("description"));
                    item.setDate(bonusRows.getJSONObject(i).getString("date"));
                    // point stays a string here and is parsed to an int only when its row is
                    // tapped.
                    item.setPoints(bonusRows.getJSONObject(i).getString("point"));
                    items.add(item);
                }
                // Each load builds a new adapter, replacing the old list entirely instead of
                // updating it.
                PointCanTakeAdapter adapter = new PointCanTakeAdapter(this, items);
                adapter.setListener(this);
                pointList.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(int position, PointItem pointItem) {
        try {
            Intent intent = new Intent(this, EmoneyBonusPointActivity.class);
            // PointItem is not given an id above, so the id is read from the raw row at the same
            // position.
            intent.putExtra("id", bonusRows.getJSONObject(position).getString("id"));
            // The point text must be a plain integer such as "150", or parseInt throws
            // NumberFormatException, which this catch does not cover.
            intent.putExtra("point", Integer.parseInt(pointItem.getPoints()));
            startActivityForResult(intent, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK reloads the list.
        if (resultCode == RESULT_OK)
            loadPoints();
    }
}
