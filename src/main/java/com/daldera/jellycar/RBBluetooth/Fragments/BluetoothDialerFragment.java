/*
 * Shows a dial pad, a number field and a contact list, and keeps them in step through helper
 * listeners and receivers that reach back into this fragment's package-private fields. When its
 * view is first built, it starts the ENABLE_BTHEADSET service action, and onViewCreated asks for
 * all contacts. The list is built only when a broadcast with command 2 reaches commandReceiver,
 * and until then a loading indicator fills the contact container. Typed, recognised or picked
 * characters all land in numberText, which feeds the contact filter. Receivers are added in
 * onStart and onResume and removed in the matching onStop and onPause, and music found playing on
 * resume is paused until the fragment pauses.
 */
package com.daldera.jellycar.RBBluetooth.Fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBContacts.ViewModel.ContactItem;
import com.daldera.jellycar.RBContacts.adapter.ContactListAdapter;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBUtils.CircularProgressView;

import java.util.ArrayList;
import java.util.Collections;

public class BluetoothDialerFragment extends Fragment {

    private FrameLayout contactContainer;

    /**
     * The number being dialled; listeners, receivers and the text watcher read or write it
     * directly.
     */
    public TextView numberText;
    View rootView;
    ListView contactsList;

    private CircularProgressView loadingIndicator;
    /**
     * Null until generateContactList runs; BackspaceClickListener checks for that, while
     * filterContacts assumes it is set.
     */
    ContactListAdapter contactsAdapter;
    /**
     * The receivers are created once per fragment, so the same instances that are registered can
     * later be unregistered.
     */
    private BroadcastReceiver commandReceiver = new CommandReceiver(this);
    protected BroadcastReceiver recognizedCharReceiver = new RecognizedCharReceiver(this);
    private BroadcastReceiver commandLogReceiver = new CommandLogReceiver(this);
    /**
     * Read by SearchTextWatcher before it filters; starts false, and ContactItemClickListener sets
     * it false after copying a contact's number.
     */
    private boolean filterEnabled = false;
    /**
     * True when onResume found music playing and sent the play/pause action, so onPause knows to
     * send it again.
     */
    private boolean pausedMusic = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused, so the listeners, the
        // indicator and the dial pad are not set up twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bluetooth, container, false);
//            enable the bluetooth headset
            Intent enableBtHeadset = new Intent("com.rbgui.android.rbbluetooth.action.ENABLE_BTHEADSET");
            rootView.getContext().startService(enableBtHeadset.setPackage(rootView.getContext().getPackageName()));

            ImageButton backSpaceButton = (ImageButton) rootView.findViewById(R.id.buttondel);

            ImageButton phoneButton = (ImageButton) rootView.findViewById(R.id.buttonenter);

            numberText = (TextView) rootView.findViewById(R.id.textViewNumber);

            contactsList = (ListView) rootView.findViewById(R.id.contacts_listView);

            contactContainer = (FrameLayout) rootView.findViewById(R.id.fragmentBtContactContainerView);
            loadingIndicator = new CircularProgressView(getActivity(),
                    "Loading...", 100.0F, 10.0F);
            loadingIndicator.setMinimumHeight(100);
            loadingIndicator.setMinimumWidth(100);
            contactContainer.addView(loadingIndicator);

            backSpaceButton.setOnClickListener(new BackspaceClickListener(this));
            phoneButton.setOnClickListener(new CallButtonClickListener(this));
            // The dial pad goes into its container through the manager that onDestroy removes it
            // from; it finds this fragment there by its tag.
            getFragmentManager().beginTransaction().replace(R.id.fragmentContainerBT, new RBBluetoothDialpad()).commit();

        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

//        Close and remove the fragment in the contact container
        Fragment leftFragment = getFragmentManager().findFragmentById(R.id.fragmentContainerBT);
        // A manager that is being destroyed with its activity takes the pad down itself and
        // refuses new transactions.
        if (leftFragment != null && !getFragmentManager().isDestroyed()) {
            getFragmentManager().beginTransaction().remove(leftFragment).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each receiver is removed from the same place onResume registered it: the application
        // context, or the local broadcast manager.
        getActivity().getApplicationContext().unregisterReceiver(commandLogReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recognizedCharReceiver);

        // Music is restarted only if this fragment paused it and it has not been restarted since.
        if (pausedMusic && !AudioPlayerService.isPlaying) {
//            play the music again
            Intent intent = new Intent("com.example.android.musicplayer.action.ACTION_PLAY_PAUSE");
            rootView.getContext().startService(intent.setPackage(rootView.getContext().getPackageName()));

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getApplicationContext()
                .registerReceiver(commandLogReceiver, new IntentFilter("com.rbgui.android.rbbluetooth.action.NOTIFICATION_REPLACE_OUTGOING_CALL_SCREEN"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(recognizedCharReceiver, new IntentFilter("rb.gui.rbgui.OCR.Recognizer"));

        // Recorded first, so a fragment that found nothing playing leaves the music alone on
        // pause.
        pausedMusic = AudioPlayerService.isPlaying;
        if (AudioPlayerService.isPlaying) {
//pause the music
            Intent intent = new Intent("com.example.android.musicplayer.action.ACTION_PLAY_PAUSE");
            rootView.getContext().startService(intent.setPackage(rootView.getContext().getPackageName()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
        // Paired with onStop, so command broadcasts, including the contact list, are handled while
        // the fragment is started, even when it is not resumed.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .registerReceiver(commandReceiver, new IntentFilter("example.tutorial.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                .unregisterReceiver(commandReceiver);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The list shown here is built only in handleCommand, so the loading indicator stays until
        // a command 2 arrives.
        Context applicationContext = view.getContext();
        Intent intent = new Intent("com.example.android.rbphonebook.action.READ_ALL_CONTACTS");
        applicationContext.startService(intent.setPackage(applicationContext.getPackageName()));
    }

    private void refresh() {

    }

    /**
     * Needs contactsAdapter to be set; the adapter's Filter runs asynchronously and publishes its
     * result later.
     */
    final void filterContacts(String filterString) {
        contactsAdapter.getFilter().filter(filterString);
    }

    void handleCommand(Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing COMMAND defaults to 0 and, like any value other than 2, is ignored.
        int commandId = extras.getInt("COMMAND", 0);
        switch (commandId) {
            case 2:
                generateContactList(extras);
                break;
            default:
                break;
        }
    }

    private void generateContactList(Bundle extras) {
        ArrayList<ContactItem> list = extras.getParcelableArrayList("CONTACTS_LIST");

        if (list == null) {
            list = new ArrayList<>();
        }

        // An empty or missing list becomes one placeholder that has a name and no number, so it
        // passes the name check below.
        if (list.isEmpty()) {
            ContactItem contact = new ContactItem();
            contact.setName("No contacts found.");
            list.add(contact);
        }


        ArrayList<ContactItem> filteredList = new ArrayList<>();
        // Numbers lose their dashes and spaces in place, e.g. "555-12 34" becomes "5551234", so
        // they match digits typed on the pad; entries without a name are dropped.
        for (ContactItem contactItem : list) {
            if (contactItem.getNumber() != null && contactItem.getNumber().contains("-")) {
                contactItem.setNumber(contactItem.getNumber().replace("-", ""));
            }
            if (contactItem.getNumber() != null && contactItem.getNumber().contains(" ")) {
                contactItem.setNumber(contactItem.getNumber().replace(" ", ""));
            }
            if (contactItem.getName() != null && !contactItem.getName().isEmpty()) {
                filteredList.add(contactItem);
            }
        }


        // Reached when every received contact lacked a name; the placeholder keeps the list from
        // being blank.
        if (filteredList == null || filteredList.isEmpty()) {
            ContactItem contact = new ContactItem();
            contact.setName("No contacts found");
            filteredList.add(contact);
        }

//        sort the list
        Collections.sort(filteredList, new ContactNameComparator(this));

        // A new adapter replaces any earlier one, so filtering always works on the latest list.
        contactsAdapter = new ContactListAdapter(filteredList, getActivity());
        contactsList.setAdapter(contactsAdapter);
        contactsList.setTextFilterEnabled(true);

        contactsList.setOnItemClickListener(new ContactItemClickListener(this));

        // The watcher is added only once the adapter exists, because its filtering uses
        // contactsAdapter.
        numberText.addTextChangedListener(new SearchTextWatcher(this));

        hideLoadingIndicator();

    }

    /**
     * The null checks cover a call made before onCreateView has built the container and the
     * indicator.
     */
    private void hideLoadingIndicator() {
        if (contactContainer != null && loadingIndicator != null) {
            contactContainer.removeView(loadingIndicator);
        }
    }


    /**
     * Called by RecognizedCharReceiver with an upper-cased character; appending fires the text
     * watcher.
     */
    final void appendRecognizedChar(String recognizedChar) {
        numberText.append(recognizedChar);

    }

    final boolean isFilterEnabled() {
        return filterEnabled;
    }

    public void appendNumber(String number) {
        numberText.append(number);
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }


}
