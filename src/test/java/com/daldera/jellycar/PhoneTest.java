package com.daldera.jellycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldera.jellycar.DrawCharTouch.DrawingView;
import com.daldera.jellycar.RBBluetooth.Fragments.BluetoothDialerFragment;
import com.daldera.jellycar.RBBluetooth.Fragments.IncomingCallFragment;
import com.daldera.jellycar.RBBluetooth.Fragments.OutgoingCallFragment;
import com.daldera.jellycar.RBBluetooth.PhoneBook;
import com.daldera.jellycar.RBBluetooth.PhoneLine;
import com.daldera.jellycar.RBBluetooth.Services.CallLogReader;
import com.daldera.jellycar.RBBluetooth.ViewModel.LatestCallerItem;
import com.daldera.jellycar.RBContacts.Services.RBContactsService;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.CallLogHelper;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.bottombar.BluetoothBottomBarFragment;
import com.daldera.jellycar.config.BluetoothConfigFragment;
import com.daldera.jellycar.menu.MainPageFragment;
import com.daldera.jellycar.shadows.ShadowGeocoderBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    private AppHost host;
    private RBGUIAndroidActivity activity;

    @Before
    public void start() throws Exception {
        PhoneBook.contacts.clear();
        PhoneBook.calls.clear();
        java.lang.reflect.Field cache = RBContactsService.class.getDeclaredField("cachedContacts");
        cache.setAccessible(true);
        cache.set(null, null);
        host = new AppHost();
        activity = host.start();
    }

    /** Local broadcasts outlive a test: the screens must let go of them. */
    @After
    public void stop() {
        host.controller.pause().stop().destroy();
    }

    private void open(Class<? extends Fragment> page) {
        FragmentNavigator.replaceFragment(activity, null, page, R.id.center_fragment, null, null, null);
        host.settle();
    }

    private Fragment center() {
        return activity.getFragmentManager().findFragmentById(R.id.center_fragment);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private View callScreen() {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) if (v.findViewById(R.id.customDialogIncomingCallNumber) != null) return v;
        return null;
    }

    private String contactNames(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(((TextView) row.findViewById(R.id.contact_first_name)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.contact_phone_number)).getText()).append(';');
        }
        return names.toString();
    }

    /** One pen stroke through the points x0,y0,x1,y1,... */
    private static void draw(View pad, float... xy) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length - 2; i += 2) pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dialerListsContactsFiltersOnTheDialPadTakesDrawnDigitsAndDeletes() throws Exception {
        PhoneBook.contacts.add(new String[] {"1", "Bob", "030 1234"});
        PhoneBook.contacts.add(new String[] {"2", "Anna", "0171-555 12"});
        PhoneBook.contacts.add(new String[] {"3", "Carl", null});
        host.openMenuItem("Phone");
        assertTrue(center() instanceof BluetoothDialerFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.bottom_fragment) instanceof BluetoothBottomBarFragment);
        ListView list = (ListView) activity.findViewById(R.id.contacts_listView);
        assertEquals("Anna=017155512;Bob=0301234;", contactNames(list));

        activity.findViewById(R.id.button0).performClick();
        activity.findViewById(R.id.button1).performClick();
        activity.findViewById(R.id.button7).performClick();
        host.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Anna=017155512;", contactNames(list));

        activity.findViewById(R.id.buttondel).performClick();
        assertEquals("01", text(R.id.textViewNumber));
        host.await(() -> list.getAdapter().getCount() == 2);

        DrawingView pad = find(activity.findViewById(R.id.fragmentContainerBT), DrawingView.class);
        draw(pad, 60, 10, 61, 30, 61, 50, 61, 70, 61, 90, 61, 110, 60, 130);
        draw(pad, 10, 10, 110, 10, 40, 110);
        draw(pad, 80, 110, 80, 10, 10, 75, 110, 75);
        assertEquals("01174", text(R.id.textViewNumber));
    }

    @Test
    public void openingPhoneWithACarKitConnectedTurnsOnItsAudio() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
        host.openMenuItem("Phone");
        assertTrue(((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).isBluetoothScoOn());
    }

    @Test
    public void callKeyDialsTheChosenContact() {
        PhoneBook.contacts.add(new String[] {"1", "Bob", "030 1234"});
        host.openMenuItem("Phone");
        ListView list = (ListView) activity.findViewById(R.id.contacts_listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        activity.findViewById(R.id.buttonenter).performClick();
        host.settle();
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0301234", call.getDataString());
    }

    @Test
    public void incomingCallShowsTheCallScreenThatAnswersAndHangsUp() {
        PhoneLine line = PhoneLine.install(activity);
        line.ring("0555");
        host.settle();
        assertEquals("0555", ((TextView) callScreen().findViewById(R.id.customDialogIncomingCallNumber)).getText().toString());
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, ((WindowManager.LayoutParams) callScreen().getLayoutParams()).type);

        callScreen().findViewById(R.id.customDialogIncomingCallAccept).performClick();
        host.settle();
        assertEquals(TelephonyManager.CALL_STATE_OFFHOOK, line.getState());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(center() instanceof OutgoingCallFragment);
        assertEquals("0555", text(R.id.outgoingCallNumber));

        callScreen().findViewById(R.id.customDialogIncomingCallDecline).performClick();
        host.settle();
        assertEquals(TelephonyManager.CALL_STATE_IDLE, line.getState());
        assertNull(callScreen());
        assertTrue(center() instanceof IncomingCallFragment);
        assertEquals("0555", text(R.id.incomingCallNumber));
    }

    @Test
    public void outgoingCallShowsItsNumber() {
        host.app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "0800"));
        host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        host.settle();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("0800", text(R.id.outgoingCallNumber));
        host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        host.settle();
    }

    @Test
    public void contactsScreenListsContactsWithTheirNumbers() {
        PhoneBook.contacts.add(new String[] {"1", "Bob", "030 1234"});
        PhoneBook.contacts.add(new String[] {"2", "Carl", null});
        host.openMenuItem("Contacts");
        assertEquals("Bob=0301234;", contactNames((ListView) activity.findViewById(R.id.contactsListView)));
    }

    @Test
    public void withoutContactsBothListsShowThePlaceholder() {
        host.openMenuItem("Contacts");
        assertEquals("No contacts found=;", contactNames((ListView) activity.findViewById(R.id.contactsListView)));
        open(MainPageFragment.class);
        host.openMenuItem("Phone");
        assertTrue(contactNames((ListView) activity.findViewById(R.id.contacts_listView)).matches("No contacts found\\.?=;"));
    }

    @Test
    public void bluetoothPageListsDevicesPairsTheObdAdapterAndUnpairs() {
        open(BluetoothConfigFragment.class);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(car).setName("Car");
        shadowOf(car).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothDevice obd = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(obd).setName("OBD");
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        host.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, obd));
        host.settle();
        ListView list = (ListView) activity.findViewById(R.id.configBluetoothDiscoveryResultListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Car", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.deviceName)).getText().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.customDialogDefaultOkButton).performClick();
        assertEquals("ACTION_PAIR", queuedBluetoothRequests());
        assertEquals("00:11:22:33:44:66", AppSettings.getOdbBtDeviceAddress());

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("ACTION_UNPAIR", queuedBluetoothRequests());
    }

    private String queuedBluetoothRequests() {
        StringBuilder actions = new StringBuilder();
        Intent next;
        while ((next = shadowOf(host.app).getNextStartedService()) != null) {
            actions.append(next.getAction().replace("com.rbgui.android.rbbluetooth.action.", "")).append(' ');
        }
        return actions.toString().trim();
    }

    private void emergencySettings(String callNumber, String smsNumber) {
        open(com.daldera.jellycar.config.EmergencyCallFragment.class);
        ((EditText) activity.findViewById(R.id.emergencyCallNumber)).setText(callNumber);
        ((EditText) activity.findViewById(R.id.emergencyCallSMS)).setText(smsNumber);
        activity.findViewById(R.id.config_emergency_call_call).performClick();
        activity.findViewById(R.id.config_emergency_call_sms).performClick();
        open(MainPageFragment.class);
    }

    @Test
    public void emergencySettingsPageSavesNumbersAndToggles() {
        emergencySettings("110", "+4917000");
        assertEquals("110", AppSettings.getEmergencyNumber());
        assertEquals("+4917000", AppSettings.getEmergencySmsNumber());
        assertTrue(AppSettings.isEmergencyCallEnabled() && AppSettings.isEmergencySmsEnabled());
    }

    @Test
    public void emergencyScreenShowsTheAddressSendsItAndCalls() {
        emergencySettings("112", "+4917000");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+4915111");
        Address address = new Address(Locale.GERMANY);
        address.setLatitude(52.517);
        address.setLongitude(13.389);
        address.setPostalCode("10117");
        address.setLocality("Berlin");
        address.setThoroughfare("Unter den Linden");
        address.setSubThoroughfare("1");
        ShadowGeocoderBackend.addAddress(address);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5171);
        fix.setLongitude(13.3891);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);

        host.openMenuItem("Emergency");
        assertEquals("10117 Berlin Unter den Linden 1\r\n Latitude: 52.517000 Longitude: 13.389000", text(R.id.emergencyAddress));
        activity.findViewById(R.id.startEmergencyCall).performClick();
        host.settle();
        SmsManager sms = SmsManager.getDefault();
        assertEquals("+4917000", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertNull(shadowOf(sms).getLastSentTextMessageParams().getScAddress());
        assertTrue(shadowOf(sms).getLastSentTextMessageParams().getText().contains("Lat:52.517000Lon:13.389000Address: 10117 Berlin"));
        assertEquals("tel:112", shadowOf(host.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void emergencyWithoutAPositionOnlyCalls() {
        emergencySettings("112", "+4917000");
        host.openMenuItem("Emergency");
        activity.findViewById(R.id.startEmergencyCall).performClick();
        host.settle();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("tel:112", shadowOf(host.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void recentCallsAndMissedCallCountComeFromTheCallLog() {
        PhoneBook.calls.add(new String[] {"0301234", "3", "Bob", "1000", "0"});
        PhoneBook.calls.add(new String[] {"017155512", "1", "Anna", "2000", "65"});
        PhoneBook.calls.add(new String[] {"0301234", "3", "Bob", "3000", "0"});
        assertEquals(2, CallLogHelper.getMissedCallCount(activity));
        ArrayList<LatestCallerItem> callers = new CallLogReader(activity.getContentResolver()).readCallLog();
        assertEquals(3, callers.size());
        assertEquals("017155512", callers.get(1).getNumber());
        assertEquals("1", callers.get(1).getType());
    }

    @Test
    public void backspaceBeforeTheContactsArriveOnlyDeletes() {
        FragmentNavigator.replaceFragment(activity, null, BluetoothDialerFragment.class, R.id.center_fragment, null, null, "BLUETOOTH_FRAGMENT");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.button1).performClick();
        activity.findViewById(R.id.button2).performClick();
        activity.findViewById(R.id.buttondel).performClick();
        assertEquals("1", text(R.id.textViewNumber));
        host.settle();
    }
}
