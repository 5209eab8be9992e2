/*
 * Tests three place screens against the test server: the favorites list reached from settings, the
 * places-of-a-kind picker and the address search. save and serverFavorites call LocationService
 * directly and block on ServerJobs.await, so a test can seed server data before a screen opens and
 * check what the screen wrote afterwards. Each test signs in a passenger under a new mobile
 * number, so saved places belong to that test alone. Picker screens are opened with the intents
 * their callers build and checked through the result code and intent they set.
 */
package com.evvovo.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvovex.api.core.ApiResponse;
import com.dalvovex.limopsdk.model.LocationData;
import com.dalvovex.limopsdk.passenger.LocationService;
import com.dalvovex.limopsdk.passenger.ServerJobs;
import com.evvovo.passenger.core.App;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.jaaeek.passenger.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Part 1 jobs 7-9: favorites, places of a kind, address search. */
@RunWith(RobolectricTestRunner.class)
public class PlacesScreensTest {

    /**
     * The search centre passed to the places and search screens.
     */
    private final LatLng jeddah = new LatLng(21.54, 39.17);

    /**
     * favorite picks saveFavorite or saveRecent; the address is built from the name, so "Home"
     * gives "Home St, Jeddah". The call waits for the callback and fails unless the response
     * reports success.
     */
    private static void save(boolean favorite, String name, double lat, double lng) {
        AtomicReference<ApiResponse<LocationData>> saved = new AtomicReference<>();
        LocationData place = new LocationData(name + " St, Jeddah", lat, lng).withName(name);
        LocationService places = LocationService.create(App.getInstance());
        if (favorite) places.saveFavorite(place, (l, r) -> saved.set(r));
        else places.saveRecent(place, (l, r) -> saved.set(r));
        assertTrue(ServerJobs.await(saved).isSuccess());
    }

    private static ArrayList<LocationData> serverFavorites() {
        AtomicReference<ArrayList<LocationData>> list = new AtomicReference<>();
        // A null list from the callback is stored as an empty one, so a test can assert isEmpty
        // after the last delete.
        LocationService.create(App.getInstance()).getFavorites((l, r) -> list.set(l == null ? new ArrayList<>() : l));
        return ServerJobs.await(list);
    }

    @Test
    public void favoritesAreListedEditedOnTheServerAndDeleted() throws Exception {
        Activity home = Part1Steps.signedInHome(ServerJobs.newMobile());
        save(true, "Home", 21.5, 39.2);
        Run.click(home, R.id.imgSettings);
        Activity settings = Run.next(home);
        Run.click(settings, R.id.tvFavorites);
        Activity favorites = Run.next(settings);
        ListView list = favorites.findViewById(R.id.lvFavorites);
        // The seeded favorite must be the only row.
        Run.until(() -> list.getCount() == 1);

        list.getChildAt(0).findViewById(R.id.btnUpdate).performClick();
        Intent started = Run.started(favorites);
        Activity edit = Run.open(started);
        Run.type(edit, R.id.tvName, "Work");
        // The map is taken from the screen's field so the camera can be moved as a drag would move
        // it.
        GoogleMap map = ReflectionHelpers.getField(edit, "googleMap");
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.6, 39.3), 16f));
        // the map centre is looked up (the host has no geocoder: its coordinates stand as the address)
        Run.until(() -> ((TextView) edit.findViewById(R.id.btnPick)).getText().toString().equals("21.600000, 39.300000"));
        Run.click(edit, R.id.tvUpdate);
        Run.until(edit::isFinishing);
        // The server copy now carries the typed name, the looked-up address and the new latitude.
        LocationData moved = serverFavorites().get(0);
        assertEquals("Work", moved.getName());
        assertEquals("21.600000, 39.300000", moved.getAddress());
        assertEquals(21.6, moved.getLatitude(), 1e-6);

        // The edit screen was built on its own, so its result is handed back to the favorites list
        // here; the list then shows "Work".
        shadowOf(favorites).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Run.until(() -> AppStart.visibleTexts(list).contains("Work"));
        // Deleting the only row must empty both the list and the server's favorites.
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        Run.until(() -> list.getCount() == 0);
        assertTrue(serverFavorites().isEmpty());
    }

    @Test
    public void placesOfAKindAreFilteredAndThePickedOneReturned() throws Exception {
        // Only the signed-in state is needed; the home screen itself is unused.
        Part1Steps.signedInHome(ServerJobs.newMobile());
        // as the dropoff screen's shopping button starts it
        Activity places = Run.open(new Intent(App.getInstance(), PlacesActivity.class)
                .putExtra("type", PlacesActivity.TYPE_SHOPPING).putExtra("lat", jeddah.latitude).putExtra("lng", jeddah.longitude));
        ListView list = places.findViewById(R.id.lstPlaces);
        // Two shopping places come back around the centre.
        Run.until(() -> list.getCount() == 2);
        // The filter ignores case: "ARABIA" matches a name spelled "Arabia", leaving one row, and
        // the count is checked with no wait.
        Run.type(places, R.id.txtPlacesFilter, "ARABIA");
        assertEquals(1, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);

        // The picked place comes back under "data" with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
        LocationData picked = shadowOf(places).getResultIntent().getParcelableExtra("data");
        assertEquals("Mall of Arabia", picked.getName());
        assertEquals(21.6326, picked.getLatitude(), 1e-6);
    }

    @Test
    public void searchShowsFavoritesAndRecentThenReturnsThePickedPredictionWithItsDetails() throws Exception {
        Part1Steps.signedInHome(ServerJobs.newMobile());
        save(true, "Home", 21.5, 39.2);
        save(false, "Gym", 21.55, 39.15);
        // as the dropoff screen starts it
        Activity search = Run.open(new Intent(App.getInstance(), SearchActivity.class).putExtra("location", jeddah).putExtra("type", 2));
        ListView saved = search.findViewById(R.id.listHistoryFavorites);
        // Waits for the saved list to reach four entries, then checks both seeded names are shown.
        Run.until(() -> saved.getCount() == 4);
        assertTrue(AppStart.visibleTexts(saved).containsAll(java.util.List.of("Home", "Gym")));
        // another screen over it and back: the search comes back from the back stack with a new view
        FragmentManager fm = ((FragmentActivity) search).getSupportFragmentManager();
        // An empty fragment replaces the content on the back stack and is popped at once; typing
        // and predictions below must still work on the recreated view.
        fm.beginTransaction().replace(R.id.content, new Fragment()).addToBackStack(null).commit();
        fm.executePendingTransactions();
        fm.popBackStackImmediate();

        Run.type(search, R.id.address, "mall");
        ListView predictions = search.findViewById(R.id.list);
        Run.until(() -> predictions.getCount() == 2);
        // Picking the first prediction finishes the screen; its latitude 21.6271 comes from the
        // prediction's details.
        predictions.performItemClick(predictions.getChildAt(0), 0, 0);
        Run.until(search::isFinishing);

        Intent result = shadowOf(search).getResultIntent();
        LocationData picked = result.getParcelableExtra("data");
        assertEquals(21.6271, picked.getLatitude(), 1e-6);
        // The type 2 passed in comes back unchanged; the default 0 would show it missing.
        assertEquals(2, result.getIntExtra("type", 0));
    }
}
