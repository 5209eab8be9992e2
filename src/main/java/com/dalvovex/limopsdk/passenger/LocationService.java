package com.dalvovex.limopsdk.passenger;

import android.content.Context;
import android.text.TextUtils;

import com.dalvovex.api.core.ApiCall;
import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.api.core.SuccessResponse;
import com.dalvovex.limopsdk.cache.PlacesCache;
import com.dalvovex.limopsdk.model.LocationData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The LocationService provides methods for retrieving locations and a variety of related functions
 */
@SuppressWarnings("unused")
public class LocationService extends BaseApiService {

    /**
     * caches of addresses for airports/hotels/shopping/restaurants/hospitals
     * This is to avoid making API calls again on subsequent requests.
     * */
    PlacesCache destinationCache = new PlacesCache();

    private LocationService(Context ctx) {
        super(ctx);
    }

    /**
     * Create a LocationService instance for the given Context
     *
     * @param ctx The context to create the service for.
     * @return a new LocationService instance.
     */
    public static LocationService create(Context ctx) {
        return new LocationService(ctx);
    }

    public static LocationService getInstance(Context ctx) {
        return create(ctx);
    }

    /**
     *  internal method to parse locations
     * @param array - JSON array
     */
    ArrayList<LocationData> parseLocations(JSONArray array) {
        // Entries that are not JSON objects are skipped; a null array gives an empty list.
        ArrayList<LocationData> locations = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    LocationData location = new LocationData(item, true);
                    locations.add(location);
                }
            }
        }
        return locations;
    }



    /**
     * Save an address as a favorite. With a null callback the request runs synchronously.
     * @param address - Location data address
     * @param callback - callback that receives the saved address, may be null
     * @return the API response when callback is null, otherwise null
     */
    public ApiResponse<LocationData> saveFavorite(LocationData address, LocationCallback callback) {

        ApiCall request = newRequest("POST", "/passenger/api/v2/addresses")
                .formParam("type", "favorite")
                .formParam("name", address.getName())
                .formParam("address", address.getAddress())
                .formParam("position_lat", String.valueOf(address.getLatitude()))
                .formParam("position_lng", String.valueOf(address.getLongitude()))
                .parser(LocationData.OBJECT_CREATOR);

        // Enqueues with a callback; without one it blocks and returns the response, so call that
        // form off the main thread.
        if (callback != null) {
            request.enqueue(new AddFavoriteHandler(this, callback, address));
        } else {
            return request.execute();
        }
        // Reached only on the enqueue path.
        return null;
    }

    /**
     * Retrieve a list of favorite addresses
     *
     * @param callback a callback that receives the favorite addresses
     */
    public void getFavorites(AddressListCallback callback) {
        newRequest("GET", "/passenger/api/v2/addresses/favorites")
                .resultKey("addresses")
                .parser(LocationData.OBJECT_CREATOR)
                .enqueue(new AddressListRequest(this, callback));
    }

    /**
     * Retrieve the saved places (the favorite addresses) for a callback that takes a loaded list
     *
     * @param callback a callback that receives the saved places
     */
    public void loadPlaces(DestinationListCallback callback) {
        getFavorites(callback::onAddressListLoaded);
    }

    /**
     * Retrieve a list of airports
     * @param callback a callback that returns a list of airports
     */
    public void getAirports(DestinationListCallback callback) {
        ArrayList<LocationData> list = destinationCache.getAirports(context);
        // A cached non-empty list is returned immediately with a synthetic success response;
        // otherwise it is fetched and cached.
        if (list != null && list.size() > 0) {
            callback.onAddressListLoaded(list, new SuccessResponse<LocationData>());
        } else {
            String path = "/passenger/api/v2/destinations/airports";
            fetchDestinations(path, new AirportsCacheCallback(this, callback));
        }
    }

    /**
     * Get a list of recent addresses
     *
     * @param callback a callback that receives the recent addresses
     */

    public void getRecent(RecentAddressListCallback callback) {
        newRequest("GET", "/passenger/api/v2/addresses/recent")
                .resultKey("addresses")
                .parser(LocationData.OBJECT_CREATOR)
                .enqueue(new RecentAddressListRequest(this, callback));

    }

    /**
     * Removes or deletes an address
     *
     * @param address an address to be removed
     * @param callback a callback that returns the removed address
     */
    public void removeAddress(LocationData address, AddressRemovedCallback callback) {
        // Removal uses GET on a path built from the address id.
        String path = String.format("/passenger/api/v2/addresses/%s/remove", address.getId());
        newRequest("GET", path).parser(LocationData.OBJECT_CREATOR)
                .enqueue(new LocationRemoveRequest(this, callback, address));
    }

    /**
     * update an address.
     *
     * @param address an address to be updated.
     * @param callback a callback that returns the updated address.
     */
    public void updateAddress(LocationData address, AddressUpdatedCallback callback) {
        String path = String.format("/passenger/api/v2/addresses/%s", address.getId());

        newRequest("POST", path)
                .formParam("name", address.getName())
                .formParam("address", TextUtils.isEmpty(address.getAddress()) ? address
                        .getDisplayText() : address.getAddress())
                .formParam("position_lat", String.valueOf(address.getLatitude()))
                .formParam("position_lng", String.valueOf(address.getLongitude()))
                .parser(LocationData.OBJECT_CREATOR)
                .enqueue(new LocationSaveRequest(this, callback, address));
    }

    /**
     * Retrieve a list of restaurants
     *
     * @param callback a callback that returns a list of restaurants
     */
    public void getRestaurants(final DestinationListCallback callback) {
        ArrayList<LocationData> list = destinationCache.getRestaurants(context);
        if (list != null && list.size() > 0) {
            callback.onAddressListLoaded(list, new SuccessResponse<LocationData>());
        } else {
            String path = "/passenger/api/v2/destinations/restaurants";
            fetchDestinations(path, new RestaurantsCacheCallback(this, callback));
        }
    }

    /**
     * Save an address as a recent address
     * @param address the address to save
     * @param callback   a callback that receives the saved address, may be null
     */
    public void saveRecent(LocationData address, LocationCallback callback) {
        // Same endpoint as saveFavorite, with type "recent" instead of "favorite".
        newRequest("POST", "/passenger/api/v2/addresses")
                .formParam("type", "recent")
                .formParam("name", address.getName())
                .formParam("address", address.getAddress())
                .formParam("position_lat", String.valueOf(address.getLatitude()))
                .formParam("position_lng", String.valueOf(address.getLongitude()))
                .parser(LocationData.OBJECT_CREATOR)
                .enqueue(new AddRecentHandler(this, callback, address));
    }

    /**
     * Retrieve a list of shops
     *
     * @param callback a callback that returns a list of shops
     */
    public void getShoppings(DestinationListCallback callback) {
        ArrayList<LocationData> list = destinationCache.getShopping(context);
        if (list != null && list.size() > 0) {
            callback.onAddressListLoaded(list, new SuccessResponse<>());
        } else {
            String path = "/passenger/api/v2/destinations/shoppings";
            fetchDestinations(path, new ShoppingCacheCallback(this, callback));
        }
    }

    /**
     * Retrieve a list of hospitals
     *
     * @param callback a callback that returns a list of hospitals
     */
    public void getHospitals(DestinationListCallback callback) {
        ArrayList<LocationData> list = destinationCache.getHospitals(context);
        if (list != null && list.size() > 0) {
            callback.onAddressListLoaded(list, new SuccessResponse<>());
        } else {
            String path = "/passenger/api/v2/destinations/hospitals";
            fetchDestinations(path, new HospitalsCacheCallback(this, callback));
        }
    }

    /**
     * Retrieve a list of hotels
     *
     * @param callback a callback that returns a list of hotels.
     */
    public void getHotels(DestinationListCallback callback) {
        ArrayList<LocationData> list = destinationCache.getHotels(context);
        if (list != null && list.size() > 0) {
            callback.onAddressListLoaded(list, new SuccessResponse<>());
        } else {
            String path = "/passenger/api/v2/destinations/hotels";
            fetchDestinations(path, new HotelsCacheCallback(this, callback));
        }
    }
    
    /**
     * Helper method to actually fetch addresses
     * @param path - path to the addresses
     * @param callback - callback to receive data
     */
    private void fetchDestinations(final String path, final DestinationListCallback callback) {
        // All destination kinds share this request; items are read from the "destinations" array.
        ApiCall request = createRequest("GET", path)
                .resultKey("destinations")
                .parser(LocationData.OBJECT_CREATOR);

        request.enqueue(new DestinationListRequest(this, callback));
    }
}
