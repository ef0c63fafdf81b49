package com.obdaren.emoney.util;

import java.util.ResourceBundle;

/**
 * Akses bundle pesan aplikasi, dibuat sekali saat pertama dipakai.
 */
public final class Messages {
    private static ResourceBundle bundle = null;

    public static final ResourceBundle getBundle() {
        // The bundle is built on the first call and the same instance is returned afterwards.
        if(bundle == null) {
            bundle = new MessagesBundle();
        }
        return bundle;
    }

}
