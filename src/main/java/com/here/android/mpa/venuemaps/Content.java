package com.here.android.mpa.venuemaps;

import com.here.android.mpa.search.Address;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Descriptive content of a place: names, category, address, phone number,
 * website and e-mail.
 */
 public class Content {

	/**
	 * Locale-specific names for this content.
	 */
	private LocalizedText name                = new LocalizedText();

	/**
	 * Category connected to this content.
	 */
	private Category    category            = null;
	private String      placeId             = null;
	
	/**
	 * Tags connected to this content.
	 */
	private List<Tag>  tags                = new Vector<Tag>();

	/**
	 * Locale-specific country names for this content.
	 */
	private LocalizedText countryNames        = new LocalizedText();
	private LocalizedText countryCodes          = new LocalizedText();
	private LocalizedText states                = new LocalizedText();
	private LocalizedText counties              = new LocalizedText();
	private LocalizedText cities                = new LocalizedText();
	private LocalizedText districts             = new LocalizedText();
    private LocalizedText houseNumbers     = new LocalizedText();
	private LocalizedText postalCodes       = new LocalizedText();
	private LocalizedText streets              = new LocalizedText();
	private String website          = null;
	private String phoneCountryCode = null, phoneAreaCode = null, phoneSubscriber = null;
	private String email            = null;

	/**
	 * Kept in insertion order; addPlaceArea replaces entries with an equal identifier instead of
	 * adding them.
	 */
	private final List<PlaceArea> placeAreas = new Vector<PlaceArea>(1);
    
    Map<String, String>  extras = new HashMap<String, String>();

	// NON-PUBLIC ACCESSORS
	LocalizedText nameText() {
        return name;
    }
    
    void addPlaceArea(PlaceArea pa, boolean force) {
        String idA = pa.getId();
        // With force true the loop is skipped and pa is always appended.
        for (int i = 0; !force && i < placeAreas.size(); i++) {
            PlaceArea pb = placeAreas.get(i);
            // The same instance already present means nothing changes.
            if (pa == pb) return;
            String idB = pb.getId();
            // An area with a null identifier is only deduplicated by identity.
            if (idA != null && idA.equals(idB)) {
                placeAreas.set(i, pa);
                return;
            }
        }
        placeAreas.add(pa);
    }
    
    void setPlaceId(String pid) {
    	this.placeId = pid;
    }
    
 	void setCategory(String id, String nt) {
        this.category = Category.getCategory(id, nt);
    }
     
    void setPhoneParts(String countryCode, String areaCode, String subscriberNumber) {
    	phoneCountryCode = countryCode;
    	phoneAreaCode = areaCode;
    	phoneSubscriber = subscriberNumber;
    }

    LocalizedText countryCodeTexts() {
        return countryCodes;
    }

    /**
     * Compose phone-number parts into a single string.
     * 
     * @param def not used
     * @return phone number string, empty if all phone parts are unset
     */
    String formatPhoneNumber(String def) {
    	// Example: parts "1", "555", "1234" give "+1 (555) 1234"; an empty subscriber is kept as
    	// empty.
    	return  (phoneCountryCode == null || phoneCountryCode.isEmpty() ? "" : "+" + phoneCountryCode)
    	    + (phoneAreaCode == null || phoneAreaCode.isEmpty() ? "" : " (" + phoneAreaCode + ") ")
    	    + (phoneSubscriber == null ? "" : phoneSubscriber);
    }

    LocalizedText countryNameTexts() {
        return countryNames;
    }

    void setWebsite(String website) {
    	this.website = website;
    }

    LocalizedText stateTexts() {
        return states;
    }

    void setEmail(String email) {
    	this.email = email;
    }

    LocalizedText countyTexts() {
        return counties;
    }
    
    LocalizedText districtTexts() {
        return districts;
    }
    
    LocalizedText cityTexts() {
        return cities;
    }

    //PUBLIC
    /**
     * Returns an Address object that contains the address information
     * associated with this Content.
     * 
     * @return An Address object for this content
     */
    public Address getAddress() {
    	Address  address = new Address();
    	// Each field uses the LocalizedText string form, not a single language entry.
    	if (! LocalizedText.isNullOrEmpty(countryNames))
    		address.setCountryName(countryNames.toString());
    	if (! LocalizedText.isNullOrEmpty(countryCodes))
    		address.setCountryCode(countryCodes.toString());
    	if (! LocalizedText.isNullOrEmpty(states))
    		address.setState(states.toString());
    	if (! LocalizedText.isNullOrEmpty(counties))
    		address.setCounty(counties.toString());
    	if (! LocalizedText.isNullOrEmpty(cities))
    		address.setCity(cities.toString());
    	if (! LocalizedText.isNullOrEmpty(districts))
    		address.setDistrict(districts.toString());
    	if (! LocalizedText.isNullOrEmpty(houseNumbers))
    		address.setHouseNumber(houseNumbers.toString());
    	if (! LocalizedText.isNullOrEmpty(postalCodes))
    		address.setPostalCode(postalCodes.toString());
    	if (! LocalizedText.isNullOrEmpty(streets))
    		address.setStreet(streets.toString());
    	return address;
    }
    
    /**
     * Returns the content name.
     * 
     * @return content name
     */
    public String getName() {
    	// TODO get object key set, get user's locale. if one matches, return it.
    	// otherwise, make sure primary (ENG) exists and return that.
    	return name.toString();
    }

    /**
     * Opening times are not available.
     * 
     * @return always null
     */
    public List<String> getOpeningTimes() {
    	return null;
    }

    /**
     * Returns the content phone number.
     * 
     * @return String containing the formatted phone number
     */
    public String getPhoneNumber() {
    	// XXX should the parts be split into separate fields so the device can format them?
    	return formatPhoneNumber(null);
    }

    /**
     * The place ID is not exposed.
     * 
     * @return always null
     */
    public String getPlaceId() {
    	// The parsed placeId is stored but never returned.
    	return null;
    }

    /**
     * Returns the content website URL.
     * 
     * @return String containing URL of content website
     */
    public String getWebsite() {
    	// Never null; an unset website gives an empty string.
    	return getWebsiteOrEmpty();
    }
    
    LocalizedText postalCodeTexts() {
        return postalCodes;
    }
    
    LocalizedText streetTexts() {
        return streets;
    }
    
    LocalizedText houseNumberTexts() {
        return houseNumbers;
    }

    String getWebsiteOrEmpty() {
        return website != null ? website : "";
    }

	static class Tag {

		/**
		 * The private constructor means no instance can be made outside this class.
		 */
		private Tag() {
		}
	}
}
