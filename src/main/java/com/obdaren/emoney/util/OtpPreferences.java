package com.obdaren.emoney.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simpan data untuk validasi otp.
 */
public class OtpPreferences {
    private static final String TAG = OtpPreferences.class.getSimpleName();

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Konstruktor.
     * @param context Context
     */
    public OtpPreferences(Context context) {
        // The file name is the class's simple name, so renaming the class starts with empty
        // preferences.
        this.prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    /**
     * Simpan user login id.
     * @param loginId String
     */
    public final void setLoginId(String loginId) {
        // Null or empty ids are ignored and the stored id is kept.
        if(loginId != null && !loginId.equals("")) {
            editor.putString("LOGIN_ID", loginId);
            // commit writes synchronously and blocks until the value is stored.
            editor.commit();
        }
    }

    /**
     * Get user login id.
     * @return String
     */
    public final String getLoginId() {
        // Returns an empty string when no id was ever stored.
        return prefs.getString("LOGIN_ID", "");
    }

    /**
     * Simpan waktu saat aplikasi bisa mengirim ulang OTP.
     */
    public final void setResendOtpAt(long value) {
        editor.putLong("RESEND_OTP_AT", value).commit();
    }

    /**
     * Get waktu saat aplikasi dapat mengirim ulang OTP.
     * @return long
     */
    public final long getResendOtpAt() {
        // Returns 0 when no resend time was ever stored.
        return this.prefs.getLong("RESEND_OTP_AT", 0L);
    }
}
