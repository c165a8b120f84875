// Stand-in for the HERE map SDK (com.here.android.mpa.odml.MapPackage): a node of the offline map catalogue.
package com.here.android.mpa.odml;

import java.util.ArrayList;
import java.util.List;

public class MapPackage {
    private final int id;
    String title;
    long sizeKb;
    boolean installed;
    final List<MapPackage> children = new ArrayList<MapPackage>();

    MapPackage(int id, String title, long sizeKb) {
        this.id = id;
        this.title = title;
        this.sizeKb = sizeKb;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<MapPackage> getChildren() {
        return new ArrayList<MapPackage>(children);
    }

    /** Kilobytes; a group is the sum of its children. */
    public long getSize() {
        long size = children.isEmpty() ? sizeKb : 0;
        for (MapPackage child : children) {
            size += child.getSize();
        }
        return size;
    }

    /** A group counts as installed when all its children are. */
    public boolean isInstalled() {
        if (children.isEmpty()) {
            return installed;
        }
        for (MapPackage child : children) {
            if (!child.isInstalled()) {
                return false;
            }
        }
        return true;
    }

    MapPackage find(int packageId) {
        if (id == packageId) {
            return this;
        }
        for (MapPackage child : children) {
            MapPackage found = child.find(packageId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sets the leaves below this node. */
    void mark(boolean install) {
        if (children.isEmpty()) {
            installed = install;
        }
        for (MapPackage child : children) {
            child.mark(install);
        }
    }
}
