/*
 * Untyped Parcelable.Creator for WeatherItem: the framework entry points createFromParcel and
 * newArray forward to typed helpers that call the Parcel constructor or allocate an array of
 * nulls.
 */
package com.daldera.jellycar.RBWeather.Services.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherItemCreator implements Parcelable.Creator
{
 public WeatherItem createWeatherItem(Parcel source)
 {
  return new WeatherItem(source);
 }
 public WeatherItem[] createWeatherItemArray(int size)
 {
  return new WeatherItem[size];
 }
 @Override
 public Object createFromParcel(Parcel source) {
  return createWeatherItem(source);
 }
 @Override
 public Object[] newArray(int size) {
  return createWeatherItemArray(size);
 } 
}
