/*
 * Builds the contact list once, inside onCreateView: it queries every data row on the device
 * sorted by display name, groups the rows by contact id into Contact objects, and hands the list
 * to the adapter. Rows with ids 7, 7, 3 give two contacts, 7 then 3, and the second row of 7 goes
 * to the first one.
 */
package com.selravia.photo.phone.dialer.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contact.aggregate.ContactDataSet;
import app.contact.model.Contact;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.ViewIds;
import com.selravia.photo.phone.dialer.tabs.ContactAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The contact-book tab: every contact of the device, by display name, one Contact per contact fed
 * with all its data rows.
 */
public final class ContactBookFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_book, container, false);
        RecyclerView list = view.findViewById(ViewIds.rv_contacts);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new ContactAdapter(this, loadContacts()));
        return view;
    }

    private ArrayList<Contact> loadContacts() {
        // ContactDataSet supplies the columns the fields need; the four added here are the ones
        // this method reads itself, and getColumnIndexOrThrow below throws without them.
        Set<String> projection = new ContactDataSet().getProjection();
        projection.add(ContactsContract.Data.CONTACT_ID);
        projection.add(ContactsContract.Data.MIMETYPE);
        projection.add(ContactsContract.Data.LOOKUP_KEY);
        projection.add(ContactsContract.Data.PHOTO_URI);
        // LinkedHashMap keeps contacts in first-seen order, which is display-name order because of
        // the sort; a plain HashMap would lose that order.
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        // try-with-resources closes the cursor even when a row throws; query may return null,
        // which the loop guard handles and the close skips.
        try (Cursor cursor = requireContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                projection.toArray(new String[0]), null, null, ContactsContract.Data.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID));
                Contact contact = contacts.get(id);
                // Lookup key and photo are contact-level columns, so they are read from a
                // contact's first row only.
                if (contact == null) {
                    contact = new Contact(id);
                    contact.setLookupKey(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.LOOKUP_KEY)));
                    contact.setPhotoUri(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.PHOTO_URI)));
                    contacts.put(id, contact);
                }
                // Every row, including the first, is passed on with its MIME type so the Contact
                // can tell which kind of data the row holds.
                contact.addRow(cursor, cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE)));
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
