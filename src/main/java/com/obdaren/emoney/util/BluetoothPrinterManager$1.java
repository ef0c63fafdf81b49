package com.obdaren.emoney.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This receiver only logs. For ACTION_FOUND discovery results it logs the found device's name, and
 * it ignores every other action.
 */
class BluetoothPrinterManager$1 extends BroadcastReceiver {
    final BluetoothPrinterManager manager;

    BluetoothPrinterManager$1(BluetoothPrinterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Bluetooth", "Receiver");
        if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.e("Bluetooth", "Device " + device.getName());
        }
    }
}
