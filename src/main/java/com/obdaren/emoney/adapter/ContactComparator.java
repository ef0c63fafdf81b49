package com.obdaren.emoney.adapter;

import com.obdaren.emoney.contact.Contact;

import java.util.Comparator;

/**
 * Orders contacts by a() without regard to case, so "bob" sorts before "Carl".
 */
final class ContactComparator implements Comparator {
    final ContactAdapter2 adapter;

    ContactComparator(ContactAdapter2 mContactAdapter2) {
        this.adapter = mContactAdapter2;
    }

    @Override
    public final int compare(Object o, Object o1) {
        return ((Contact) o).getName().compareToIgnoreCase(((Contact) o1).getName());
    }
}
