/*
 * Maps language codes to texts and keeps the first code ever added as the default language.
 * Lookups try the requested code and fall back to the default language's text. The no-argument get
 * and toString use the device locale's three-letter language code in upper case. equals and
 * hashCode both depend on the stored texts, and isEmpty treats null and empty strings as absent.
 */
package com.here.android.mpa.venuemaps;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class LocalizedText {

    private Map<String, String> textsByLanguage;
    private String defaultLanguageCode;

    public LocalizedText(int in_numLanguages){
        textsByLanguage = new HashMap<String, String>(in_numLanguages);
    }

    public LocalizedText(){
        textsByLanguage = new HashMap<String, String>();
    }

    static boolean isNullOrEmpty(LocalizedText localizedText) {
        return localizedText==null || localizedText.isEmpty();
    }

    /**
     *
     * @param in_languageCode
     * @param in_localizedText
     * @return itself, so calls to this function can be chained like this:
     *         localizedText.add("ENG", "Hallo").add("DEU", "Welt");
     */
    public LocalizedText add(String in_languageCode, String in_localizedText){

        // Adding an existing code replaces its text but never changes the default language.
        textsByLanguage.put(in_languageCode, in_localizedText);
        if (defaultLanguageCode!=null){
        }
        else{
            // First added entry is default language
            defaultLanguageCode =in_languageCode;
        }

        return  this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }

        if(obj == null) {
            return false;
        }

        if(!(obj instanceof LocalizedText)) {
            return false;
        }

        LocalizedText objAsLocalizedText = (LocalizedText)obj;

        // Only a non-null default code on this object can fail this check; when this object's
        // default is null, the check passes whatever the other holds.
        if( (defaultLanguageCode != objAsLocalizedText.defaultLanguageCode) &&
            (defaultLanguageCode !=  null) &&
            (!defaultLanguageCode.equals(objAsLocalizedText.defaultLanguageCode)) ) {
            return false;
        }

        if(this.textsByLanguage != objAsLocalizedText.textsByLanguage) {
            if(this.textsByLanguage == null || objAsLocalizedText.textsByLanguage == null) {
                return false;
            } else if(this.textsByLanguage.equals(objAsLocalizedText.textsByLanguage) == false) {
                return false;
            }
        }

        return true;
    }

    public String get(){
        return get(Locale.getDefault().getISO3Language().toUpperCase());
    }

    public String get(String in_languageCode)
    {
        String foundText = null;
        // An empty map yields "" rather than null. A non-empty map can still yield null when
        // neither the requested code nor the default code has a text.
        if(textsByLanguage.isEmpty()){
            foundText = "";
        }
        else
        {
            if (in_languageCode != null)
            {
                foundText = textsByLanguage.get(in_languageCode);
            }
            if(null == foundText) {
                foundText = textsByLanguage.get(defaultLanguageCode);
            }
        }

        return foundText;
    }

    public String getDefaultLanguageCode(){
        return defaultLanguageCode;
    }

    public Set<String> getLanguageCodes(){
        // Returns the map's own key-set view, so it reflects later adds.
        return textsByLanguage.keySet();
    }

    @Override
    public int hashCode() {
        // Hashes the stored texts, which equals also compares, so texts that are equal also hash
        // equally.
        return textsByLanguage.hashCode();
    }

    /**
     * The text counts as empty when every stored value is null or "", so {"ENG": ""} is empty.
     */
    public boolean isEmpty(){
        if(textsByLanguage.isEmpty() == false) {
            for(String localizedText : textsByLanguage.values()) {
                if((localizedText != null) && (localizedText.isEmpty() == false)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public String toString(){
        return get();
    }

}
