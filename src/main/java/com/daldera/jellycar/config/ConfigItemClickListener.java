/*
 * Handles taps in the settings list by moving the highlight to the tapped row. It then either
 * shows a purchase dialog for the unpurchased alarm item or loads the item's page into the content
 * container. The owning fragment holds the list and the highlighted row, which this listener reads
 * and replaces on every tap. The alarm module code arrives once, through the constructor.
 */
package com.daldera.jellycar.config;

import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBUtils.ListViewUtils;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.model.ConfigItem;

class ConfigItemClickListener implements AdapterView.OnItemClickListener {
    final ConfigMainFragment owner;
    /**
     * Appended to the purchase button text; it is empty when the SKU details held no alarm module.
     */
    final String alarmCode;

    ConfigItemClickListener(ConfigMainFragment demoFragment, String alarmCode) {

        owner = demoFragment;
        this.alarmCode = alarmCode;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        ConfigItem item = (ConfigItem) (owner.configListView.getItemAtPosition(index));
        // A position without an item returns at once and leaves the current highlight untouched.
        if (item == null) {
            return;
        }

        View viewAtPosition = ListViewUtils.getViewAtPosition(index, owner.configListView);

        // The previous row is reset only when a different row was tapped.
        if (owner.selectedView != null && owner.selectedView != viewAtPosition) {
            // Day or night drawables are chosen by whether the current time falls within operating
            // hours.
            if (TimeUtils.isWithinOperatingHours(view.getContext())) {
                ListViewUtils.setBackgroundResource(owner.selectedView, R.drawable.list_style_default_border_bottom_day);
            } else {
                ListViewUtils.setBackgroundResource(owner.selectedView, R.drawable.list_style_default_border_bottom);
            }
        }
        owner.selectedView = viewAtPosition;
        // The tapped row then gets the drawable for the current time of day. The IfNotNull call
        // tolerates a row view that could not be found.
        if (TimeUtils.isWithinOperatingHours(view.getContext())) {
            ListViewUtils.setBackgroundResourceIfNotNull(owner.selectedView, R.drawable.list_style_default_border_bottom_day);
        } else {
            ListViewUtils.setBackgroundResourceIfNotNull(owner.selectedView, R.drawable.list_style_default_border_bottom);
        }

        // Matching is done on the display title, case-insensitively, so renaming the "Alarm" item
        // breaks this branch. Once purchased, "Alarm" opens its fragment through the else path.
        if (item.getTitle().equalsIgnoreCase("Alarm") && !RBGUIAndroidActivity.alarmSystemPurchased) {

            if (!RBGUIAndroidActivity.alarmSystemPurchased) {

                // A new dialog is built on every tap of the unpurchased alarm item.
                final Dialog dialog = new Dialog(view.getContext());
                dialog.setContentView(R.layout.custom_dialog_purchase);
                dialog.setTitle("AutoDash Alarm System");

                final TextView fleetText = (TextView)dialog.findViewById(R.id.customDialogFleetTextView);
                final TextView fleetTruckText = (TextView)dialog.findViewById(R.id.customDialogFleetWithTruckTextView);
                // This text view shows a link, and the link movement method makes it respond to
                // taps.
                final TextView cancelButton = (TextView)dialog.findViewById(R.id.customDialogHPUrl);

                cancelButton.setText("http://autodash.example");
                cancelButton.setMovementMethod(LinkMovementMethod.getInstance());

                final Button closeButton = (Button) dialog.findViewById(R.id.customDialogFleetCancelButton);
                final Button purchaseButton = (Button) dialog.findViewById(R.id.customDialogFleetPurchaseButton);

                // append keeps the label from the layout and adds the code after it, so a code of
                // "X" gives the layout label followed by " Alarm System X".
                purchaseButton.append(" Alarm System " + this.alarmCode);

                fleetTruckText.setText("- Secure NFC Authentication\n Please make sure that your mobile phone supports NFC");

                fleetText.setText("Dear User, we're offering a free 7-Day-Trial Version through the Google Play Store. To take advantage " +
                        "of a free trial version, please purchase this item through the standard In-App Billing flow. Your " +
                        "CreditCard/Paypal account will not be charged with any money, instead Google Play records a transaction of $0.00 and the " +
                        "subscription will be marked as purchased for the duration of the trial period. When the trial period ends, Google Play " +
                        "automatically initiates billing against the CreditCard/Paypal account and continues the subscripton interval (which is a 1 Year subscription). " +
                        "If necessary, you are able to cancel the subscription at any time during the trial period." +
                        "Please hit the \"Purchase\" Button now if you really want to purchase and start the Trial Version.");

                closeButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
                // The purchase listener only starts the billing flow and does not dismiss this
                // dialog.
                purchaseButton.setOnClickListener(new AlarmActivationClickListener(this));

                dialog.show();
            }
        } else if (item.getFragmentClass() != null) {
            // The chosen page replaces whatever the content container holds. Items without a
            // fragment class only change the highlight.
            FragmentNavigator.replaceFragment(
                    owner.getActivity(), null, item.getFragmentClass(), R.id.configContentContainer,
                    null, null, null);
        }
    }
}
