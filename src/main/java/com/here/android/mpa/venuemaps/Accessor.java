/*
 * Holds one venue accessor: its id, polygon outline and optional localized names, built by the
 * JSON reader and linked to areas through AccessorRef.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

class Accessor {
	private String id = null;
	public List<GeoCoordinate> accessorGeometry = new ArrayList<GeoCoordinate>();
	public LocalizedText names = null;

	public Accessor(String id, List<GeoCoordinate> polygonPoints, LocalizedText names) {
		if (id.isEmpty()) {
			throw new IllegalArgumentException("Accessor ID may not be null or empty");
		} 

		this.id = id;
		this.accessorGeometry = polygonPoints;
		this.names = names;
	}

	public String getId() {
		return id;
	}
}
