/*
 * Hosts a WebView that shows a weather map page from app resources, plus buttons that call that
 * page's layer and zoom functions. The constructor creates a LocationReceiver, onCreateView asks
 * the GPS service for a location, and onStart and onStop register and unregister that receiver.
 * The receiver calls loadMap with the first location received, or again after movement beyond its
 * distance threshold, and updates lastLocation. loadMap loads the page and, once it has finished,
 * calls initBasicMap with the coordinates. onCreateView must run before onStart, because
 * registration uses rootView's context.
 */
package com.daldera.jellycar.RBWeather.Services.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;

/**
 * @class WeatherMapFragment 
 */

public class WeatherMapFragment extends Fragment {


  /**
   * Written by LocationReceiver: null until the first real location arrives, then the location
   * last passed to loadMap.
   */
  Location lastLocation;

  /**
   * Shared with the layer and zoom listeners, which call JavaScript functions in it; it is null
   * until onCreateView runs.
   */
  WebView mapView;
  private View rootView;
  private Button temperatureButton;
  private Button rainButton;
  private Button snowButton;
  private Button cloudButton;
  private ImageButton zoomInButton;
  private ImageButton zoomOutButton;
  private AppSettings preferences;


  /**
   * Loads the weather map page and initializes it with the given coordinates.
   */

  final void loadMap(double longitudeValue, double latitudeValue)
  {
      try
      {
    	  //Register the JavaScript interface for the map page
          WeatherMapJsBridge weathermapjsbridge = new WeatherMapJsBridge(this, getActivity());
          // Each call enables JavaScript and registers a new bridge under the name JSInterface, so
          // the page's functions can run.
          mapView.getSettings().setJavaScriptEnabled(true);
          mapView.addJavascriptInterface(weathermapjsbridge, "JSInterface");
          final String pageUrl = "file:///android_res/raw/weather_map.html";
          // Longitude comes first: loadMap(11.581981, 48.135125) produces
          // javascript:initBasicMap(11.581981,48.135125).
          final String initCall = (new StringBuilder()).append("javascript:initBasicMap(").append(longitudeValue).append(",").append(latitudeValue).append(")").toString();
          // Calls initBasicMap once the page has finished loading, so it is defined by then.
          mapView.setWebViewClient(new WebViewClient() {
              @Override
              public void onPageFinished(WebView view, String url) {
                  super.onPageFinished(view, url);
                  // The URL check limits the init call to the map page's own load, so other pages
                  // finishing in this WebView do not trigger it.
                  if (pageUrl.equals(url)) {
                      view.loadUrl(initCall);
                  }
              }
          });
          // The page load starts only after the client is set, so onPageFinished cannot be missed.
          mapView.loadUrl(pageUrl);
      }
      
      //Sending debugging information
      
      catch(Exception exception)
      {
          // A failure while setting up the page skips the initBasicMap call, so the map stays uninitialised.
          Log.d("RBWeatherMapFragment", (new StringBuilder()).append("Map page setup exception ").append(exception.getMessage()).toString());
      }
  }
  
  /* (non-Javadoc)
   * @see android.app.Fragment#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
  }
  
  /**
   * The receiver is created here so that it exists before onStart registers it.
   */
  public WeatherMapFragment()
  {
      lastLocation = null;
      locationReceiver = new LocationReceiver(this);
  }

  /* (non-Javadoc)
   * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) 
  {
      // The view and its listeners are built once; later calls reuse the same WebView and map
      // state.
      if(rootView==null)
      { //A view hasn't been inflated yet, so inflate it 
          rootView =  inflater.inflate(R.layout.fragment_weather_map, container, false);
          mapView = (WebView)rootView.findViewById(R.id.weather_map_webview);
          cloudButton = (Button)rootView.findViewById(R.id.weather_map_cloud_button);
          rainButton = (Button)rootView.findViewById(R.id.weather_map_rain_button);
          temperatureButton = (Button)rootView.findViewById(R.id.weather_map_temp_button);
          snowButton = (Button)rootView.findViewById(R.id.weather_map_snow_button);
          zoomInButton = (ImageButton)rootView.findViewById(R.id.weather_map_zoom_in);
          zoomOutButton = (ImageButton)rootView.findViewById(R.id.weather_map_zoom_out);
          AppSettings.getInstance().init(rootView.getContext());
          preferences = AppSettings.getInstance();
          Intent startGps = new Intent("com.daldera.jellycar.RBGPSService.ACTION_GET_LOCATION");
          // Asks this package's GPS service for a location; the receiver registered in onStart
          // listens for the service's notification broadcasts.
          rootView.getContext().startService(startGps.setPackage(rootView.getContext().getPackageName()));    
          
          // Set up listeners
          
          zoomInButton.setOnClickListener(new ZoomInClickListener(this));
          zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
          cloudButton.setOnClickListener(new CloudLayerClickListener(this));
          rainButton.setOnClickListener(new RainLayerClickListener(this));
          temperatureButton.setOnClickListener(new TemperatureLayerClickListener(this));
          snowButton.setOnClickListener(new SnowLayerClickListener(this));    
          
      }
      else{
          //The fragment is being attached again, so detach from the previous parent.     
          ViewGroup parent = (ViewGroup)rootView.getParent();
          if(parent != null)
          {
              // The cached view is detached from its old parent before it is returned again.
              parent.removeView(rootView);
          }
      }
      return rootView;
  }
  
  /**
   * Receives location updates from the GPS service.
   */
  protected BroadcastReceiver locationReceiver;

 /**
  * @see android.app.Fragment#onStart()
  */
 @Override
 public void onStart() {
     super.onStart();
     // Registering in each onStart and unregistering in each onStop limits location handling to
     // the started period; rootView must already exist here.
     LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(
             locationReceiver, new IntentFilter("com.daldera.jellycar.RBGPSService.GPS_SERVICE_NOTIFICATION"));
 }


 /**
  * @see android.app.Fragment#onStop()
  */
 @Override
 public void onStop() {
     super.onStop();
     // Balances the registration made in onStart.
     LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(locationReceiver);
 }

}
