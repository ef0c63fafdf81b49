/*
 * Reads phone contacts into Contact objects, either from the device contacts provider, optionally
 * limited, or from the provider queried by getSimContacts. Both paths clean numbers the same way:
 * trim, turn every "+62" into "0", then drop all non-digits, so "+62 812-345" becomes "0812345".
 * Null names or numbers become empty strings, and both methods return a raw List that is empty
 * when nothing is found.
 */
package com.obdaren.emoney.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.obdaren.emoney.contact.Contact;

import java.util.ArrayList;
import java.util.List;

public final class ContactReader {

    /**
     * getContacts skips the LIMIT query only for this exact value, so any other number, larger
     * ones included, limits the result.
     */
    public static int NO_LIMIT = 9999;

    private Context context;

    public ContactReader(Context context) {
        this.context = context;
    }

    public final List getContacts(int limit) {
        List items = new ArrayList();
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // The first, unlimited cursor is closed and replaced. The limit is appended to the sort
        // order, so limit 5 gives "_id LIMIT 0,5", asking for the first five contacts by id.
        if(NO_LIMIT != 0 && limit != NO_LIMIT) {
            if(cursor != null) cursor.close();
            cursor = contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    ContactsContract.Contacts._ID.concat(" LIMIT 0,").concat(String.valueOf(limit))
            );
        }
        // A null or empty cursor leaves the list empty.
        if(cursor != null && cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                int hasNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // Contacts without a phone number are skipped. Each phone row of the rest makes
                // its own Contact, so a contact with two numbers gives two items sharing id and
                // name.
                if(hasNumber > 0) {
                    Cursor cursorInfo = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id},
                            null
                    );
                    if(cursorInfo != null) {
                        while(cursorInfo.moveToNext()) {
                            Contact item = new Contact();
                            item.setId(id);
                            if(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) != null) {
                                item.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                            } else {
                                item.setName("");
                            }
                            if(cursorInfo.getString(cursorInfo.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) != null) {
                                String phoneNumber = cursorInfo.getString(cursorInfo.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();
                                phoneNumber = phoneNumber.replace("+62", "0");
                                phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
                                item.setPhone(phoneNumber);
                            } else {
                                item.setPhone("");
                            }
                            items.add(item);
                        }
                        cursorInfo.close();
                    }
                }
            }
            cursor.close();
        }
        return items;
    }

    public final List getSimContacts() {
        List items = new ArrayList();
        // These rows carry no id, so the items get only a name and a phone.
        Uri uri = Uri.parse("content://icc/adn/");
        try {
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    Contact item = new Contact();
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    if(name != null) {
                        item.setName(name);
                    } else {
                        item.setName("");
                    }
                    if(cursor.getString(cursor.getColumnIndex("number")) != null) {
                        String phoneNumber = cursor.getString(cursor.getColumnIndex("number")).trim();
                        phoneNumber = phoneNumber.replace("+62", "0");
                        phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
                        item.setPhone(phoneNumber);
                    } else {
                        item.setPhone("");
                    }
                    items.add(item);
                }
                cursor.close();
            }
        } catch(SecurityException ex) {
            // A SecurityException from the query or the reads is printed, and the items collected
            // before it are returned.
            ex.printStackTrace();
        }
        return items;
    }

}
