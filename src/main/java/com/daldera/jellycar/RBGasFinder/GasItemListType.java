/*
 * Captures the generic type ArrayList<GasItem> so Gson can deserialize a JSON array into that list
 * type.
 */
package com.daldera.jellycar.RBGasFinder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class GasItemListType extends TypeToken<ArrayList<GasItem>> {

	final RBGasFinderService service;
	
	GasItemListType(RBGasFinderService service) {
		this.service = service;
	}
}
