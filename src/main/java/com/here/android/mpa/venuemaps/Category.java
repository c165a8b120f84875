/*
 * Interns categories by code and category system in a static cache, so repeated lookups of the
 * same pair return one shared instance.
 */
package com.here.android.mpa.venuemaps;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class Category {
	/**
	 * Keys have the form code + "|" + categorySystem, e.g. "42|sys"; a null system becomes "null".
	 */
	private static Map<String, Category> categoryCache = new HashMap<String, Category>();

	private LocalizedText  names = new LocalizedText();
	private String   code;
	private String   categorySystem;
	private Integer  type = null;
	
	public Category(String code, String categorySystem) {
		this.code = code;
		this.categorySystem = categorySystem;
	}

	public static Collection<Category> allCategories() {
		return categoryCache.values();
	}

	public static Category getCategory(String code, String categorySystem) {
		// An empty code is rejected only with a non-null system, so getCategory("", null) is
		// cached under "|null".
		if (code.isEmpty() && categorySystem != null) {
			throw new RuntimeException("getCategory cannot accept empty strings");
		}
		
		String key = code + "|" + categorySystem;
		Category category = categoryCache.get(key);
		if (category == null) {
			category = new Category(code, categorySystem);
			categoryCache.put(key, category);
		}
		
		return category;
	}

	
	@Override
	public boolean equals(Object b) {
		if (b == null)
			return false;
		else if (b == this) 
			return true;
		else if (! (b instanceof Category)) {
			return false;
		} else {
			// Each field matches when the references are equal, when the field is null on this
			// object, or when equals holds.
			return (code == ((Category)b).code || code == null || code.equals(((Category)b).code)) &&
					(categorySystem == ((Category)b).categorySystem || categorySystem == null || categorySystem.equals(((Category)b).categorySystem)) &&
					(names == ((Category)b).names || names == null || names.equals(((Category)b).names));
		}
	}

	public String getCategorySystem() {
		return categorySystem;
	}
	
	public String getDisplayName(String lang) {
		return names.get(lang);
	}
	
	public LocalizedText getNames() {
		return names;
	}
	
	public Integer getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// toString includes the ENG name, so adding names changes the hash.
		return toString().hashCode();
	}
	
	public void setType(int newType) {
		type = newType;
	}
	
	@Override
	public String toString() {
		// E.g. system "sys", code "42" and ENG name "Shop" give (sys)42"Shop".
		return "(" + categorySystem + ")" + code + "\"" + names.get("ENG") + "\"";
	}
	
}
