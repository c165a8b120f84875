package com.daldera.jellycar.RBUtils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class GoogleGeocoderIntentService extends IntentService
{
    public GoogleGeocoderIntentService()
    {
        super("GoogleGeocoderIntentService");
    }

    private Address reverseGeocode(double a_plantCode, double a_plantName)
    {
        Address _address = null;
        Geocoder _geocoder = new Geocoder(getApplicationContext());
        try
        {
            if (Geocoder.isPresent())
            {
                List<Address> _loc = _geocoder.getFromLocation(a_plantCode, a_plantName, 1);
                if (_loc != null && !_loc.isEmpty())
                    _address = _loc.get(0);
                else
                {
                    _address = new Address(Locale.getDefault());
                    _address.setLatitude(a_plantCode);
                    _address.setLongitude(a_plantName);
                }
            }
            else
            {
                _address = new Address(Locale.getDefault());
                _address.setLatitude(a_plantCode);
                _address.setLongitude(a_plantName);
            }
        }
        catch (Exception e)
        {
            _address = new Address(Locale.getDefault());
            _address.setLatitude(a_plantCode);
            _address.setLongitude(a_plantName);
            Log.d("GoogleGeocoderIntentService",e.getMessage());
        }
        return _address;
    }

    private Address geocodeName(String a_place)
    {
        Address _address = null;
        Geocoder _geocoder = new Geocoder(getApplicationContext());
        try
        {
            if (Geocoder.isPresent())
            {
                List<Address> _loc = _geocoder.getFromLocationName(a_place,1);
                if (_loc != null && !_loc.isEmpty())
                    _address = _loc.get(0);
                else
                {
                    _address = new Address(Locale.getDefault());
                    _address.setLatitude(0.0);
                    _address.setLongitude(0.0);
                }
            }
            else
            {
                _address = new Address(Locale.getDefault());
                _address.setLatitude(0.0);
                _address.setLongitude(0.0);
            }
        }
        catch (Exception e)
        {
            _address = new Address(Locale.getDefault());
            _address.setLatitude(0.0);
            _address.setLongitude(0.0);
            Log.d("GoogleGeocoderIntentService",e.getMessage());
        }
        return _address;
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        final String _action = intent.getAction();
        Address _address = null;
        switch (_action)
        {
            case "com.example.android.googlegeocoderintentservice.action.ACTION_GET_ADRESS_BY_COORDINATES":
                if (intent.hasExtra("GOOGLE_GEO_LAT") && intent.hasExtra("GOOGLE_GEO_LON"))
                {
                    double _code = intent.getDoubleExtra("GOOGLE_GEO_LAT",0.0);
                    double _name = intent.getDoubleExtra("GOOGLE_GEO_LON",0.0);
                    _address = reverseGeocode(_code, _name);
                    broadcastAddress(_address);
                }
                break;
            case "com.example.android.googlegeocoderintentservice.action.ACTION_GET_ADRESS_BY_NAME":
                if (intent.hasExtra("GOOGLE_GEO_PLACE"))
                {
                    String _place = intent.getStringExtra("GOOGLE_GEO_PLACE");
                    _address = geocodeName(_place);
                    broadcastAddress(_address);
                }
                break;
        }
    }

    private void broadcastAddress(Address a_address)
    {
        final String _action = "com.example.android.googlegeocoderintentservice.action.ADDRESS_RESULT";
        Intent _intent = new Intent(_action);
        _intent.putExtra("GOOGLE_GEO_ADDRESS_RESULT",a_address);
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(_intent);
    }

    @Override
    public IBinder onBind(Intent intent){return null;}
    @Override public void onCreate(){super.onCreate();}
}
