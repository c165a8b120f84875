/*
 * Reads the device contacts that have a phone number and broadcasts them locally to the contacts
 * screen. The list lives in a static field, so the content provider is queried only for the first
 * read-all request in the process, and later requests re-send the same list. onHandleIntent runs
 * on the IntentService worker thread and sets the context field before calling loadContacts.
 * loadContacts depends on that field and on the static list already existing.
 */
package com.daldera.jellycar.RBContacts.Services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.daldera.jellycar.RBContacts.ViewModel.ContactItem;

import java.util.ArrayList;

public class RBContactsService extends IntentService {
    private Context context;
    /**
     * Shared by all instances in the process. It stays null until the first read request and is
     * never reset afterwards, so later contact changes are not picked up.
     */
    private static ArrayList<ContactItem> cachedContacts;

    public RBContactsService() {
        super("RBContactsService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Needs context set and cachedContacts non-null before the call; it appends to cachedContacts
     * and returns that same list.
     */
    public ArrayList<ContactItem> loadContacts() {
        // Query all contacts URI from phone
        Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Uri emailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

        Cursor cur = context.getContentResolver().query(contactsUri, null, null, null, null);

        // An empty result skips the loop; the cursor is still closed and the list returned
        // unchanged.
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                // Get id, name for the current contact
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));

                // Create an empty contact item object
                ContactItem contact = new ContactItem();

                // Check if contact has a telephone number
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // Set contacts name
                    contact.setName(name);

                    // Query the numbers of the current contact from phone URI
                    Cursor pCur = context.getContentResolver().query(
                            phoneUri,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    // Loop over all telephone numbers of current contact id
                    while (pCur.moveToNext()) {
                        // Set telephone number for contact
                        contact.setNumber(pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1)));
                    }
                    pCur.close();

                    // Query the email addresses of the current contact from email URI
                    Cursor eCur = context.getContentResolver().query(
                            emailUri,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    // Loop over all email addresses of current contact id
                    while (eCur.moveToNext()) {
                        // As with the phone number above, each further row overwrites the previous
                        // value, so only the last row is kept.
                        contact.setEmail(eCur.getString(eCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Email.DATA1)));
                    }
                    eCur.close();

                    // Only contacts with a phone number are added, and the name is set only inside
                    // this branch.
                    cachedContacts.add(contact);
                }
            }
        }
        cur.close();

        return cachedContacts;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding is not offered; the service is driven only through
        // startService.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();

        context = getApplicationContext();

        switch (action) {
            case "com.example.android.rbphonebook.action.READ_ALL_CONTACTS":
                // The list is created before loading because loadContacts appends to
                // cachedContacts directly.
                if (cachedContacts == null) {
                    cachedContacts = new ArrayList<>();
                    cachedContacts = loadContacts();

                    Intent fromThread = new Intent("example.tutorial.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED");
                    fromThread.putExtra("COMMAND", 2);
                    // The list goes out as a parcelable list extra, which the fragment reads under
                    // the same key along with COMMAND 2.
                    fromThread.putExtra("CONTACTS_LIST", cachedContacts);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(fromThread);
                } else {
                    Intent fromThread = new Intent("example.tutorial.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED");
                    fromThread.putExtra("COMMAND", 2);
                    fromThread.putExtra("CONTACTS_LIST", cachedContacts);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(fromThread);
                }
                break;
        }


    }
}
