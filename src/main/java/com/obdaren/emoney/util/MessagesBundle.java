/*
 * A ListResourceBundle whose getContents returns an array of zero rows, so its key set is empty.
 */
package com.obdaren.emoney.util;

import java.util.ListResourceBundle;

/**
 * The bundle behind Messages. Nothing in the app looks a key up, so it holds no entries; a
 * lookup ends in MissingResourceException as with any absent key.
 */
final class MessagesBundle extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[0][];
    }

}
