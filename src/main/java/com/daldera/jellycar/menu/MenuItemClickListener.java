/*
 * Handles taps on the main menu grid. It moves the row highlight kept in
 * MainPageFragment.placeholderView, reads module prices from the menu options, and then dispatches
 * on the tapped ConfigItem's title. Unpurchased navigation or fleet items open a purchase dialog.
 * That dialog's buttons are wired to the small listener classes in this package, which either call
 * RBGUIAndroidActivity.purchaseModule or dismiss the dialog. Other items swap fragments into the
 * center, bottom and sometimes top bar containers through FragmentNavigator, passing the
 * fragment's saved state. Exit ends the process.
 */
package com.daldera.jellycar.menu;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daldera.jellycar.Nokia_HERE_Navigation.Services.NokiaHereNavigationService;
import com.daldera.jellycar.Nokia_HERE_Navigation.geocode.NavigationStartedFragment;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBUtils.ListViewUtils;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.billing.MenuOption;
import com.daldera.jellycar.model.ConfigItem;
import com.daldera.jellycar.player.TopBarEmptyFragment;

import java.util.ArrayList;

/**
 * One instance serves the whole grid. It reads and writes the fragment's placeholderView, so the
 * highlighted row carries over from one tap to the next.
 */
class MenuItemClickListener implements OnItemClickListener {

	/**
	 * Supplies the grid, the stored highlighted row, the saved state handed to FragmentNavigator,
	 * and the activity used for fragment transactions and for Exit.
	 */
	final MainPageFragment menuFragment;
	/**
	 * Raw list whose elements are cast to MenuOption in onItemClick. Null is allowed and leaves
	 * all three prices as empty strings.
	 */
	final ArrayList menuOptions;

	MenuItemClickListener(MainPageFragment menuFragment, ArrayList menuOptions) {
		this.menuFragment = menuFragment;
		this.menuOptions = menuOptions;
	}

	/**
	 * This Listener gets notified about the ClickEvent on each Item from the
	 * GridView within the Main Menu
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// May be null. It is still stored as the new placeholder, and the IfNotNull setter further
		// down skips it.
		View currentActiveView = ListViewUtils.getViewAtPosition(position,
				menuFragment.appsGridView);

		// Restyles the previously stored row only when a different row was tapped.
		// TimeUtils.isWithinOperatingHours is checked on each tap to choose the day or the night
		// border drawable.
		if (menuFragment.placeholderView != null && menuFragment.placeholderView != currentActiveView) {
			if (TimeUtils.isWithinOperatingHours(view.getContext())) {
				ListViewUtils.setBackgroundResource(menuFragment.placeholderView, R.drawable.list_style_default_border_bottom_day);
			} else {
				ListViewUtils.setBackgroundResource(menuFragment.placeholderView, R.drawable.list_style_default_border_bottom);
			}
		}
		// The placeholder is replaced before styling, so the next tap treats this row as the
		// previous one.
		menuFragment.placeholderView = currentActiveView;
		if (TimeUtils.isWithinOperatingHours(view.getContext())) {
			ListViewUtils.setBackgroundResourceIfNotNull(menuFragment.placeholderView, R.drawable.list_style_default_border_bottom_day);
		} else {
			ListViewUtils.setBackgroundResourceIfNotNull(menuFragment.placeholderView, R.drawable.list_style_default_border_bottom);
		}
		final int index = position;

		// The item comes from the grid's adapter. A null item ends the handler after the highlight
		// update.
		ConfigItem ci = (ConfigItem) menuFragment.appsGridView
				.getItemAtPosition(index);
		if (ci != null) {
			String fleetPrice = "";
			String hereModulePrice = "";
			String alarmModulePrice = "";
			// Keys are matched case-insensitively, and for each key the last matching option wins.
			// A key with no match keeps the empty string, so its button label later gets only a
			// trailing space.
			if (menuOptions != null) {
				for (Object mop : menuOptions) {
					// Any element that is not a MenuOption throws ClassCastException here.
					MenuOption option = (MenuOption) mop;
					if (option.getKey().equalsIgnoreCase("here_navigation_with_fleet")) {
						fleetPrice = option.getValue();
					} else if (option.getKey().equalsIgnoreCase("nokia_here_navigation_module_004")) {
						hereModulePrice = option.getValue();
					} else if (option.getKey().equalsIgnoreCase("alarm_system_module_002")) {
						alarmModulePrice = option.getValue();
					}
				}
			}
			// These title checks ignore case, while the Phone and Exit checks below use exact
			// equals.
			if (ci.getTitle().equalsIgnoreCase("Navi")) {
				// This static purchase flag on the activity decides between showing the purchase
				// dialog and opening the navigation screens.
				if (!RBGUIAndroidActivity.navigationPurchased) {
					Dialog hereNaviPurchaseDialog = new Dialog(
							view.getContext());

					hereNaviPurchaseDialog
							.setContentView(R.layout.custom_dialog_purchase_car_or_fleet);
					hereNaviPurchaseDialog
							.setTitle("ComCar with Nokia HERE Hybrid Offline Navigation");

					TextView text1 = (TextView) hereNaviPurchaseDialog
							.findViewById(R.id.customDialogCarFleetTextView);
					TextView text2 = (TextView) hereNaviPurchaseDialog
							.findViewById(R.id.customDialogCarFleetWithTruckTextView);
					TextView text3 = (TextView) hereNaviPurchaseDialog
							.findViewById(R.id.customDialogCarFleetHPUrl);
					// The link movement method makes links in this text view respond to taps.
					text3.setMovementMethod(LinkMovementMethod.getInstance());
					text3.setText("http://vendor-homepage.example");

					Button btnCancel = (Button) hereNaviPurchaseDialog
							.findViewById(R.id.customDialogCarFleetCancelButton);
					Button btnCarPurchase = (Button) hereNaviPurchaseDialog
							.findViewById(R.id.customDialogCarFleetPurchaseCarButton);
					Button btnTruckPurchase = (Button) hereNaviPurchaseDialog
							.findViewById(R.id.customDialogCarFleetPurchaseTruckButton);

					// Appends the prices read above to the button labels from the layout. For
					// example, a hereModulePrice of 4.99 turns the car label into the label
					// followed by " 4.99".
					btnCarPurchase.append(" "+hereModulePrice);
					btnTruckPurchase.append(" "+fleetPrice);
					
					text2.setText("- Truck Edition contains 'Route Updates' and 'Routes' functions.");
					text1.setText("Dear User, we're offering a free 7-Day-Trial Version through the Google Play Store. To take advantage of a free trial version, please purchase this item through the standard In-App Billing flow. Your CreditCard/Paypal account will not be charged with any money, instead Google Play records a transaction of $0.00 and the subscription will be marked as purchased for the duration of the trial period. When the trial period ends, Google Play automatically initiates billing against the CreditCard/Paypal account and continues the subscripton interval (which is a 1 Year subscription and includes Map Updates). If necessary, you are able to cancel the subscription at any time during the trial period.Please hit the \"Car Edition\" or \"Truck Edition\" Button now if you want to purchase and start the Trial Version.");
					// Cancel Purchase Button -> Dismiss the Dialog
					btnCancel
							.setOnClickListener(new NaviDialogDismissListener(this, hereNaviPurchaseDialog));
					// Car Purchase -> Listener hard codes the Car Module Key
					btnCarPurchase
							.setOnClickListener(new HereModulePurchaseListener(
									this));
					// The car and truck buttons request different purchase keys through separate
					// listener classes. Neither listener dismisses the dialog, so it stays open
					// after a purchase click.
					btnTruckPurchase
							.setOnClickListener(new NaviFleetPurchaseListener(
									this));
					hereNaviPurchaseDialog.show();
				} else if (NokiaHereNavigationService.routeActive) {

					// Remove the navigation started fragment while navigating
					if (NokiaHereNavigationService.navigating) {
						// While navigating, the navigation-started fragment class is removed from
						// the item before the replacements below read its fragments.
						ci.removeFragment(NavigationStartedFragment.class);
					}
					// Replace Center Fragment.
					if (ci.getCenterFragment() != null) {
						// In this branch both the center and the bottom replacement receive the
						// item's arguments.
						FragmentNavigator.replaceFragment(menuFragment.getActivity(), menuFragment.savedState, ci
								.getCenterFragment(),
								com.daldera.jellycar.R.id.center_fragment, null,
								null, ci.getArguments());
					}

					// Replace Bottom Fragment.
					if (ci.getBottomFragment() != null) {
						FragmentNavigator.replaceFragment(menuFragment.getActivity(), menuFragment.savedState, ci
								.getBottomFragment(),
								com.daldera.jellycar.R.id.bottom_fragment,
								null, null, ci.getArguments());
					}
				} else {
					// Purchased but no active route: nothing is shown, and only this error is
					// logged.
					Log.e(MainPageFragment.LOG_TAG, "HERE purchased but not initialized.");
				}
			} else if (ci.getTitle().equalsIgnoreCase("Dash Cam")) {
				// API level 18 is Android 4.3. Older devices get a toast instead of the item's
				// fragments.
				if (Build.VERSION.SDK_INT >= 18) {
					// Replace Center Fragment.
					if (ci.getCenterFragment() != null) {
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getCenterFragment(),
										com.daldera.jellycar.R.id.center_fragment,
										null, null, ci.getArguments());
					}

					// Replace Bottom Fragment.
					if (ci.getBottomFragment() != null) {
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getBottomFragment(),
										com.daldera.jellycar.R.id.bottom_fragment,
										null, null, ci.getArguments());
					}
				} else {
					Toast
							.makeText(view.getContext(),
									"Sorry. Your Android Version must be > 4.3",
									Toast.LENGTH_LONG).show();
				}
			} else if (ci.getTitle().equalsIgnoreCase("Routes") || ci.getTitle().equalsIgnoreCase("Route Updates")) {
				// When the fleet flag is already set, this branch does nothing, so Routes and
				// Route Updates never reach the generic fragment replacement at the end of this
				// method.
				if (!RBGUIAndroidActivity.fleetNavigationPurchased) {

					final Dialog purchaseDialog = new Dialog(view.getContext());

					purchaseDialog.setContentView(R.layout.custom_dialog_purchase);
					purchaseDialog.setTitle("ComCar with Nokia Here Hybrid Offline Navigation");

					TextView text1 = (TextView) purchaseDialog
							.findViewById(R.id.customDialogFleetTextView);
					TextView text2 = (TextView) purchaseDialog
							.findViewById(R.id.customDialogFleetWithTruckTextView);
					TextView text3 = (TextView) purchaseDialog
							.findViewById(R.id.customDialogHPUrl);
					text3.setText("http://vendor-homepage.example");
					text3.setMovementMethod(LinkMovementMethod.getInstance());

					Button btnCancel = (Button) purchaseDialog
							.findViewById(R.id.customDialogFleetCancelButton);
					Button btnPurchase = (Button) purchaseDialog
							.findViewById(R.id.customDialogFleetPurchaseButton);

					text2.setText("Truck Edition with Fleet Management Module");
					text1
							.setText("Dear User, we're offering a free 7-Day-Trial Version through the Google Play Store. To take advantage of a free trial version, please purchase this item through the standard In-App Billing flow. Your CreditCard/Paypal account will not be charged with any money, instead Google Play records a transaction of $0.00 and the subscription will be marked as purchased for the duration of the trial period. When the trial period ends, Google Play automatically initiates billing against the CreditCard/Paypal account and continues the subscripton interval (which is a 1 Year subscription and includes Map Updates). If necessary, you are able to cancel the subscription at any time during the trial period.Please hit the \"Purchase\" Button now if you really want to purchase and start the Trial Version.");
					// Only the fleet price is shown, appended after " Truck Edition ". An empty
					// price leaves a trailing space.
					btnPurchase.append(" Truck Edition "+fleetPrice);
					// Cancel Purchase Button -> Dismiss the Dialog
					btnCancel
							.setOnClickListener(new PurchaseDialogDismissListener(this,
									purchaseDialog));
					// Handle Purchase Button -> Listener hard codes the Fleet
					// Module Key
					btnPurchase
							.setOnClickListener(new PurchaseFleetListener(this));
					// Showing the dialog does not block. onItemClick returns right away, and any
					// purchase starts from the button listener.
					purchaseDialog.show();
				}
			} else if (ci.getTitle().equals("Phone")) {
				// Masking screenLayout keeps only the size bits. Small, normal and large screens
				// take their own cases, and any other size value falls to default.
				switch (menuFragment.getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK) {
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					if (ci.getCenterFragment() != null) {
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getCenterFragment(),
										com.daldera.jellycar.R.id.center_fragment,
										null, null, ci.getArguments());
					}

					// Replace Bottom Fragment.
					if (ci.getBottomFragment() != null) {
						// In every Phone case the bottom fragment gets null arguments, unlike the
						// center fragment.
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getBottomFragment(),
										com.daldera.jellycar.R.id.bottom_fragment,
										null, null, null);
					}
					// get topbar fragment
					ci.setTopBar(TopBarEmptyFragment.class);
					// The setTopBar call just above changes the item, so getTopBarFragment returns
					// the empty top bar, which then replaces the top bar container.
					FragmentNavigator.replaceFragment(menuFragment.getActivity(), menuFragment.savedState,
							ci.getTopBarFragment(),
							com.daldera.jellycar.R.id.topbar_fragment, null,
							null, null);
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					// Replace Center Fragment.
					if (ci.getCenterFragment() != null) {
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getCenterFragment(),
										com.daldera.jellycar.R.id.center_fragment,
										null, null, ci.getArguments());
					}

					// Replace Bottom Fragment.
					if (ci.getBottomFragment() != null) {
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getBottomFragment(),
										com.daldera.jellycar.R.id.bottom_fragment,
										null, null, null);
					}
					// get topbar fragment
					ci.setTopBar(TopBarEmptyFragment.class);
					FragmentNavigator.replaceFragment(menuFragment.getActivity(), menuFragment.savedState,
							ci.getTopBarFragment(),
							com.daldera.jellycar.R.id.topbar_fragment, null,
							null, null);
					break;
				// Large screens keep the current top bar; only the center and bottom containers
				// are replaced.
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					// Replace Center Fragment.
					if (ci.getCenterFragment() != null) {
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getCenterFragment(),
										com.daldera.jellycar.R.id.center_fragment,
										null, null, ci.getArguments());
					}

					// Replace Bottom Fragment.
					if (ci.getBottomFragment() != null) {
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getBottomFragment(),
										com.daldera.jellycar.R.id.bottom_fragment,
										null, null, null);
					}
					break;
				default:
					// Replace Center Fragment.
					if (ci.getCenterFragment() != null) {
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getCenterFragment(),
										com.daldera.jellycar.R.id.center_fragment,
										null, null, ci.getArguments());
					}

					// Replace Bottom Fragment.
					if (ci.getBottomFragment() != null) {
						FragmentNavigator
								.replaceFragment(
										menuFragment.getActivity(),
										menuFragment.savedState,
										ci.getBottomFragment(),
										com.daldera.jellycar.R.id.bottom_fragment,
										null, null, null);
					}
					// get topbar fragment
					ci.setTopBar(TopBarEmptyFragment.class);
					FragmentNavigator.replaceFragment(menuFragment.getActivity(), menuFragment.savedState,
							ci.getTopBarFragment(),
							com.daldera.jellycar.R.id.topbar_fragment, null,
							null, null);
				}
			} else if (ci.getTitle().equals("Exit")) {
				// System.exit ends the process right after finish is requested, so the activity's
				// later lifecycle callbacks may not run.
				menuFragment.getActivity().finish();
				System.exit(0);
			} else {
				// Replace Center Fragment.
				if (ci.getCenterFragment() != null) {
					// Fallback for all other titles: the center fragment gets the item's
					// arguments, the bottom fragment gets none, and the top bar is left as it is.
					FragmentNavigator.replaceFragment(menuFragment.getActivity(), menuFragment.savedState,
							ci.getCenterFragment(),
							com.daldera.jellycar.R.id.center_fragment, null,
							null, ci.getArguments());
				}

				// Replace Bottom Fragment.
				if (ci.getBottomFragment() != null) {
					FragmentNavigator.replaceFragment(menuFragment.getActivity(), menuFragment.savedState,
							ci.getBottomFragment(),
							com.daldera.jellycar.R.id.bottom_fragment, null,
							null, null);
				}
			}
		}

	}
}
