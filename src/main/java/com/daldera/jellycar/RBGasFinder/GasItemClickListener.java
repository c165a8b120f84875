package com.daldera.jellycar.RBGasFinder;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.billing.MenuOption;

import java.util.ArrayList;

/**
 * Handles a tap on a gas station row: without the navigation purchase it offers the purchase
 * dialog, otherwise it asks the navigation service for a route to the station.
 */
class GasItemClickListener implements OnItemClickListener {
	
	final ResultListOwner owner;
	
	GasItemClickListener(ResultListOwner owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg4) {
		
		final GasItem item = (GasItem)owner.fragment.resultListView.getItemAtPosition(arg2);
		
		// Rows without both coordinates are ignored, because the route request below parses them
		// as doubles.
		if(item.getLatitude() == null || item.getLatitude().isEmpty() || item.getLongitude() == null || item.getLongitude().isEmpty()) {
			// do nothing
		} else
			if(!RBGUIAndroidActivity.navigationPurchased){
				
				final Dialog dialog = new Dialog(arg1.getContext());
				// Prices stay empty when no menu option matches, so the buttons then show only a
				// trailing space.
				String pricePackage1 = "";
				String pricePackage2 = "";
				String pricePackage3 = "";
				ArrayList<MenuOption> optionList = owner.fragment.locationHelper.getSkuDetails();

				// The option list may be null, and the loop is skipped in that case.
				if(optionList != null) {
				for(MenuOption option : optionList) {
					if(option.getId().equalsIgnoreCase("here_navigation_with_fleet")) {
						pricePackage1 = option.getPrice();
					} else if(option.getId().equalsIgnoreCase("nokia_here_navigation_module_004")) {
						pricePackage2 = option.getPrice();
					} else if(option.getId().equalsIgnoreCase("alarm_system_module_002")) {
						pricePackage3 = option.getPrice();
					}
				}
				}
				
				dialog.setContentView(R.layout.custom_dialog_purchase_car_or_fleet);
				dialog.setTitle("ComCar with Nokia HERE Hybrid Offline Navigation");

				// set the custom dialog components - texts and buttons
				TextView carFleetTextView = (TextView) dialog.findViewById(R.id.customDialogCarFleetTextView);
				TextView carFleetTruckTextView = (TextView) dialog.findViewById(R.id.customDialogCarFleetWithTruckTextView);
				TextView carFleetCompanyURL = (TextView) dialog.findViewById(R.id.customDialogCarFleetHPUrl);
				carFleetCompanyURL.setMovementMethod(LinkMovementMethod.getInstance());
				carFleetCompanyURL.setText("http://navigation-info.example");
				Button customDialogCancelButton = (Button) dialog.findViewById(R.id.customDialogCarFleetCancelButton);
				Button customDialogPurchaseButton1 = (Button) dialog.findViewById(R.id.customDialogCarFleetPurchaseCarButton);
				Button customDialogPurchaseButton2 = (Button) dialog.findViewById(R.id.customDialogCarFleetPurchaseTruckButton);
				
				
				// The car button shows the price of the option it buys, and the truck button below
				// shows the price of its own option.
				customDialogPurchaseButton1.append(" " + pricePackage2);
				customDialogPurchaseButton2.append(" " + pricePackage1);
				
				carFleetTruckTextView.setText("- Truck Edition contains 'Route Updates' and 'Routes' functions.");
				carFleetTextView.setText("Dear User, we're offering a free 7-Day-Trial Version through the Google Play Store. "
						+ "To take advantage of a free trial version, please purchase this item through the standard In-App Billing flow. "
						+ "Your CreditCard/Paypal account will not be charged with any money, instead Google Play records a transaction of $0.00 and "
						+ "the subscription will be marked as purchased for the duration of the trial period. When the trial period ends, Google Play automatically "
						+ "initiates billing against the CreditCard/Paypal account and continues the subscripton interval "
						+ "(which is a 1 Year subscription and includes Map Updates). If necessary, you are able to cancel "
						+ "the subscription at any time during the trial period."
						+ "Please hit the \"Car Edition\" or \"Truck Edition\" Button now if you want to purchase and start the Trial Version."
						);
				
				// if button is clicked, close the custom dialog
				customDialogCancelButton.setOnClickListener(new CancelClickListener(this, dialog));
				
				customDialogPurchaseButton1.setOnClickListener(new PurchaseCarClickListener(this));
				
				customDialogPurchaseButton2.setOnClickListener(new PurchaseTruckClickListener(this));

				dialog.show();
				
			} else {
				// No route is requested until a current location is known, and the tap is then
				// dropped silently.
				if (owner.fragment.currentLocation != null) {
					// The loading indicator is shown before the service call; this listener never
					// hides it.
					owner.fragment.showLoading();
					
					// Coordinates travel as double extras, so the receiving service must read them
					// as doubles.
					Intent nokiaHereIntent = new Intent("rb.gui.opencar.Nokia_HERE_Navigation.Service.ACTION_CALC_ROUTE");

					nokiaHereIntent.putExtra("START_LAT", owner.fragment.currentLocation.getLatitude());
					nokiaHereIntent.putExtra("START_LON", owner.fragment.currentLocation.getLongitude());
					nokiaHereIntent.putExtra("TARGET_LAT", Double.parseDouble(item.getLatitude()));
					nokiaHereIntent.putExtra("TARGET_LON", Double.parseDouble(item.getLongitude()));
				
					arg1.getContext().startService(nokiaHereIntent.setPackage(arg1.getContext().getPackageName()));
				}
			}
		
	}

}
