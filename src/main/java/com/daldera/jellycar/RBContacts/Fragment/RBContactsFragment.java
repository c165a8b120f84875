/*
 * Shows the phone's contacts as a list that a separate service loads. On first view creation it
 * inflates the layout, adds a spinner to the parent container and starts the read-all-contacts
 * service. The service answers with a local broadcast, which the receiver (registered from onStart
 * to onStop) passes to handleCommand. handleCommand fills the list and removes the spinner. The
 * inflated view is kept and reused, so the load is requested once per fragment instance.
 */
package com.daldera.jellycar.RBContacts.Fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBContacts.adapter.ContactListAdapter;
import com.daldera.jellycar.RBContacts.ViewModel.ContactItem;
import com.daldera.jellycar.RBUtils.CircularProgressView;

import java.util.ArrayList;

public class RBContactsFragment extends Fragment {
    private View rootView;
    private ViewGroup container;
    private CircularProgressView loadingView;
    /**
     * Created with the fragment, so the same instance is registered in onStart and unregistered in
     * onStop.
     */
    private BroadcastReceiver receiver = new ContactsReceiver(this);
    ListView contactsList;

    private void removeLoadingView() {
        if (container != null && loadingView != null) {
            container.removeView(loadingView);
        }
    }

    final void handleCommand(Intent fromThread) {
        Bundle information = fromThread.getExtras();

        // Only command 2, the contacts list, is handled; a missing COMMAND reads as 0 and is
        // ignored.
        switch (information.getInt("COMMAND", 0)) {
            case 2:
                ArrayList<ContactItem> test = information.getParcelableArrayList("CONTACTS_LIST");
                // An empty list gets a single placeholder item so the list shows a message instead
                // of nothing; that item has a name but no number.
                if(test.isEmpty()) {
                    ContactItem item = new ContactItem();
                    item.setName("No contacts found");

                    test.add(item);
                }

                // Strip dashes and spaces from the phone numbers
                for(ContactItem contact : test) {
                    // Both passes skip null numbers. For example, "12-34 56" loses its dash in the
                    // first pass and its space in the second, ending as "123456".
                    if(contact.getNumber() != null && contact.getNumber().contains("-")) {
                        contact.setNumber(contact.getNumber().replace("-", ""));
                    }
                    if(contact.getNumber() != null && contact.getNumber().contains(" ")) {
                        contact.setNumber(contact.getNumber().replace(" ", ""));
                    }
                }

                ListAdapter adapter = new ContactListAdapter(test, getActivity());
                // The list is wired up here rather than in onCreateView because the data exists
                // only once the broadcast arrives.
                contactsList.setAdapter(adapter);

                contactsList.setTextFilterEnabled(true);

                contactsList.setOnItemClickListener(new ContactItemClickListener(this));

                removeLoadingView();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_contactlist, container, false);

            this.container = container;

            loadingView = new CircularProgressView(getActivity(), "Loading...", 100.0F, 10.0F);
            loadingView.setMinimumHeight(100);
            loadingView.setMinimumWidth(100);

            // The spinner goes into the parent container, not into rootView, which is why
            // removeLoadingView removes it from container.
            this.container.addView(loadingView);

            contactsList = (ListView)rootView.findViewById(R.id.contactsListView);

            // The service replies on the local broadcast action registered in onStart; a reply
            // sent before onStart or after onStop is not received.
            Intent intent = new Intent("com.example.android.rbphonebook.action.READ_ALL_CONTACTS");
            getActivity().startService(intent.setPackage(getActivity().getPackageName()));
        } else {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove rootView from the existing parent view group
            // (it will be added back).
            if (rootView.getParent() != null) {
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(receiver,
                        new IntentFilter("example.tutorial.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(receiver);
        super.onStop();
    }
}
