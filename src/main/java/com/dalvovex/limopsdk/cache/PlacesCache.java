/*
 * Caches five lists of places (airports, hospitals, shopping, restaurants, hotels) as JSON text in
 * private app files, and keeps the save time of each list in a shared preferences file. Each saveX
 * stores the current time and then writes the list through saveLocations. Each getX first checks
 * that time with isCacheFresh and only then reads the file through loadLocations. A stale or
 * invalidated list gives null, while a fresh list whose file can't be read gives an empty list.
 * The instance methods read preferences through PrefsCacheBase, so its application must be set
 * before any of them is called.
 */
package com.dalvovex.limopsdk.cache;

import android.content.Context;

import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.util.IoUtils;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class PlacesCache extends PrefsCacheBase {
    /**
     * Preference keys that hold the save time of each list in milliseconds; -1 or a missing key
     * marks that list as stale.
     */
    private static final String KEY_AIRPORT_CACHE_TIME = "airports_cache_time_v2";
    private static final String KEY_HOSPITALS_CACHE_TIME = "hospitals_cache_time_v2";
    private static final String KEY_SHOPPING_CACHE_TIME = "shopping_cache_time_v2";
    private static final String KEY_RESTURANTS_CACHE_TIME = "resturants_cache_time_v2";
    private static final String KEY_HOTELS_CACHE_TIME = "hotels_cache_time_v2";

    /**
     * Reads the file as one serialized String, parses it as a JSON array and turns it into
     * LocationData through the parser. Any failure, such as a missing file, an object that is not
     * a String, or bad JSON, is printed and leaves the empty list, so callers get an empty list
     * rather than null. A null context also gives an empty list.
     */
    public static ArrayList<LocationData> loadLocations(Context con, String cacheFile) {
        ArrayList<LocationData> locations = new ArrayList<>();
        if (con == null) {
            return locations;
        }

        ObjectInputStream inputStream = null;
        try {
            FileInputStream fstream = con.openFileInput(cacheFile);
            inputStream = new ObjectInputStream(fstream);
            String result = (String) inputStream.readObject();

            JSONArray json = new JSONArray(result);
            locations = LocationData.OBJECT_CREATOR.parseList(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // inputStream is still null here when openFileInput or reading the stream header
            // failed.
            IoUtils.closeQuietly(inputStream);
        }

        return locations;
    }

    /**
     * Writes the toJson form of each location as one JSON array string, wrapped in a serialized
     * String so loadLocations can read it back. MODE_PRIVATE replaces any earlier file of the same
     * name. A null list or context throws inside the try and gives false, as does any write error.
     */
    public static boolean saveLocations(Context con, String cacheFile, ArrayList<LocationData> locations) {
        ObjectOutputStream os = null;

        try {
            JSONArray json = new JSONArray();
            for (LocationData location : locations) {
                json.put(location.toJson());
            }

            os = new ObjectOutputStream(con.openFileOutput(cacheFile, Context.MODE_PRIVATE));
            os.writeObject(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.closeQuietly(os);
        }

        return true;
    }

    @Override
    protected String getPrefsName() {
        return "com.dalvovex.limopsdk.PlacesPrefs";
    }

    /**
     * Reads the stored time and works out whole hours since then by integer division. Example:
     * saved 5 h 59 min ago gives 5, so the list is fresh; saved 6 h ago gives 6, so it is stale. A
     * time in the future gives an age of zero or less, so it counts as fresh.
     */
    private final boolean isCacheFresh(String cacheTimeKey) {
        long cacheTime = getPrefs().getLong(cacheTimeKey, -1);
        // the cache stays fresh for six hours after it was saved
        if (cacheTime == -1 || ((System.currentTimeMillis() - cacheTime) / (60L * 60L * 1000L)) >= 1L * 6L) {
            return false;
        }
        return true;
    }

    /**
     * Null here means the list must be fetched again; a fresh time with an unreadable file gives
     * an empty list instead.
     */
    public ArrayList<LocationData> getHospitals(Context con) {
        if (isCacheFresh(KEY_HOSPITALS_CACHE_TIME)) {
            return loadLocations(con, "hospitals_v2.cache");
        } else {
            return null;
        }
    }

    /**
     * The returned value comes from the file write alone; the time is committed first.
     */
    public boolean saveAirports(Context con, ArrayList<LocationData> locations) {
        putLongValue(KEY_AIRPORT_CACHE_TIME, System.currentTimeMillis());

        return saveLocations(con, "airports_v2.cache", locations);
    }

    public ArrayList<LocationData> getAirports(Context con) {
        if (isCacheFresh(KEY_AIRPORT_CACHE_TIME)) {
            return loadLocations(con, "airports_v2.cache");
        } else {
            return null;
        }
    }

    /**
     * Only the stored times change; the files stay on disk, but every getter returns null until
     * that list is saved again.
     */
    public void invalidateAll() {
        // Set all cache times to -1 (invalid)
        putLongValue(KEY_AIRPORT_CACHE_TIME, -1);
        putLongValue(KEY_HOSPITALS_CACHE_TIME, -1);
        putLongValue(KEY_SHOPPING_CACHE_TIME, -1);
        putLongValue(KEY_RESTURANTS_CACHE_TIME, -1);
        putLongValue(KEY_HOTELS_CACHE_TIME, -1);
    }

    public boolean saveHospitals(Context con, ArrayList<LocationData> locations) {
        putLongValue(KEY_HOSPITALS_CACHE_TIME, System.currentTimeMillis());

        return saveLocations(con, "hospitals_v2.cache", locations);
    }

    public ArrayList<LocationData> getShopping(Context con) {
        if (isCacheFresh(KEY_SHOPPING_CACHE_TIME)) {
            return loadLocations(con, "shopping_v2.cache");
        } else {
            return null;
        }
    }

    public boolean saveShopping(Context con, ArrayList<LocationData> locations) {
        putLongValue(KEY_SHOPPING_CACHE_TIME, System.currentTimeMillis());

        return saveLocations(con, "shopping_v2.cache", locations);
    }

    public ArrayList<LocationData> getRestaurants(Context con) {
        if (isCacheFresh(KEY_RESTURANTS_CACHE_TIME)) {
            return loadLocations(con, "resturants_v2.cache");
        } else {
            return null;
        }
    }

    public boolean saveRestaurants(Context con, ArrayList<LocationData> locations) {
        putLongValue(KEY_RESTURANTS_CACHE_TIME, System.currentTimeMillis());

        return saveLocations(con, "resturants_v2.cache", locations);
    }

    public ArrayList<LocationData> getHotels(Context con) {
        if (isCacheFresh(KEY_HOTELS_CACHE_TIME)) {
            return loadLocations(con, "hotels_v2.cache");
        } else {
            return null;
        }
    }

    public boolean saveHotels(Context con, ArrayList<LocationData> locations) {
        putLongValue(KEY_HOTELS_CACHE_TIME, System.currentTimeMillis());

        return saveLocations(con, "hotels_v2.cache", locations);
    }
}
