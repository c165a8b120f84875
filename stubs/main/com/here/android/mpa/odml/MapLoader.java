// Stand-in for the HERE map SDK (com.here.android.mpa.odml.MapLoader): the offline map catalogue a run gives, installed and uninstalled with progress on the main looper.
package com.here.android.mpa.odml;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapLoader {
    public enum ResultCode { OPERATION_SUCCESSFUL, INVALID_PARAMETERS, OPERATION_BUSY }

    public interface Listener {
        void onProgress(int percent);

        void onInstallationSize(long diskSizeKb, long networkSizeKb);

        void onGetMapPackagesComplete(MapPackage root, ResultCode result);

        void onInstallMapPackagesComplete(MapPackage root, ResultCode result);

        void onUninstallMapPackagesComplete(MapPackage root, ResultCode result);

        void onPerformMapDataUpdateComplete(MapPackage root, ResultCode result);

        void onCheckForUpdateComplete(boolean updateAvailable, String currentVersion, String newVersion, ResultCode result);
    }

    private static final MapLoader instance = new MapLoader();
    private final MapPackage root = new MapPackage(0, "World", 0);
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String installedVersion = "1", latestVersion = "1";
    private boolean busy;

    public static MapLoader getInstance() {
        return instance;
    }

    /** Hook for a run or test: adds (or retitles) a package under parentId (0 = the root); leaves carry their size in kilobytes. */
    public static synchronized void addPackage(int id, int parentId, String title, long sizeKb, boolean installed) {
        MapPackage parent = instance.root.find(parentId);
        if (parent == null || id == 0) {
            throw new IllegalArgumentException("no parent package " + parentId);
        }
        MapPackage pack = instance.root.find(id);
        if (pack == null) {
            pack = new MapPackage(id, title, sizeKb);
            parent.children.add(pack);
        }
        pack.title = title;
        pack.sizeKb = sizeKb;
        pack.installed = installed;
    }

    /** Hook for a run or test: the map data version installed and the one the server offers. */
    public static synchronized void setMapVersions(String installed, String latest) {
        instance.installedVersion = installed;
        instance.latestVersion = latest;
    }

    public boolean addListener(Listener listener) {
        return !listeners.contains(listener) && listeners.add(listener);
    }

    public boolean removeListener(Listener listener) {
        return listeners.remove(listener);
    }

    public boolean getMapPackages() {
        handler.post(() -> {
            for (Listener l : listeners) {
                l.onGetMapPackagesComplete(root, ResultCode.OPERATION_SUCCESSFUL);
            }
        });
        return true;
    }

    public boolean installMapPackages(List<Integer> packageIds) {
        return change(packageIds, true);
    }

    public boolean uninstallMapPackages(List<Integer> packageIds) {
        return change(packageIds, false);
    }

    public boolean checkForMapDataUpdate() {
        final String current = installedVersion, latest = latestVersion;
        handler.post(() -> {
            for (Listener l : listeners) {
                l.onCheckForUpdateComplete(!current.equals(latest), current, latest, ResultCode.OPERATION_SUCCESSFUL);
            }
        });
        return true;
    }

    public boolean performMapDataUpdate() {
        if (busy) {
            return false;
        }
        busy = true;
        progress(() -> {
            installedVersion = latestVersion;
            for (Listener l : listeners) {
                l.onPerformMapDataUpdateComplete(root, ResultCode.OPERATION_SUCCESSFUL);
            }
        });
        return true;
    }

    /** Refuses (false) an empty or unknown id list and a second job while one runs. */
    private boolean change(List<Integer> packageIds, final boolean install) {
        final List<MapPackage> packs = new ArrayList<MapPackage>();
        for (Integer id : packageIds == null ? new ArrayList<Integer>() : packageIds) {
            MapPackage pack = id == null ? null : root.find(id);
            if (pack == null) {
                return false;
            }
            packs.add(pack);
        }
        if (packs.isEmpty() || busy) {
            return false;
        }
        busy = true;
        long size = 0;
        for (MapPackage pack : packs) {
            size += install ? pack.getSize() : 0;
        }
        final long sizeKb = size;
        handler.post(() -> {
            for (Listener l : listeners) {
                l.onInstallationSize(sizeKb, sizeKb);
            }
        });
        progress(() -> {
            for (MapPackage pack : packs) {
                pack.mark(install);
            }
            for (Listener l : listeners) {
                if (install) {
                    l.onInstallMapPackagesComplete(root, ResultCode.OPERATION_SUCCESSFUL);
                } else {
                    l.onUninstallMapPackagesComplete(root, ResultCode.OPERATION_SUCCESSFUL);
                }
            }
        });
        return true;
    }

    /** Progress 0..100 in steps of 25, a quarter second apart, then the completion. */
    private void progress(final Runnable done) {
        for (int step = 0; step <= 4; step++) {
            final int percent = step * 25;
            handler.postDelayed(() -> {
                for (Listener l : listeners) {
                    l.onProgress(percent);
                }
                if (percent == 100) {
                    busy = false;
                    done.run();
                }
            }, step * 250L);
        }
    }
}
