/*
 * Uncaught exception handler installed by BaseActivity. It builds a plain-text report from the
 * stack trace and the device and firmware fields in Build, logs that text and reports the
 * throwable to Firebase Crash, and starts EmoneyErrorActivity with the report as the "error"
 * extra. Then it kills its own process.
 */
package com.obdaren.emoney.activity;

import android.content.Intent;
import android.os.Build;

import com.google.firebase.crash.FirebaseCrash;
import com.obdaren.emoney.emoney_activity.EmoneyErrorActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

final class CrashReportHandler
implements Thread.UncaughtExceptionHandler {

    /**
     * The most recently created activity; it is used only as the context for the error-screen
     * intent.
     */
    final BaseActivity activity;

    CrashReportHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        // Writing the trace into a StringWriter captures the whole trace, including causes, as
        // text.
        throwable.printStackTrace(new PrintWriter(stringWriter));
        System.out.println(throwable.getMessage());

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("************ CAUSE OF ERROR (Wallet 1.2.0) ************\n\n");
        stringBuilder.append(stringWriter.toString());
        stringBuilder.append("\n");

        stringBuilder.append("************ DEVICE INFORMATION ***********\n");
        stringBuilder.append("Brand: ");
        stringBuilder.append(Build.BRAND);
        stringBuilder.append("\n");
        stringBuilder.append("Device: ");
        stringBuilder.append(Build.DEVICE);
        stringBuilder.append("\n");
        stringBuilder.append("Model: ");
        stringBuilder.append(Build.MODEL);
        stringBuilder.append("\n");
        stringBuilder.append("Id: ");
        stringBuilder.append(Build.ID);
        stringBuilder.append("\n");
        stringBuilder.append("Product: ");
        stringBuilder.append(Build.PRODUCT);
        stringBuilder.append("\n");
        stringBuilder.append("\n");
        stringBuilder.append("************ FIRMWARE ************\n");
        stringBuilder.append("SDK: ");
        // The API level as a string.
        stringBuilder.append(Build.VERSION.SDK);
        stringBuilder.append("\n");
        stringBuilder.append("Release: ");
        stringBuilder.append(Build.VERSION.RELEASE);
        stringBuilder.append("\n");
        stringBuilder.append("Incremental: ");
        stringBuilder.append(Build.VERSION.INCREMENTAL);
        stringBuilder.append("\n");
        // The text is logged before report is called, so it goes with that report.
        FirebaseCrash.log(stringBuilder.toString());
        FirebaseCrash.report(throwable);
		Intent intent = new Intent(activity, EmoneyErrorActivity.class);
		intent.putExtra("error", stringBuilder.toString());
		this.activity.startActivity(intent);
        // This handler replaces the default one, which would otherwise end the process, so the
        // process is killed here after the error screen has been requested.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
