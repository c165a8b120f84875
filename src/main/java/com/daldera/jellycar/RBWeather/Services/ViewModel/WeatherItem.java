/*
 * Parcelable record of one weather reading: nineteen string fields plus two long values, filled
 * through setters and read back through getters by the weather views. It travels between
 * components as a Parcel, where writeToParcel and the Parcel constructor must agree on one fixed
 * order: the nineteen strings first, then fetchTime and expiresAt. CREATOR hands rebuilding to
 * WeatherItemCreator, which calls the package-private Parcel constructor.
 */
package com.daldera.jellycar.RBWeather.Services.ViewModel;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherItem implements Parcelable {
	
	
	/**
	 * Returns the field unitsValue, not the field named units; units holds the value exposed as
	 * the date.
	 */
	public String getUnits() {
		return unitsValue;
	}


	public void setFetchTime(long fetchTime) {
		this.fetchTime = fetchTime;
	}


	public void setUnits(String units) {
		this.unitsValue = units;
	}


	/**
	 * Reads the field units, so the date travels in the first string slot of the parcel.
	 */
	public String getDate() {
		return units;
	}


	public void setDate(String date) {
		this.units = date;
	}


	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}


	public void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}


	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}


	public String getWeatherDescription() {
		return weatherDescription;
	}


	public void setTemperatureMin(String temperatureMin) {
		this.temperatureMin = temperatureMin;
	}


	public String getTemperature() {
		return temperature;
	}


	public void setTemperatureMax(String temperatureMax) {
		this.temperatureMax = temperatureMax;
	}


	/**
	 * Zero tells the Parcel framework that the record holds no file descriptors or other special
	 * objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	public String getTemperatureMin() {
		return temperatureMin;
	}


	public void setPressure(String pressure) {
		this.pressure = pressure;
	}


	public String getTemperatureMax() {
		return temperatureMax;
	}


	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}


	public String getPressure() {
		return pressure;
	}


	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}


	public String getWindSpeed() {
		return windSpeed;
	}


	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}


	public String getWindDirection() {
		return windDirection;
	}


	public void setSunset(String sunset) {
		this.sunset = sunset;
	}


	public String getHumidity() {
		return humidity;
	}


	public void setCloudCover(String cloudCover) {
		this.cloudCover = cloudCover;
	}


	public String getSunrise() {
		return sunrise;
	}


	public void setIconCode(String iconCode) {
		this.iconCode = iconCode;
	}


	public String getSunset() {
		return sunset;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public long getFetchTime() {
		return fetchTime;
	}


	public void setStationName(String stationName) {
		this.stationName = stationName;
	}


	public long getExpiresAt() {
		return expiresAt;
	}


	public void setForecastTime(String forecastTime) {
		this.forecastTime = forecastTime;
	}


	public String getCloudCover() {
		return cloudCover;
	}


	public String getIconCode() {
		return iconCode;
	}


	public String getCity() {
		return city;
	}


	public String getState() {
		return state;
	}


	public String getCountryCode() {
		return countryCode;
	}


	public String getStationName() {
		return stationName;
	}


	public String getForecastTime() {
		return forecastTime;
	}


	/**
	 * Declaration order matches the parcel order, with all strings ahead of the two longs; any
	 * field left unset stays null and is written as a null string.
	 */
	private String units,weatherDescription, temperature, temperatureMin, temperatureMax, humidity,
		pressure, windSpeed,windDirection,sunrise,sunset,cloudCover,
		iconCode, city, state, countryCode, stationName, forecastTime, unitsValue;
	/**
	 * Both longs default to 0 when never set.
	 */
	private long fetchTime, expiresAt;
	
	/**
	 * Empty constructor for building a record field by field through the setters.
	 */
	public WeatherItem()
	{
		
	}
	
	/**
	 * Rebuilds a record by reading slots in exactly the order writeToParcel wrote them; since
	 * almost all slots are strings, a swapped read would not fail but would silently put, say, the
	 * sunrise text into sunset.
	 */
	WeatherItem(Parcel source)
	{
		units = source.readString();
		weatherDescription = source.readString();
		temperature = source.readString();
		temperatureMin = source.readString();
		temperatureMax = source.readString();
		humidity = source.readString();
		pressure = source.readString(); 
		windSpeed = source.readString();
		windDirection = source.readString();
		sunrise = source.readString();
		sunset = source.readString();
		cloudCover = source.readString();
		iconCode = source.readString();
		city = source.readString();
		state = source.readString();
		countryCode = source.readString();
		stationName = source.readString();
		forecastTime = source.readString();
		unitsValue = source.readString();
		fetchTime = source.readLong();
		expiresAt = source.readLong();
		
		
	}
	

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes through the getters: getDate supplies the field units for the first slot, and
		// getUnits supplies unitsValue for the nineteenth string slot, matching the constructor's
		// reads.
		dest.writeString(this.getDate());
		dest.writeString(this.getWeatherDescription());
		dest.writeString(this.getTemperature());
		dest.writeString(this.getTemperatureMin());
		dest.writeString(this.getTemperatureMax());
		dest.writeString(this.getHumidity());
		dest.writeString(this.getPressure());
		dest.writeString(this.getWindSpeed());
		dest.writeString(this.getWindDirection());
		dest.writeString(this.getSunrise());
		dest.writeString(this.getSunset());
		dest.writeString(this.getCloudCover());
		dest.writeString(this.getIconCode());
		dest.writeString(this.getCity());
		dest.writeString(this.getState());
		dest.writeString(this.getCountryCode());
		dest.writeString(this.getStationName());
		dest.writeString(this.getForecastTime());
		dest.writeString(this.getUnits());
		// The two longs come last, after all strings, mirroring the constructor.
		dest.writeLong(this.getFetchTime());
		dest.writeLong(this.getExpiresAt());
		
		
		
	}
	
	/**
	 * The Parcel framework looks up this static field by name to recreate single instances and
	 * arrays.
	 */
	public static final Parcelable.Creator<WeatherItem> CREATOR = new WeatherItemCreator();

}
