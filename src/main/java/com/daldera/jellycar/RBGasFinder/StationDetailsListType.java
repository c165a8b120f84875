/*
 * Captures the generic type ArrayList<StationDetailsItem> so Gson can deserialize a JSON array
 * into that list type.
 */
package com.daldera.jellycar.RBGasFinder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StationDetailsListType extends TypeToken<ArrayList<StationDetailsItem>>{

	final RBGasFinderService service;
	
	StationDetailsListType(RBGasFinderService service) {
		this.service = service;
	}
}
