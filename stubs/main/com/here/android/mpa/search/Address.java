// Stand-in for the HERE map SDK (com.here.android.mpa.search.Address): a postal address.
package com.here.android.mpa.search;

public class Address {
    private String city, postalCode, houseNumber, street, countryName, state, countryCode, county, district;

    public String getCity() { return city; }
    public String getPostalCode() { return postalCode; }
    public String getHouseNumber() { return houseNumber; }
    public String getStreet() { return street; }
    public String getCountryName() { return countryName; }
    public String getState() { return state; }

    public Address setCity(String city) { this.city = city; return this; }
    public Address setPostalCode(String postalCode) { this.postalCode = postalCode; return this; }
    public Address setHouseNumber(String houseNumber) { this.houseNumber = houseNumber; return this; }
    public Address setStreet(String street) { this.street = street; return this; }
    public Address setCountryName(String countryName) { this.countryName = countryName; return this; }
    public Address setState(String state) { this.state = state; return this; }
    public Address setCountryCode(String countryCode) { this.countryCode = countryCode; return this; }
    public Address setCounty(String county) { this.county = county; return this; }
    public Address setDistrict(String district) { this.district = district; return this; }

    Address copy() {
        return new Address().setCity(city).setPostalCode(postalCode).setHouseNumber(houseNumber).setStreet(street)
                .setCountryName(countryName).setState(state).setCountryCode(countryCode).setCounty(county).setDistrict(district);
    }
}
