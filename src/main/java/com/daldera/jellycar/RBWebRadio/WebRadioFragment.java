/*
 * Runs the web radio screen: a section list of Countries, Genres and Favourites, an items list,
 * and a container that overlays a progress view while data loads. The view is built once and
 * cached; taps in the section list go to SelectionItemClickListener, which either asks a
 * background service for data or shows the favourite stations read from AppSettings. Service
 * answers come back through resultReceiver, and status broadcasts reach a local receiver
 * registered only between onResume and onPause. showLoading and hideLoading switch the items list
 * and progress view, and localizeCountryNames turns two-letter codes on country items into English
 * names.
 */
package com.daldera.jellycar.RBWebRadio;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.RBWebRadio.adapters.CategoryAdapter;
import com.daldera.jellycar.RBWebRadio.adapters.CountryAdapter;
import com.daldera.jellycar.RBWebRadio.adapters.ItemAdapter;
import com.daldera.jellycar.RBWebRadio.adapters.SelectionAdapter;
import com.daldera.jellycar.feed.model.StationRecord;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Methods here that call getActivity() need the fragment attached, since the platform Fragment
 * returns null from getActivity() before attach and after detach.
 */
public class WebRadioFragment extends Fragment {

    /**
     * Package-private, like the view fields below, so the listener classes in this package can
     * read and replace them; favouriteAdapter is rebuilt on every Favourites tap.
     */
    CategoryAdapter categoryAdapter;
    CountryAdapter countryAdapter;
    ItemAdapter favouriteAdapter;
    /**
     * Kept across onCreateView calls, so the lists, adapter and listener set up on the first call
     * survive when the framework asks for the view again.
     */
    View rootView;
    ListView itemsListView;
    ListView selectionListView;
    /**
     * Favourite stations built by loadWebRadioItems, each holding exactly one stream; stays null
     * when AppSettings gives no station list.
     */
    ArrayList<WebRadioItem> webRadioItems;
    private FrameLayout containerView;
    /**
     * Refers only to the progress view most recently added by showLoading; hideLoading removes
     * that one view.
     */
    private CircularProgressView loadingView;

    /**
     * Listens for the local "WEBRADIO_RECEIVER" broadcast, but only while registered, from
     * onResume until onPause.
     */
    private BroadcastReceiver webRadioReceiver = new WebRadioStatusReceiver(this);
    /**
     * Put into every request intent sent to the service. The no-argument Handler is created during
     * field initialization, so it binds to the Looper of the thread building the fragment,
     * normally the main thread, and results are posted there, where views may be touched.
     */
    final ResultReceiver resultReceiver = new WebRadioResultReceiver(this,new Handler());

    public void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);

    }


    // Replaces each item's two-letter country code with the English country name.
    final ArrayList<WebRadioCountryItem> localizeCountryNames(ArrayList<WebRadioCountryItem> orig) {
        // Changes each item in place; an empty list passes straight through, and a null list
        // throws NullPointerException when the loop starts.
        for(WebRadioCountryItem item : orig) {
            // Switches on the item's name but writes into its country-code field. String matching
            // in a switch is exact and case-sensitive: a name of "DE" gives "Germany", while "de"
            // or "DEU" reaches the default. A null name throws NullPointerException here.
            switch(item.getName()) {
                // Every case ends in break; without it Java falls through into the next case, so
                // "AF" would run the "AL" assignment too and end as "Albania".
                case "AF":
                    item.setCountryCode("Afghanistan");
                    break;
                case "AL":
                    item.setCountryCode("Albania");
                    break;
                case "DZ":
                    item.setCountryCode("Algeria");
                    break;
                case "AM":
                    item.setCountryCode("Armenia");
                    break;
                case "AD":
                    item.setCountryCode("Andorra");
                    break;
                case "AS":
                    item.setCountryCode("American Samoa");
                    break;
                case "AO":
                    item.setCountryCode("Angola");
                    break;
                case "AI":
                    item.setCountryCode("Anguilla");
                    break;
                case "AQ":
                    item.setCountryCode("Antarctica");
                    break;
                case "AG":
                    item.setCountryCode("Antigua and Barbuda");
                    break;
                case "AR":
                    item.setCountryCode("Argentina");
                    break;
                case "AW":
                    item.setCountryCode("Aruba");
                    break;
                case "AU":
                    item.setCountryCode("Australia");
                    break;
                case "AT":
                    item.setCountryCode("Austria");
                    break;
                case "AZ":
                    item.setCountryCode("Azerbaijan");
                    break;
                case "BS":
                    item.setCountryCode("Bahamas");
                    break;
                case "BH":
                    item.setCountryCode("Bahrain");
                    break;
                case "BD":
                    item.setCountryCode("Bangladesh");
                    break;
                case "BB":
                    item.setCountryCode("Barbados");
                    break;
                case "BY":
                    item.setCountryCode("Belarus");
                    break;
                case "BE":
                    item.setCountryCode("Belgium");
                    break;
                case "BZ":
                    item.setCountryCode("Belize");
                    break;
                case "BJ":
                    item.setCountryCode("Benin");
                    break;
                case "BM":
                    item.setCountryCode("Bermuda");
                    break;
                case "BT":
                    item.setCountryCode("Bhutan");
                    break;
                case "BO":
                    item.setCountryCode("Bolivia");
                    break;
                case "BQ":
                    item.setCountryCode("Bonaire");
                    break;
                case "BA":
                    item.setCountryCode("Bosnia and Herzegovina");
                    break;
                case "BW":
                    item.setCountryCode("Botswana");
                    break;
                case "BV":
                    item.setCountryCode("Bouvet Island");
                    break;
                case "BR":
                    item.setCountryCode("Brazil");
                    break;
                case "IO":
                    item.setCountryCode("British Indian Ocean Territory");
                    break;
                case "BN":
                    item.setCountryCode("Brunei Darussalam");
                    break;
                case "BG":
                    item.setCountryCode("Bulgaria");
                    break;
                case "BF":
                    item.setCountryCode("Burkina Faso");
                    break;
                case "BI":
                    item.setCountryCode("Burundi");
                    break;
                case "KH":
                    item.setCountryCode("Cambodia");
                    break;
                case "CM":
                    item.setCountryCode("Cameroon");
                    break;
                case "CA":
                    item.setCountryCode("Canada");
                    break;
                case "CV":
                    item.setCountryCode("Cape Verde");
                    break;
                case "KY":
                    item.setCountryCode("Cayman Islands");
                    break;
                case "CF":
                    item.setCountryCode("Central African Republic");
                    break;
                case "TD":
                    item.setCountryCode("Chad");
                    break;
                case "CL":
                    item.setCountryCode("Chile");
                    break;
                case "CN":
                    item.setCountryCode("China");
                    break;
                case "CX":
                    item.setCountryCode("Christmas Island");
                    break;
                case "CC":
                    item.setCountryCode("Cocos (Keeling) Islands");
                    break;
                case "CO":
                    item.setCountryCode("Colombia");
                    break;
                case "KM":
                    item.setCountryCode("Comoros");
                    break;
                case "CG":
                    item.setCountryCode("Congo");
                    break;
                case "CD":
                    item.setCountryCode("Democratic Republic of the Congo");
                    break;
                case "CK":
                    item.setCountryCode("Cook Islands");
                    break;
                case "CR":
                    item.setCountryCode("Costa Rica");
                    break;
                case "HR":
                    item.setCountryCode("Croatia");
                    break;
                case "CU":
                    item.setCountryCode("Cuba");
                    break;
                case "CW":
                    item.setCountryCode("Curasao");
                    break;
                case "CY":
                    item.setCountryCode("Cyprus");
                    break;
                case "CZ":
                    item.setCountryCode("Czech Republic");
                    break;
                case "DK":
                    item.setCountryCode("Denmark");
                    break;
                case "DJ":
                    item.setCountryCode("Djibouti");
                    break;
                case "DM":
                    item.setCountryCode("Dominica");
                    break;
                case "DO":
                    item.setCountryCode("Dominican Republic");
                    break;
                case "EC":
                    item.setCountryCode("Ecuador");
                    break;
                case "EG":
                    item.setCountryCode("Egypt");
                    break;
                case "SV":
                    item.setCountryCode("El Salvador");
                    break;
                case "GQ":
                    item.setCountryCode("Equatorial Guinea");
                    break;
                case "ER":
                    item.setCountryCode("Eritrea");
                    break;
                case "EE":
                    item.setCountryCode("Estonia");
                    break;
                case "ET":
                    item.setCountryCode("Ethiopia");
                    break;
                case "FK":
                    item.setCountryCode("Falkland Islands (Malvinas)");
                    break;
                case "FO":
                    item.setCountryCode("Faroe Islands");
                    break;
                case "FJ":
                    item.setCountryCode("Fiji");
                    break;
                case "FI":
                    item.setCountryCode("Finland");
                    break;
                case "FR":
                    item.setCountryCode("France");
                    break;
                case "GF":
                    item.setCountryCode("French Guiana");
                    break;
                case "PF":
                    item.setCountryCode("French Polynesia");
                    break;
                case "TF":
                    item.setCountryCode("French Southern Territories");
                    break;
                case "GA":
                    item.setCountryCode("Gabon");
                    break;
                case "GM":
                    item.setCountryCode("Gambia");
                    break;
                case "GE":
                    item.setCountryCode("Georgia");
                    break;
                case "DE":
                    item.setCountryCode("Germany");
                    break;
                case "GH":
                    item.setCountryCode("Ghana");
                    break;
                case "GI":
                    item.setCountryCode("Gibraltar");
                    break;
                case "GR":
                    item.setCountryCode("Greece");
                    break;
                case "GL":
                    item.setCountryCode("Greenland");
                    break;
                case "GD":
                    item.setCountryCode("Grenada");
                    break;
                case "GP":
                    item.setCountryCode("Guadeloupe");
                    break;
                case "GU":
                    item.setCountryCode("Guam");
                    break;
                case "GT":
                    item.setCountryCode("Guatemala");
                    break;
                case "GG":
                    item.setCountryCode("Guernsey");
                    break;
                case "GN":
                    item.setCountryCode("Guinea");
                    break;
                case "GW":
                    item.setCountryCode("Guinea-Bissau");
                    break;
                case "GY":
                    item.setCountryCode("Guyana");
                    break;
                case "HT":
                    item.setCountryCode("Haiti");
                    break;
                case "HM":
                    item.setCountryCode("Heard Island and McDonald Islands");
                    break;
                case "VA":
                    item.setCountryCode("Holy See (Vatican City State)");
                    break;
                case "HN":
                    item.setCountryCode("Honduras");
                    break;
                case "HK":
                    item.setCountryCode("Hong Kong");
                    break;
                case "HU":
                    item.setCountryCode("Hungary");
                    break;
                case "IS":
                    item.setCountryCode("Iceland");
                    break;
                case "IN":
                    item.setCountryCode("India");
                    break;
                case "ID":
                    item.setCountryCode("Indonesia");
                    break;
                case "IR":
                    item.setCountryCode("Iran");
                    break;
                case "IQ":
                    item.setCountryCode("Iraq");
                    break;
                case "IE":
                    item.setCountryCode("Ireland");
                    break;
                case "IM":
                    item.setCountryCode("Isle of Man");
                    break;
                case "IL":
                    item.setCountryCode("Israel");
                    break;
                case "IT":
                    item.setCountryCode("Italy");
                    break;
                case "JM":
                    item.setCountryCode("Jamaica");
                    break;
                case "JP":
                    item.setCountryCode("Japan");
                    break;
                case "JE":
                    item.setCountryCode("Jersey");
                    break;
                case "JO":
                    item.setCountryCode("Jordan");
                    break;
                case "KZ":
                    item.setCountryCode("Kazakhstan");
                    break;
                case "KE":
                    item.setCountryCode("Kenya");
                    break;
                case "KP":
                    item.setCountryCode("Korea");
                    break;
                case "KW":
                    item.setCountryCode("Kuwait");
                    break;
                case "KG":
                    item.setCountryCode("Kyrgyzstan");
                    break;
                case "LA":
                    item.setCountryCode("Lao People's Democratic Republic");
                    break;
                case "LV":
                    item.setCountryCode("Latvia");
                    break;
                case "LB":
                    item.setCountryCode("Lebanon");
                    break;
                case "LS":
                    item.setCountryCode("Lesotho");
                    break;
                case "LR":
                    item.setCountryCode("Liberia");
                    break;
                case "LY":
                    item.setCountryCode("Libya");
                    break;
                case "LI":
                    item.setCountryCode("Liechtenstein");
                    break;
                case "LT":
                    item.setCountryCode("Lithuania");
                    break;
                case "LU":
                    item.setCountryCode("Luxembourg");
                    break;
                case "MO":
                    item.setCountryCode("Macao");
                    break;
                case "MK":
                    item.setCountryCode("Macedonia");
                    break;
                case "MG":
                    item.setCountryCode("Madagascar");
                    break;
                case "MW":
                    item.setCountryCode("Malawi");
                    break;
                case "MY":
                    item.setCountryCode("Malaysia");
                    break;
                case "MV":
                    item.setCountryCode("Maldives");
                    break;
                case "ML":
                    item.setCountryCode("Mali");
                    break;
                case "MT":
                    item.setCountryCode("Malta");
                    break;
                case "MH":
                    item.setCountryCode("Marshall Islands");
                    break;
                case "MQ":
                    item.setCountryCode("Martinique");
                    break;
                case "MR":
                    item.setCountryCode("Mauritania");
                    break;
                case "MU":
                    item.setCountryCode("Mauritius");
                    break;
                case "YT":
                    item.setCountryCode("Mayotte");
                    break;
                case "MX":
                    item.setCountryCode("Mexico");
                    break;
                case "FM":
                    item.setCountryCode("Micronesia");
                    break;
                case "MD":
                    item.setCountryCode("Moldova");
                    break;
                case "MC":
                    item.setCountryCode("Monaco");
                    break;
                case "MN":
                    item.setCountryCode("Mongolia");
                    break;
                case "ME":
                    item.setCountryCode("Montenegro");
                    break;
                case "MS":
                    item.setCountryCode("Montserrat");
                    break;
                case "MA":
                    item.setCountryCode("Morocco");
                    break;
                case "MZ":
                    item.setCountryCode("Mozambique");
                    break;
                case "MM":
                    item.setCountryCode("Myanmar");
                    break;
                case "NA":
                    item.setCountryCode("Namibia");
                    break;
                case "NR":
                    item.setCountryCode("Nauru");
                    break;
                case "NP":
                    item.setCountryCode("Nepal");
                    break;
                case "NL":
                    item.setCountryCode("Netherlands");
                    break;
                case "NC":
                    item.setCountryCode("New Caledonia");
                    break;
                case "NZ":
                    item.setCountryCode("New Zealand");
                    break;
                case "NI":
                    item.setCountryCode("Nicaragua");
                    break;
                case "NE":
                    item.setCountryCode("Niger");
                    break;
                case "NG":
                    item.setCountryCode("Nigeria");
                    break;
                case "NU":
                    item.setCountryCode("Niue");
                    break;
                case "NF":
                    item.setCountryCode("Norfolk Island");
                    break;
                case "MP":
                    item.setCountryCode("Northern Mariana Islands");
                    break;
                case "NO":
                    item.setCountryCode("Norway");
                    break;
                case "OM":
                    item.setCountryCode("Oman");
                    break;
                case "PK":
                    item.setCountryCode("Pakistan");
                    break;
                case "PW":
                    item.setCountryCode("Palau");
                    break;
                case "PS":
                    item.setCountryCode("Palestine");
                    break;
                case "PA":
                    item.setCountryCode("Panama");
                    break;
                case "PG":
                    item.setCountryCode("Papua New Guinea");
                    break;
                case "PY":
                    item.setCountryCode("Paraguay");
                    break;
                case "PE":
                    item.setCountryCode("Peru");
                    break;
                case "PH":
                    item.setCountryCode("Philippines");
                    break;
                case "PN":
                    item.setCountryCode("Pitcairn");
                    break;
                case "PL":
                    item.setCountryCode("Poland");
                    break;
                case "PT":
                    item.setCountryCode("Portugal");
                    break;
                case "PR":
                    item.setCountryCode("Puerto Rico");
                    break;
                case "QA":
                    item.setCountryCode("Qatar");
                    break;
                case "RO":
                    item.setCountryCode("Romania");
                    break;
                case "RU":
                    item.setCountryCode("Russian Federation");
                    break;
                case "RW":
                    item.setCountryCode("Rwanda");
                    break;
                case "RE":
                    item.setCountryCode("Reunion");
                    break;
                case "BL":
                    item.setCountryCode("Saint Barthalemy");
                    break;
                case "SH":
                    item.setCountryCode("Saint Helena");
                    break;
                case "KN":
                    item.setCountryCode("Saint Kitts and Nevis");
                    break;
                case "LC":
                    item.setCountryCode("Saint Lucia");
                    break;
                case "MF":
                    item.setCountryCode("Saint Martin");
                    break;
                case "PM":
                    item.setCountryCode("Saint Pierre and Miquelon");
                    break;
                case "VC":
                    item.setCountryCode("Saint Vincent and the Grenadines");
                    break;
                case "WS":
                    item.setCountryCode("Samoa");
                    break;
                case "SM":
                    item.setCountryCode("San Marino");
                    break;
                case "ST":
                    item.setCountryCode("Sao Tome and Principe");
                    break;
                case "SA":
                    item.setCountryCode("Saudi Arabia");
                    break;
                case "SN":
                    item.setCountryCode("Senegal");
                    break;
                case "RS":
                    item.setCountryCode("Serbia");
                    break;
                case "SC":
                    item.setCountryCode("Seychelles");
                    break;
                case "SL":
                    item.setCountryCode("Sierra Leone");
                    break;
                case "SG":
                    item.setCountryCode("Singapore");
                    break;
                case "SX":
                    item.setCountryCode("Sint Maarten");
                    break;
                case "SK":
                    item.setCountryCode("Slovakia");
                    break;
                case "SI":
                    item.setCountryCode("Slovenia");
                    break;
                case "SB":
                    item.setCountryCode("Solomon Islands");
                    break;
                case "SO":
                    item.setCountryCode("Somalia");
                    break;
                case "ZA":
                    item.setCountryCode("South Africa");
                    break;
                case "GS":
                    item.setCountryCode("South Georgia");
                    break;
                case "SS":
                    item.setCountryCode("South Sudan");
                    break;
                case "ES":
                    item.setCountryCode("Spain");
                    break;
                case "LK":
                    item.setCountryCode("Sri Lanka");
                    break;
                case "SD":
                    item.setCountryCode("Sudan");
                    break;
                case "SR":
                    item.setCountryCode("Suriname");
                    break;
                case "SZ":
                    item.setCountryCode("Swaziland");
                    break;
                case "SE":
                    item.setCountryCode("Sweden");
                    break;
                case "CH":
                    item.setCountryCode("Switzerland");
                    break;
                case "SY":
                    item.setCountryCode("Syrian Arab Republic");
                    break;
                case "TW":
                    item.setCountryCode("Taiwan");
                    break;
                case "TJ":
                    item.setCountryCode("Tajikistan");
                    break;
                case "TZ":
                    item.setCountryCode("United Republic of Tanzania");
                    break;
                case "TH":
                    item.setCountryCode("Thailand");
                    break;
                case "TG":
                    item.setCountryCode("Togo");
                    break;
                case "TK":
                    item.setCountryCode("Tokelau");
                    break;
                case "TO":
                    item.setCountryCode("Tonga");
                    break;
                case "TT":
                    item.setCountryCode("Trinidad and Tobago");
                    break;
                case "TN":
                    item.setCountryCode("Tunisia");
                    break;
                case "TR":
                    item.setCountryCode("Turkey");
                    break;
                case "TM":
                    item.setCountryCode("Turkmenistan");
                    break;
                case "TC":
                    item.setCountryCode("Turks and Caicos Islands");
                    break;
                case "UG":
                    item.setCountryCode("Uganda");
                    break;
                case "UA":
                    item.setCountryCode("Ukraine");
                    break;
                case "AE":
                    item.setCountryCode("United Arab Emirates");
                    break;
                case "GB":
                    item.setCountryCode("United Kingdom");
                    break;
                case "US":
                    item.setCountryCode("United States");
                    break;
                case "UY":
                    item.setCountryCode("Uruguay");
                    break;
                case "UZ":
                    item.setCountryCode("Uzbekistan");
                    break;
                case "VU":
                    item.setCountryCode("Vanuatu");
                    break;
                case "VE":
                    item.setCountryCode("Venezuela");
                    break;
                case "VN":
                    item.setCountryCode("Vietnam");
                    break;
                case "EH":
                    item.setCountryCode("Western Sahara");
                    break;
                case "YE":
                    item.setCountryCode("Yemen");
                    break;
                case "ZM":
                    item.setCountryCode("Zambia");
                    break;
                case "ZW":
                    item.setCountryCode("Zimbabwe");
                    break;
                // Case order has no effect on which label matches, since a String switch goes
                // straight to the equal label, so this entry can sit after "ZW".
                case "AX":
                    item.setCountryCode("Aland Islands");
                    break;
                // Every name not listed gets "none". Because all the English names above start
                // with an uppercase letter and compareTo goes by character code,
                // CountryNameComparator puts "none" items after all of them: 'Z' is 90 and 'n' is
                // 110, so "Zimbabwe" sorts before "none".
                default:
                    item.setCountryCode("none");
                    break;
            }
        }
        // Returns the same list object it was given, now changed, not a copy; anyone else holding
        // that list sees the new values.
        return orig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view only on the first call. Later calls reuse the cached rootView and, if it
        // is still attached to an old parent, remove it from that parent first, because a View
        // that already has a parent cannot be added to another; the framework would throw
        // IllegalStateException.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webradio_main, container, false);

            // These lookups must find their views before any listener runs: showLoading uses
            // itemsListView and containerView without checks, and hideLoading uses itemsListView
            // without one.
            itemsListView = (ListView) rootView.findViewById(R.id.webRadioItemsListView);
            selectionListView = (ListView)rootView.findViewById(R.id.webRadioSelectionListView);
            containerView = (FrameLayout)rootView.findViewById(R.id.webRadioContainerView);

            // The container starts hidden; showLoading is what first makes it visible.
            containerView.setVisibility(View.INVISIBLE);
            // Runs before the section list is built, so webRadioItems is already set, or left
            // null, before the first Favourites tap can reach SelectionItemClickListener.
            loadWebRadioItems();

            // These title strings are the keys SelectionItemClickListener compares against;
            // changing one here without the matching change there makes that row do nothing.
            SelectionItem countries = new SelectionItem("Countries", R.drawable.webradio_world);
            SelectionItem genres = new SelectionItem("Genres", R.drawable.webradio_genres);
            SelectionItem favourites = new SelectionItem("Favourites", R.drawable.webradio_fav);

            // Insertion order sets row order: Countries at position 0, Genres at 1, Favourites at
            // 2. The listener reads the item at the tapped position and then matches on its title,
            // so reordering changes layout but not behaviour.
            ArrayList<SelectionItem> selections = new ArrayList<>();
            selections.add(countries);
            selections.add(genres);
            selections.add(favourites);

            SelectionAdapter sa = new SelectionAdapter(selections, rootView.getContext());
            selectionListView.setAdapter(sa);

            // Only the section list gets a click listener in this method; the items list gets one
            // later from SelectionItemClickListener when Favourites is tapped.
            selectionListView.setOnItemClickListener(new SelectionItemClickListener(this));

        } else if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        // After the first call this returns the same View instance every time.
        return rootView;
    }

    /**
     * Removes the progress view added by the last showLoading and shows the items list again. The
     * null checks cover a call before any showLoading; itemsListView is not checked, so
     * onCreateView must have run. The container's own visibility is left as it is.
     */
    final void hideLoading() {
        if (containerView != null && loadingView != null) {
            containerView.removeView(loadingView);
        }
        itemsListView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the items list and shows the container with a newly built progress view on top. Each
     * call builds another view and overwrites loadingView, so two calls in a row leave two
     * progress views and one hideLoading removes only the second; keep calls paired one to one.
     */
    final void showLoading() {
        itemsListView.setVisibility(View.INVISIBLE);
        containerView.setVisibility(View.VISIBLE);

        loadingView = new CircularProgressView(getActivity(), "Loading...", 100.0f, 10.0f);
        // The minimum size is in pixels, 100 by 100.
        loadingView.setMinimumHeight(100);
        loadingView.setMinimumWidth(100);

        // Added as the last child, so the container draws it above the children it already had.
        containerView.addView(loadingView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so the status receiver gets no broadcasts
        // while the fragment is paused; onPause and onResume alternate, keeping the two calls
        // balanced.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(webRadioReceiver);
    }

    /**
     * Turns the station records stored by AppSettings into favourite items with one stream each,
     * sorted for display.
     */
    private void loadWebRadioItems() {
        AppSettings webRadioConfigTxt = AppSettings.getInstance();
        // init must come before getWebradioItems; it runs only when the view is first built, with
        // that view's context.
        webRadioConfigTxt.init(rootView.getContext());
        ArrayList<StationRecord> stations = webRadioConfigTxt.getWebradioItems();
        // When AppSettings returns null, webRadioItems keeps whatever it held, null on the first
        // load, and no sort runs; an empty station list instead gives an empty, non-null list.
        if (stations != null) {
            // A new list on each load, so entries from an earlier load never stay mixed in.
            webRadioItems = new ArrayList<>();
            for(StationRecord si: stations) {
                // Exactly one stream per station, built from the record's URL;
                // FavouriteItemClickListener relies on this when it plays getStreams().get(0).
                ArrayList<StreamItem> tempStreamItems = new ArrayList<>();
                tempStreamItems.add(new StreamItem(si.getUrl(), 0,0));
                // Every favourite gets the same id, "000", and empty strings for three fields;
                // only the record's title and the stream come from the stored station.
                WebRadioItem wi = new WebRadioItem("000",si.getTitle(), "", "", "", tempStreamItems);
                webRadioItems.add(wi);
            }
            // Sorted once here, so the Favourites list appears in this comparator's order whatever
            // order AppSettings stored.
            Collections.sort(webRadioItems, new FavouriteNameComparator(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for local broadcasts with the action "WEBRADIO_RECEIVER";
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process. This runs
        // on every return to the foreground, matching the unregister in onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(webRadioReceiver,new IntentFilter("WEBRADIO_RECEIVER"));
    }
}
