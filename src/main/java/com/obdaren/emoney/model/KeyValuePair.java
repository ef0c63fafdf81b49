/*
 * Holds a key and a value fixed at construction, since the class offers only getters; either may
 * be null.
 */
package com.obdaren.emoney.model;

public final class KeyValuePair {

    public KeyValuePair(String key, String value) {
        super();

        this.key = key;
        this.value = value;
    }

    private String key;
    private String value;


    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

}
