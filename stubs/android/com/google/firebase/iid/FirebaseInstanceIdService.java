// Stand-in for Firebase's FirebaseInstanceIdService (the push service; firebase-iid is not used here).
// A started service: each start delivers a token refresh to onTokenRefresh, then the service stops.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start triggers it; Firebase calls it only on token changes.
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
        Log.d("FirebaseInstanceId", "token refresh delivered");
    }
}
