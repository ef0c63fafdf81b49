/*
 * Blocking screen for a rooted device. It shows a fixed message that the app cannot be used, lists
 * entries from RootInfoAdapter in a vertical RecyclerView, and 250 ms after creation posts
 * RootCheckTask, which is given this activity and its RootBeer instance.
 */
package com.obdaren.emoney.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdaren.emoney.adapter.RootInfoAdapter;
import com.pede.emoney.R;
import com.scottyab.rootbeer.RootBeer;

public class InfoRootDetectionActivity extends BaseActivity{

    private RecyclerView rootList;
    RootInfoAdapter adapter;
    RootBeer rootBeer;
    /**
     * Created while the activity is constructed on the main thread, so delayed tasks posted to it
     * run on the UI thread.
     */
    Handler handler = new Handler();
    int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_root_detect_page);
        // Touches are discarded whenever another visible window covers this one.
        findViewById(android.R.id.content).getRootView().setFilterTouchesWhenObscured(true);
        TextView txt = (TextView) findViewById(R.id.newFeatureText);
        txt.setText("Device Anda dalam kondisi \"Root\". Wallet tidak dapat diakses.");

        rootBeer = new RootBeer(this);

        adapter = new RootInfoAdapter(this);

        rootList = ((RecyclerView)findViewById(R.id.rvRoot));
        rootList.setLayoutManager(new LinearLayoutManager(this));
        rootList.setAdapter(adapter);

        handler.postDelayed(new RootCheckTask(this), 250);

    }

}
