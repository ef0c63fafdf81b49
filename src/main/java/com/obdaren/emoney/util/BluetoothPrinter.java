/*
 * Singleton that checks the Bluetooth adapter, lists bonded devices, starts discovery and writes
 * print data to an output stream, reporting outcomes through a PrinterListener. Set a listener
 * first, because the methods call it directly. Then call isBluetoothReady, which stores the
 * adapter that queryBondedDevices and startDiscovery read. printText prefixes an ESC/POS
 * normal-mode command, while printBytes sends bytes unchanged.
 */
package com.obdaren.emoney.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.io.OutputStream;
import java.util.Set;

public class BluetoothPrinter {

    public interface PrinterListener {
        void onNoAdapter();

        void onBluetoothDisabled();

        void onNoDevices();

        void onDevicesFound(Set<BluetoothDevice> bondedDevices);

        void onPrintStart();

        void onPrintDone();

        void onError(Exception ex);
    }

    private PrinterListener listener;
    private BluetoothAdapter adapter;
    private OutputStream outputStream;
    private volatile boolean enabled = true;
    static BluetoothPrinter instance;

    /**
     * Constructor di-private agar class ini menganut prinsip singleton.
     */
    private BluetoothPrinter() {
    }

    /**
     * Set listener.
     *
     * @param listener PrinterListener
     * @return BluetoothPrinter
     */
    public final BluetoothPrinter setListener(PrinterListener listener) {
        // Returns this so calls can chain, e.g. getInstance().setListener(l).isBluetoothReady().
        this.listener = listener;
        return this;
    }

    /**
     * Cek apakah bluetooth tersedia dan aktif.
     *
     * @return boolean
     */
    public final boolean isBluetoothReady() {
        // Re-reads the default adapter on every call and stores it, so this must run and return
        // true before queryBondedDevices or startDiscovery use the stored adapter. A false result
        // always fires exactly one callback: onNoAdapter or onBluetoothDisabled.
        boolean result = false;
        this.adapter = (BluetoothAdapter.getDefaultAdapter());
        if(this.adapter == null) {
            this.listener.onNoAdapter();
        } else if(!this.adapter.isEnabled()) {
            this.listener.onBluetoothDisabled();
        } else {
            result = true;
        }
        return result;
    }

    public final void queryBondedDevices() {
        Set<BluetoothDevice> devices = this.adapter.getBondedDevices();
        // An empty bonded set goes to onNoDevices, so onDevicesFound always receives at least one
        // device.
        if(devices.size() > 0) {
            this.listener.onDevicesFound(devices);
        } else {
            this.listener.onNoDevices();
        }
    }

    public final void startDiscovery(Context context) {
        // The receiver is registered on the given context before discovery starts, so the started
        // event is not missed; each call registers it again.
        IntentFilter discoveryFilter = new IntentFilter();
        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(this.receiver, discoveryFilter);
        this.adapter.startDiscovery();
    }

    public final void printText(String text) {
        try {
            // ESC ! 0 resets the print mode before each text, so a mode set by earlier bytes does
            // not carry over.
            byte[] normalMode = new byte[]{0x1B, 0x21, 0x00};  // 0- normal size text
            byte[] textBytes = (text + "\n").getBytes();
            this.outputStream.write(normalMode);
            this.outputStream.write(textBytes);
            // Both callbacks run only after both writes return; a failing write skips them and
            // calls onError instead.
            this.listener.onPrintStart();
            this.listener.onPrintDone();
        } catch(Exception ex) {
            this.listener.onError(ex);
        }
    }


    public final void printBytes(byte[] bytes) {
        try {
            this.outputStream.write(bytes);
            this.listener.onPrintDone();
        } catch(Exception ex) {
            this.listener.onError(ex);
        }
    }


    /**
     * Handles the three actions registered in startDiscovery: a found device only has its name
     * logged, and the started and finished events do nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Bluetooth", "Receiver");
            String action = intent.getAction();
            switch(action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:

                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Log.e("Bluetooth", "Device " + device.getName());
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:

                    break;
            }
        }
    };

    /**
     * Satu-satunya metode untuk men-generate instan BluetoothPrinter.
     * Karena class ini menganut prinsip Singleton, maka class ini tidak boleh lebih dari satu instan.
     * Instan dapat diakses melalui metode ini.
     *
     * @return BluetoothPrinter
     */
    public synchronized static BluetoothPrinter getInstance() {
        // Creates the instance on the first call only; because the method locks the class, two
        // threads calling at once still share one instance.
        if(instance == null) {
            synchronized(BluetoothPrinter.class) {
                instance = new BluetoothPrinter();
            }
        }
        return instance;
    }

}
