/*
 * Turns a JSON venue document into a Venue object graph. The readVenue overloads read the venue's
 * content, accessor table, levels, connectors, ground level and owner; levels go down into tiles,
 * background images, outer areas and spaces, and spaces carry content. Each parser removes the
 * keys it has used from the JSONObject it is given, and then parseProperties copies whatever keys
 * are left into a string map, so the caller's JSON object is changed. Order matters: accessors
 * must be set on the venue before levels, because accessor references are resolved through
 * venue.getAccessor, and connectors are read after levels through venue.getNodes.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse venue data from JSON strings or objects.
 * 
 * Start by reading a venue: <code>readVenue(string)</code>.
 */
class BuildingModelJSONReaderWriter {
	/**
	 * Tag passed to Logger for content keys that are only logged, not mapped.
	 */
	private static final String logTag = BuildingModelJSONReaderWriter.class.getSimpleName();

	/**
	 * Only "id" is optional here; a missing scale, zoom, alpha, rotation, imageSrc or center makes
	 * the get calls throw JSONException.
	 */
	private static BackgroundImageReference parseBackgroundImageReference(JSONObject jbackgroundImage, Level parent) throws JSONException {

		BackgroundImageReference backgroundImageRef = new BackgroundImageReference();

		backgroundImageRef.id = jbackgroundImage.optString("id", null);
		backgroundImageRef.parent = parent;
		backgroundImageRef.xScale = (float) jbackgroundImage.getDouble("xScale");
		backgroundImageRef.yScale = (float) jbackgroundImage.getDouble("yScale");

		backgroundImageRef.zoomlevel = (float) jbackgroundImage.getDouble("zoomLevel");
		backgroundImageRef.alpha = (float) jbackgroundImage.getDouble("alpha");
		backgroundImageRef.rotation = (float) jbackgroundImage.getDouble("rotation");
		backgroundImageRef.url = jbackgroundImage.getString("imageSrc");
		backgroundImageRef.center = BuildingModelJSONReaderWriter.parseCoordinate(jbackgroundImage.getJSONObject("center"));

		return backgroundImageRef;
	}

	/**
	 * Returns null when the venue or space has no content object. Names, category, addresses,
	 * website, phone and e-mail are mapped, and every other key ends up in content.extras.
	 */
	private static Content parseContent(JSONObject jcontent, PlaceArea parent) throws JSONException {
		if (jcontent == null)
			return null;

		Content content = new Content();

		// A missing placeId is stored as an empty string, not null.
		content.setPlaceId( jcontent.optString("placeId", "") );
		jcontent.remove("placeId");

		JSONObject jnames = jcontent.optJSONObject("names");
		if (jnames != null) {				
			// When a defaultName object is present, only that single name is added, and only if
			// both its language and its name are non-empty; the other language keys under "names"
			// are not read.
			JSONObject defaultName = jnames.optJSONObject("defaultName");
			if (defaultName != null) {
				// get default language from defaultName/language
				String  language = defaultName.optString("language", "");
				if (language != null && ! language.isEmpty()) {
					// get names using defaultName/name and defaultName/language
					String lnameString = defaultName.optString("name");
					if (lnameString != null && ! lnameString.isEmpty()) {
						content.nameText().add(language, lnameString);
					}
				}

			} else {
				// Otherwise read names keyed by language
				parseNames(jcontent.getJSONObject("names"), content.nameText());
			}
			jcontent.remove("names");
		}

		if (jcontent.has("category")) {
			JSONObject category = jcontent.getJSONObject("category");
			// Missing id or nt default to "". Category.getCategory throws a RuntimeException for
			// an empty code with a non-null system, so a category object without "id" aborts
			// parsing.
			content.setCategory(category.optString("id", ""), category.optString("nt", ""));
			jcontent.remove("id");
			jcontent.remove("nt");
			jcontent.remove("category");
		}

		if (jcontent.has("addresses")) {
			parseAddresses(jcontent.getJSONObject("addresses"), content);
			jcontent.remove("addresses");
		}

		// XXX this is not in Content currently
        if (jcontent.has("accessorRefs")) {
            // These keys are only logged and stay in jcontent, so parseProperties reaches them
            // below.
            Logger.log(logTag, "accessorRefs needs parsing");
        }

        // XXX this is not in Content currently
        if (jcontent.has("mediaRef")) {
            Logger.log(logTag, "mediaRef needs parsing");
        }

        // XXX this is not in Content currently
        if (jcontent.has("spaces")) {
        	Logger.log(logTag, "spaces needs parsing");
        }

        content.setWebsite( jcontent.optString("website", "") );
        jcontent.remove("website");

        // The whole number goes into the subscriber part with the country and area codes null, so
        // formatPhoneNumber later returns the raw string unchanged.
        content.setPhoneParts(null, null, jcontent.optString("phoneNumber", "") );
        jcontent.remove("phoneNumber");


        content.setEmail( jcontent.optString("email", "") );
        jcontent.remove("email");

        if (jcontent.has("searchTags")) {
        	Logger.log(logTag, "searchTags needs parsing");
        }

        if (jcontent.has("openingTimes")) {
        	Logger.log(logTag, "openingTimes needs parsing");
        }

        if (jcontent.has("type")) {
        	Logger.log(logTag, "type needs parsing");
        }

        if (jcontent.has("polygon")) {
        	Logger.log(logTag, "polygon needs parsing");
        }


        // Runs last, so extras holds only keys not removed above.
        content.extras = parseProperties(jcontent);

        // XXX do we need a list? can a piece of content be added to more than one place area?
        content.addPlaceArea(parent, false);
        return content;
	}

	/**
	 * Null array entries are skipped. "outerAreas" is required in each level: getJSONArray throws
	 * JSONException when it is missing.
	 */
	private static List<Level> parseLevels(JSONArray jlevels, Venue venue) throws JSONException {
		List<Level> levels = new ArrayList<Level>();

		for (int i = 0; i < jlevels.length(); ++i) {
			if (jlevels.isNull(i)) {
				continue;
			}

			JSONObject jlevel = jlevels.getJSONObject(i);

			Level level = new Level();
			// The venue must be set before parseOuterAreas, because accessor references are
			// resolved through level.getVenue().
			level.setVenue(venue);

			// When we encounter a property that is matched by level's parsing (i.e. below),
			// we remove that property, so that only the non-matching properties are left at the end.
			// Then we save the non-matching properties so the underlying venue can retrieve and use them if it wants.

			if (jlevel.has("tiles")) {
				// Tiles are stored as a set of [x, y] pairs.
				level.setKeySets(parseTiles(jlevel.getJSONArray("tiles")));
				jlevel.remove("tiles");
			}
			if (jlevel.has("backgroundImage")) {
				level.setBackgroundImageReference(parseBackgroundImageReference(jlevel.getJSONObject("backgroundImage"), level));
				jlevel.remove("backgroundImage");
			}

			parseOuterAreas(jlevel.getJSONArray("outerAreas"), level);
			jlevel.remove("outerAreas");

			// Called after every parsed key has been removed, so only unrecognized level keys are
			// stored.
			level.properties = parseProperties(jlevel);

			levels.add(level);
		}

		return levels;
	}

	/**
	 * Copies each remaining key with getString, so the map's iteration order is not the JSON
	 * order.
	 */
	private static Map<String, String> parseProperties(JSONObject jobject) throws JSONException {
		Map<String, String> properties = new HashMap<String, String>(jobject.length());
		Iterator<String> it = jobject.keys();
		while (it.hasNext()) {
			String pname = it.next();
			String pvalue = jobject.getString(pname);
			properties.put(pname, pvalue);
		}

		return properties;
	}


	/**
	 * Each entry must be an array whose first two values are integers; extra values are ignored.
	 * ArrayList compares by content, so [[3,4],[3,4],[5,6]] gives a set of two pairs.
	 */
	private static Set<List<Integer>> parseTiles(JSONArray jtiles) throws JSONException {
		Set<List<Integer>> tiles = new HashSet<List<Integer>>();

		for (int i = 0; i < jtiles.length(); ++i) {
			List<Integer> xy = new ArrayList<Integer>();
			JSONArray apair = jtiles.getJSONArray(i);
			xy.add(apair.getInt(0));
			xy.add(apair.getInt(1));
			tiles.add(xy);
		}

		return tiles;
	}

	/**
	 * Null entries are skipped. "polygon" is required; names, accessorRefs and mediaRefs may be
	 * absent and then give empty results.
	 */
	private static void parseOuterAreas(JSONArray jouterAreas, Level level) throws JSONException {
		for (int i = 0; i < jouterAreas.length(); ++i) {
			if (jouterAreas.isNull(i)) {
				continue;
			}
			JSONObject jouterArea = jouterAreas.getJSONObject(i);

			OuterArea outerArea = new OuterArea();

			// A missing "gml:id" leaves the identifier null.
			outerArea.setIdentifier(jouterArea.optString("gml:id", null));
			jouterArea.remove("gml:id");

			outerArea.setGeometryCoordinates(BuildingModelJSONReaderWriter.readPolygon(jouterArea.getJSONArray("polygon")));
			jouterArea.remove("polygon");

			parseNames(jouterArea.optJSONObject("names"), outerArea.getLocalizedName());
			jouterArea.remove("names");

			// Throws RuntimeException if a referenced accessor id is not in the venue's accessor
			// table.
			outerArea.setAccessorRefs(parseAccessorRefs(jouterArea.optJSONArray("accessorRefs"), level.getVenue()));
			jouterArea.remove("accessorRefs");

			outerArea.setImageReferences(parseImageReferences(jouterArea.optJSONArray("mediaRefs")));
			jouterArea.remove("mediaRefs");

			if (jouterArea.has("spaces")) {
				outerArea.setSpaces(parseSpaces(jouterArea.getJSONArray("spaces"), level));
				jouterArea.remove("spaces");
			}

			level.properties = parseProperties(jouterArea);

			level.addOuterArea(outerArea);
		}
	}

	/**
	 * Each key is a language code that maps to an address object; each field present is added to
	 * the matching LocalizedText under that language, e.g. {"ENG":{"city":"X"}} adds ENG→X to the
	 * city texts only.
	 */
	private static void parseAddresses(JSONObject jaddresses, Content content) throws JSONException {
		Iterator<String> it = jaddresses.keys();

		while (it.hasNext()) {
			String language = it.next();
			JSONObject jaddress = jaddresses.getJSONObject(language);

			if (jaddress.has("country")) {
				content.countryNameTexts().add(language, jaddress.getString("country"));
			}
			if (jaddress.has("countryCode")) {
				content.countryCodeTexts().add(language, jaddress.getString("countryCode"));
			}
			if (jaddress.has("state")) {
				content.stateTexts().add(language, jaddress.getString("state"));
			}
			if (jaddress.has("county")) {
				content.countyTexts().add(language, jaddress.getString("county"));
			}
			if (jaddress.has("city")) {
				content.cityTexts().add(language, jaddress.getString("city"));
			}
			if (jaddress.has("district")) {
				content.districtTexts().add(language, jaddress.getString("district"));
			}
			if (jaddress.has("houseNumber")) {
				content.houseNumberTexts().add(language, jaddress.getString("houseNumber"));
			}
			if (jaddress.has("postalCode")) {
				content.postalCodeTexts().add(language, jaddress.getString("postalCode"));
			}
			if (jaddress.has("streetName")) {
				content.streetTexts().add(language, jaddress.getString("streetName"));
			}

		}
	}

	/**
	 * A null object adds nothing. Each key is taken as a language code and its value is read as a
	 * string.
	 */
	private static void parseNames(JSONObject jnames, LocalizedText names) throws JSONException {

		if (jnames != null) {
			Iterator<String> it = jnames.keys();
			while (it.hasNext()) {
				String language = it.next();
				names.add(language, jnames.getString(language));
			}
		}
	}

	/**
	 * lat and lon are read with getString and converted with Double.parseDouble, which throws
	 * NumberFormatException for text that is not a number.
	 */
	private static GeoCoordinate parseCoordinate(JSONObject jcoord) throws JSONException {
		double latitude = Double.parseDouble(jcoord.getString("lat"));
		double longitude = Double.parseDouble(jcoord.getString("lon"));
		return new GeoCoordinate(latitude, longitude);
	}

	/**
	 * Same key-removal pattern as the levels. Each Space gets its level at construction and then
	 * acts as the parent place area of its own content.
	 */
	private static List<Space> parseSpaces(JSONArray jspaces, Level level) throws JSONException {
		List<Space> spaces = new ArrayList<Space>();

		for (int i = 0; i < jspaces.length(); ++i) {
			if (jspaces.isNull(i)) {
				continue;
			}
			JSONObject jspace = jspaces.getJSONObject(i);

			Space space = new Space(level);

			//spaces info from json
			space.setIdentifier(jspace.optString("gml:id", null));
			jspace.remove("gml:id");

			parseNames(jspace.optJSONObject("names"), space.getLocalizedName());
			jspace.remove("names");

			// "polygon" is required here, as it is for outer areas.
			space.setGeometry(BuildingModelJSONReaderWriter.readPolygon(jspace.getJSONArray("polygon")));
			jspace.remove("polygon");

			space.setAccessorRefs(parseAccessorRefs(jspace.optJSONArray("accessorRefs"), level.getVenue()));
			jspace.remove("accessorRefs");

			space.setImageReferences(parseImageReferences(jspace.optJSONArray("mediaRefs")));
			jspace.remove("mediaRefs");

			// The negated value of "isClosed" is passed to setEnabled; a missing key gives
			// true.
			space.setEnabled(!jspace.optBoolean("isClosed"));
			jspace.remove("isClosed");

			// parseContent gives null when "content" is absent, so the space's content may be
			// null.
			space.setContent(parseContent(jspace.optJSONObject("content"), space));
			jspace.remove("content");

			// Unrecognized space keys, including any left in the JSON, end up here.
			space.properties = parseProperties(jspace);

			spaces.add(space);
		}

		return spaces;
	}

	/**
	 * A null array gives an empty list, not null. Each reference needs a "gml:id" present in the
	 * venue's accessor table.
	 */
	private static List<AccessorRef> parseAccessorRefs(JSONArray jaccessorRefs, Venue venue) throws JSONException {
		List<AccessorRef> accessorRefs = new ArrayList<AccessorRef>();
		if (jaccessorRefs != null) {
			for (int i = 0; i < jaccessorRefs.length(); ++i) {
				if (jaccessorRefs.isNull(i)) {
					continue;
				}
				JSONObject jaccessorRef = jaccessorRefs.getJSONObject(i);
				String id = jaccessorRef.getString("gml:id");

				// optString gives "" when "direction" is missing, and the AccessorRef constructor
				// rejects "" with IllegalArgumentException.
				String dir = jaccessorRef.optString("direction");

				// link to accessor in venue
				Accessor accessor = venue.getAccessor(id);
				if (accessor == null) {
					throw new RuntimeException("No Accessor with id '" + id + "' found in venue.");
				}
				
				AccessorRef accessorRef = new AccessorRef(accessor, dir);
				accessorRefs.add(accessorRef);
			}  // the input array may be null
		}

		return accessorRefs;
	}

	/**
	 * Parse the JSON-encoded accessor array. Returns a map keyed by accessor ID.
	 * @param jaccessors JSON-encoded accessor list
	 * @return accessor map
	 * @throws JSONException
	 */
	private static Map<String, Accessor> parseAccessors(JSONArray jaccessors) throws JSONException {

		// Accessors that repeat a gml:id overwrite earlier ones in this map.
		Map<String, Accessor> accessors = new HashMap<String, Accessor>();
		if (jaccessors != null) { // the input array may be null

			for (int i = 0; i < jaccessors.length(); ++i) {
				if (jaccessors.isNull(i)) {
					continue;
				}
				JSONObject jaccessor = jaccessors.getJSONObject(i);
				String id = jaccessor.getString("gml:id");
				List<GeoCoordinate> polygon = BuildingModelJSONReaderWriter.readPolygon(jaccessor.getJSONArray("polygon"));

				LocalizedText anames = null;
				if (jaccessor.has("names")) {
					anames = new LocalizedText();
					// optJSONObject returns null when "names" is a plain string, so nothing is
					// added; e.g. "names":"Gate A" is then stored as ENG→"Gate A" by the step
					// below.
					parseNames(jaccessor.optJSONObject("names"), anames);
					
					// if no localized names were found, store the plain value as English
					if (anames.isEmpty()) {
						anames.add("ENG", jaccessor.getString("names"));
					}
				}
				Accessor accessor = new Accessor(id, polygon, anames);
				accessors.put(id, accessor);
			}
		}

		return accessors;
	}

	/**
	 * A null array gives an empty list. Each entry needs "center", and either "iconArray" or
	 * "imageSrc".
	 */
	private static List<ImageReference> parseImageReferences(JSONArray jimageRefs) throws JSONException {
		List<ImageReference> images = new ArrayList<ImageReference>();
		if (jimageRefs != null) { // imageRefs may be missing
			for (int i = 0; i < jimageRefs.length(); ++i) {
				if (jimageRefs.isNull(i)) {
					continue;
				}

				JSONObject jimageRef = jimageRefs.getJSONObject(i);

				ImageReference image = new ImageReference();

				image.id = jimageRef.optString("id", null);
				image.center = BuildingModelJSONReaderWriter.parseCoordinate(jimageRef.getJSONObject("center"));

				JSONArray iconArray = jimageRef.optJSONArray("iconArray");
				if (iconArray == null) {
					// a single image source used for a range of zoom levels
					String imageSrc = jimageRef.getString("imageSrc");
					// With no iconArray, one source covers a zoom range that defaults to 17..20,
					// giving four entries; if minZoomLevel is greater than maxZoomLevel, no URL is
					// set.
					int minZoomLevel = jimageRef.optInt("minZoomLevel", 17);
					int maxZoomLevel = jimageRef.optInt("maxZoomLevel", 20);
					for (int z = minZoomLevel; z <= maxZoomLevel; ++z) {
						image.setUrlForZoomLevel(z, imageSrc);
					}
				} else {
					image.setIconUrls(BuildingModelJSONReaderWriter.readIconArray(iconArray));
				}

				// Runs after either branch, so the default icon is whatever URL is stored at the
				// level returned by getMaxZoomLevel.
				image.defaultIconUrl = image.getUrlAtZoomLevel( image.getMaxZoomLevel() );

				images.add(image);
			}
		}
		return images;
	}

	/**
	 * Returns null, not an empty set, when there are no connectors.
	 */
	private static Set<Connector> parseConnectors(JSONArray jconnectors, Venue venue) throws JSONException {
		if (jconnectors == null || jconnectors.length() == 0) {
			return null;
		} else {
			// Node ids are looked up in the venue's node map; an unknown id gives a null node, and
			// the Connector constructor then throws NullPointerException.
			Map<String, Connector.Node> connectorNodes = venue.getNodes();

			// Connector.equals ignores node order and hashCode uses only the class, so A–B and B–A
			// connectors of the same class collapse into one entry.
			Set<Connector> connectors = new HashSet<Connector>(jconnectors.length());
			for (int i = 0; i < jconnectors.length(); ++i) {
				if (jconnectors.isNull(i)) {
					continue;
				}
				JSONObject jconnector = jconnectors.getJSONObject(i);
				String connectorClass = jconnector.getString("connectorClass");
				String node1Id = jconnector.getString("destination1");
				String node2Id = jconnector.getString("destination2");

				Connector.Node node1 = connectorNodes.get(node1Id);
				Connector.Node node2 = connectorNodes.get(node2Id);
				connectors.add(new Connector(connectorClass, node1, node2));
			}

			return connectors;
		}
	}

	/**
	 * Read an iconArray from JSON data.
	 * @param array an array of JSON zoomlevel-URL objects
	 * @return map from zoom level to URL
	 * @throws JSONException
	 */
	public static HashMap<Integer, String> readIconArray(JSONArray array) throws JSONException {
		HashMap<Integer, String> map = new HashMap<Integer, String>();

		for (int i = 0; i < array.length(); ++i) {
			if (array.isNull(i)) {
				continue;
			}

			JSONObject zoomURL = array.getJSONObject(i);

			int zoomLevel = zoomURL.getInt("zoomLevel");
			String url = zoomURL.getString("url");
			map.put(zoomLevel, url);
		}

		return map;
	}

	/**
	 * Read a polygon from JSON data.
	 */
	public static List<GeoCoordinate> readPolygon(JSONArray array) throws JSONException {
		List<GeoCoordinate> polygon = new ArrayList<GeoCoordinate>();
		for (int i = 0; i < array.length(); ++i) {
			JSONArray apair = array.getJSONArray(i);
			GeoCoordinate geo = new GeoCoordinate(apair.getDouble(0), apair.getDouble(1));
			polygon.add(geo);
		}

		return polygon;
	}

	/**
	 * Read a Venue.
	 * 
	 * @param string
	 *            JSON-serialized Venue object
	 * @return new Venue
	 * @throws JSONException 
	 */
	public static Venue readVenue(String string) throws JSONException {
		// Can't read empty string
		if (string.isEmpty()) {
			// Text that is not valid JSON makes the JSONObject constructor below throw
			// JSONException.
			throw new RuntimeException("No data.");
		}

		JSONObject  jobject = new JSONObject(string);
		return readVenue(jobject);
	}

	/**
	 * Read a Venue.
	 * 
	 * @param obj
	 *            JSON object built from a serialized Venue object
	 * @return new Venue
	 * @throws JSONException 
	 */
	public static Venue readVenue(JSONObject obj) throws JSONException {
		Venue  venue = new Venue();
		// Serialized before any key is removed, so the format keeps the full document.
		venue.setFormat(obj.toString());

		// VENUE ########################
		venue.setId(obj.optString("gml:id", null));
		obj.remove("gml:id");

		venue.setContent(parseContent( obj.optJSONObject("content"), venue ));
		obj.remove("content");

		// ACCESSOR TABLE for the venue instance 
		venue.setAccessors(parseAccessors(obj.optJSONArray("accessors")));
		obj.remove("accessors");

		// "levels" is required; its absence throws JSONException.
		venue.setLevels(parseLevels(obj.getJSONArray("levels"), venue));
		obj.remove("levels");

		// Read after levels, since node lookup goes through the venue.
		venue.setConnectors(parseConnectors(obj.optJSONArray("connectors"), venue));
		obj.remove("connectors");

		// "groundLevel" is required and must be an integer.
		int groundLevelOrdinal = obj.getInt("groundLevel");
		venue.setGroundLevel(groundLevelOrdinal);
		obj.remove("groundLevel");

		venue.setOwnerId(obj.optString("ownerID", null));
		obj.remove("ownerID");

		// Leftover top-level keys are kept as string properties.
		venue.properties = parseProperties(obj);

		return venue;
	}

}
