/*
 * Tests PoiListActivity, the place picker, using a Geocoder shadow that always returns two fixed
 * places and a GPS last-known location set in setUp. The list is expected to hold three rows: the
 * current place first, then the geocoder's two places. Picking one finishes the screen with
 * RESULT_OK and an intent whose extras hold the street, district, city, coordinates and place
 * text. With no location available the screen shows a failure toast and an empty list.
 */
package com.evdeza.rlqb.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdeza.rlqb.Backend;
import com.evdeza.rlqb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Choosing a report's place: the current address first, then the places near it; the chosen one goes back as text. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PoiListActivityTest.ShadowPlaces.class)
public class PoiListActivityTest {

    /** A geocoder that knows two places (Robolectric's keeps its results per instance). */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        /**
         * Geocoder.isPresent always reports true under this shadow.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the queried coordinates and returns the same two places, cut to maxResults; a
         * maxResults of 0 gives an empty list.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> places = new ArrayList<>();
            // The first place has no feature name and the second has one, so both row layouts and
            // both returned text forms get checked.
            places.add(place("天津市和平区南京路100号", null, "南京路", "100号", 39.1400, 117.2100));
            places.add(place("天津市和平区南京路120号", "滨江商厦", "南京路", "120号", 39.1405, 117.2106));
            return places.subList(0, Math.min(maxResults, places.size()));
        }

        /**
         * Fills the fields the screen reads: the address line, the feature name, the region
         * levels, and the street and number.
         */
        private static Address place(String line, String name, String street, String number, double lat, double lng) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, line);
            a.setFeatureName(name);
            a.setAdminArea("天津市");
            a.setLocality("天津市");
            a.setSubLocality("和平区");
            a.setThoroughfare(street);
            a.setSubThoroughfare(number);
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }
    }

    private RecyclerView list;

    @Before
    public void setUp() {
        TaskFixture.grantLocation();
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.1400);
        here.setLongitude(117.2100);
        here.setTime(System.currentTimeMillis());
        // The last known GPS fix sits exactly on the first place and is stamped with the current
        // time.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private PoiListActivity open() {
        PoiListActivity activity = Robolectric.buildActivity(PoiListActivity.class).setup().get();
        list = activity.findViewById(R.id.apl_rv_list);
        // Waits for three rows: the current place and the two geocoded places.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theCurrentAddressComesFirstAndIsReturnedWithItsParts() {
        PoiListActivity activity = open();
        assertEquals("天津市和平区南京路100号", ((TextView) row(0).findViewById(R.id.text_title)).getText().toString());
        // Without a feature name, the current place shows its address line as the title and hides
        // the subtitle; row 2 shows its feature name as the title with the address line below.
        assertEquals(View.GONE, row(0).findViewById(R.id.text_title_sub).getVisibility());
        assertEquals("滨江商厦", ((TextView) row(2).findViewById(R.id.text_title)).getText().toString());
        assertEquals("天津市和平区南京路120号", ((TextView) row(2).findViewById(R.id.text_title_sub)).getText().toString());

        Backend.click(row(0).findViewById(R.id.poi_tv_select));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent place = shadowOf(activity).getResultIntent();
        assertEquals("南京路", place.getStringExtra("street"));
        assertEquals("和平区", place.getStringExtra("district"));
        assertEquals("天津市", place.getStringExtra("city"));
        // Coordinates come back as strings of the doubles, so 39.1400 reads 39.14.
        assertEquals("39.14", place.getStringExtra("lat"));
        assertEquals("117.21", place.getStringExtra("lng"));
        assertEquals("天津市和平区南京路100号", place.getStringExtra("address"));
    }

    @Test
    public void aNearbyPlaceIsHighlightedOnTapAndReturnedWithItsFullAddress() {
        PoiListActivity activity = open();
        Backend.click(row(2));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a row highlights only that row: its background becomes colorBanTransparent while
        // row 0 stays white.
        int selected = activity.getResources().getColor(R.color.colorBanTransparent);
        assertEquals(selected, ((ColorDrawable) row(2).findViewById(R.id.poi_item).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.white),
                ((ColorDrawable) row(0).findViewById(R.id.poi_item).getBackground()).getColor());

        Backend.click(row(2).findViewById(R.id.poi_tv_select));

        Intent place = shadowOf(activity).getResultIntent();
        // For the nearby place, street joins thoroughfare and number, and address appends the
        // feature name to the address line.
        assertEquals("南京路120号", place.getStringExtra("street"));
        assertEquals("117.2106", place.getStringExtra("lng"));
        assertEquals("天津市和平区南京路120号滨江商厦", place.getStringExtra("address"));
    }

    @Test
    public void withLocationOffItSaysLocatingFailed() {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Removing the last known fix and disabling both GPS and network leaves the screen nothing
        // to locate with.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        PoiListActivity activity = Robolectric.buildActivity(PoiListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.apl_rv_list)).getAdapter().getItemCount());
    }
}
