package com.obdaren.emoney.adapter;

import com.obdaren.emoney.contact.Contact;

import java.util.Comparator;

/**
 * Orders contacts by name without regard to case, so "bob" sorts before "Carl".
 */
final class ContactComparator implements Comparator {
    final SingleChoiceContactAdapter adapter;

    ContactComparator(SingleChoiceContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object o, Object o1) {
        return ((Contact) o).getName().compareToIgnoreCase(((Contact) o1).getName());
    }
}
