// Stand-in for the HERE map SDK (com.here.android.mpa.mapping.MapContainer): a group of map objects.
package com.here.android.mpa.mapping;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapContainer extends MapObject {
    final List<MapObject> objects = new CopyOnWriteArrayList<MapObject>();

    public boolean addMapObject(MapObject object) {
        return object != null && !objects.contains(object) && objects.add(object);
    }

    public boolean removeMapObject(MapObject object) {
        return objects.remove(object);
    }
}
