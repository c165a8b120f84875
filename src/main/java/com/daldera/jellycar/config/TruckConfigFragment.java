/*
 * Edits the truck routing options: when a route is active and fleetNavigationPurchased is set, the
 * first onCreateView fills nine inputs from the route options in AppSettings and enables truck
 * mode. The entered values are written back through saveTruckSettings in onPause when saveOnPause
 * is set, or in onDestroy when it is not, and only while a route is still active. The inputs are
 * bound only in that one branch, and both save paths test heightInput for null to know whether
 * they were.
 */
package com.daldera.jellycar.config;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.daldera.jellycar.Nokia_HERE_Navigation.Services.NokiaHereNavigationService;
import com.daldera.jellycar.R;
import com.daldera.jellycar.RBGUIAndroidActivity;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.routing.RouteOptions;

import java.util.HashSet;

public class TruckConfigFragment extends Fragment {

    private View rootView;

    private static String LOG_TAG = "NokiaHereOptionsTruckFragment:";

    /**
     * All seven number fields and both check boxes stay null unless the filled branch of
     * onCreateView ran.
     */
    private EditText heightInput, lengthInput, limitedWeightInput, permittedWeightInput, trailerWeightInput, weightPerAxleInput, widthInput;
    private CheckBox tunnelsAllowedCheck, hasTrailerCheck;

    public TruckConfigFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the view; later calls return the cached view as it is, with
        // whatever inputs it got then.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_here_options_truck, container, false);

            MapFragment m_map_fragment = (MapFragment) getFragmentManager().findFragmentByTag("HERE_FRAGMENT");
            // Three cases: no map fragment and no purchase shows a warning; an active route with a
            // purchase fills the inputs; anything else, such as a map fragment found without a
            // purchase or a purchase with no active route, leaves them unbound and detaches the
            // view from any parent.
            if (m_map_fragment == null && !RBGUIAndroidActivity.fleetNavigationPurchased) {
                Log.e(LOG_TAG, "HERE Truck Edition not purchased or not initialized.");
                Toast.makeText(rootView.getContext(), "Please purchase HERE Truck Edition with Fleet first.", Toast.LENGTH_SHORT).show();
            } else if (NokiaHereNavigationService.routeActive && RBGUIAndroidActivity.fleetNavigationPurchased) {
                heightInput = (EditText) rootView.findViewById(R.id.optionsTruckHeight);
                lengthInput = (EditText) rootView.findViewById(R.id.optionsTruckLenght);
                limitedWeightInput = (EditText) rootView.findViewById(R.id.optionsTruckLimitedWeight);
                permittedWeightInput = (EditText) rootView.findViewById(R.id.optionsTruckPermittedGrossWeight);
                trailerWeightInput = (EditText) rootView.findViewById(R.id.optionsTruckTrailerWeight);
                weightPerAxleInput = (EditText) rootView.findViewById(R.id.optionsTruckWeightPerAxle);
                widthInput = (EditText) rootView.findViewById(R.id.optionsTruckWidth);
                tunnelsAllowedCheck = (CheckBox) rootView.findViewById(R.id.optionsTruckTunnelsAllowed);
                hasTrailerCheck = (CheckBox) rootView.findViewById(R.id.optionsTruckHasTrailer);

                // init is called with this view's context before each use of the settings
                // singleton, here and in both save paths.
                AppSettings.getInstance().init(rootView.getContext());
                // Truck mode is switched on as soon as the inputs are shown, before any value is
                // saved.
                AppSettings.getInstance().setTruckEnabled(true);

                AppSettings.getInstance().init(rootView.getContext());
                RouteOptions ro = AppSettings.getInstance().getRouteOptions();

                // Each value is shown as String.valueOf text, which the save paths read back with
                // Float.valueOf; for example, if a getter returns 4.0f the field shows "4.0",
                // which parses back to 4.0.
                heightInput.setText(String.valueOf(ro.getTruckHeight()));
                lengthInput.setText(String.valueOf(ro.getTruckLength()));
                limitedWeightInput.setText(String.valueOf(ro.getTruckLimitedWeight()));
                permittedWeightInput.setText(String.valueOf(ro.getTruckPermittedGrossWeight()));
                trailerWeightInput.setText(String.valueOf(ro.getTruckTrailerWeight()));
                weightPerAxleInput.setText(String.valueOf(ro.getTruckWeightPerAxle()));
                widthInput.setText(String.valueOf(ro.getTruckWidth()));
                tunnelsAllowedCheck.setChecked(ro.areTunnelsAllowed());
                hasTrailerCheck.setChecked(ro.doesTruckHasTrailer());

            } else {
                ViewGroup parent = (ViewGroup) (rootView.getParent());
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        } else {
            Log.e(LOG_TAG, "HERE purchased or not initialized.");
        }
        return rootView;
    }

    /**
     * Stores the truck routing options entered in the views.
     */

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Saves here only when a route is active and saveOnPause is false; onPause covers the
        // opposite flag, so a given setting saves in exactly one place. If any field does not hold
        // parseable number text, nothing is saved. Nothing is saved either unless the inputs were
        // bound by the filled branch of onCreateView.
        if(NokiaHereNavigationService.routeActive && !RBGUIAndroidActivity.saveOnPause && heightInput != null){

            // The same five hazardous goods types are passed by enum name on each save, with the
            // tunnel category fixed to UNDEFINED; onPause builds an identical set.
            final HashSet<String> restrictions = new HashSet<>();
            restrictions.add(RouteOptions.HazardousGoodType.COMBUSTIBLE.name());
            restrictions.add(RouteOptions.HazardousGoodType.CORROSIVE.name());
            restrictions.add(RouteOptions.HazardousGoodType.EXPLOSIVE.name());
            restrictions.add(RouteOptions.HazardousGoodType.FLAMMABLE.name());
            restrictions.add(RouteOptions.HazardousGoodType.GAS.name());

            AppSettings.getInstance().init(rootView.getContext());
            try {
            // Arguments follow the field order: height, length, limited weight, permitted gross
            // weight, trailer weight, weight per axle, width, then tunnels allowed and has
            // trailer.
            AppSettings.getInstance().saveTruckSettings(Float.valueOf(heightInput.getText().toString()),
                    Float.valueOf(lengthInput.getText().toString()),
                    Float.valueOf(limitedWeightInput.getText().toString()),
                    Float.valueOf(permittedWeightInput.getText().toString()),
                    Float.valueOf(trailerWeightInput.getText().toString()),
                    Float.valueOf(weightPerAxleInput.getText().toString()),
                    Float.valueOf(widthInput.getText().toString()), tunnelsAllowedCheck.isChecked(),
                    hasTrailerCheck.isChecked(), RouteOptions.TunnelCategory.UNDEFINED, restrictions);
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, "Truck settings not saved: a field does not hold a number.", e);
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();

        // The route state and flag are read at pause time, not when the inputs were filled, so a
        // route that ended meanwhile means nothing is saved.
        if(NokiaHereNavigationService.routeActive && RBGUIAndroidActivity.saveOnPause && heightInput != null){

            final HashSet<String> restrictions = new HashSet<>();
            restrictions.add(RouteOptions.HazardousGoodType.COMBUSTIBLE.name());
            restrictions.add(RouteOptions.HazardousGoodType.CORROSIVE.name());
            restrictions.add(RouteOptions.HazardousGoodType.EXPLOSIVE.name());
            restrictions.add(RouteOptions.HazardousGoodType.FLAMMABLE.name());
            restrictions.add(RouteOptions.HazardousGoodType.GAS.name());

            // rootView is non-null here because heightInput is only bound after rootView is
            // inflated.
            AppSettings.getInstance().init(rootView.getContext());
            try {
            // Java evaluates all arguments before the call, so if, say, the width text is empty,
            // Float.valueOf throws after six fields parse and saveTruckSettings never runs;
            // nothing is partly saved.
            AppSettings.getInstance().saveTruckSettings(Float.valueOf(heightInput.getText().toString()),
                    Float.valueOf(lengthInput.getText().toString()),
                    Float.valueOf(limitedWeightInput.getText().toString()),
                    Float.valueOf(permittedWeightInput.getText().toString()),
                    Float.valueOf(trailerWeightInput.getText().toString()),
                    Float.valueOf(weightPerAxleInput.getText().toString()),
                    Float.valueOf(widthInput.getText().toString()), tunnelsAllowedCheck.isChecked(),
                    hasTrailerCheck.isChecked(), RouteOptions.TunnelCategory.UNDEFINED, restrictions);
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, "Truck settings not saved: a field does not hold a number.", e);
            }
        }
    }
}
