/*
 * Runs as a chain of callbacks. onCreate binds the list and asks LocationHelper for one fix;
 * onLocation reverse-geocodes that fix and puts the result at index 0; only then does searchNearby
 * append nearby places, so the current address always stays first. poiItems is the list the
 * adapter shows, and each callback changes it and then notifies. A tap on a row's child view
 * builds the result from poiItems at that position.
 */
package com.evdeza.rlqb.biz.task;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.biz.common.callback.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place near the current position. The first row is the reverse-geocoded current address
 * (poi id "regeo"), the others come from a POI search around it. A row tap highlights the row; its
 * select button returns the place as RESULT_OK with the String extras street, district, city, lng,
 * lat and address (MessageReportActivity starts it with request code 4).
 */
public class PoiListActivity extends AppCompatActivity {
    @BindView(R.id.lt_tv_title)
    TextView ltTvTitle;
    @BindView(R.id.apl_rv_list)
    RecyclerView aplRvList;

    private PoiItemAdapter adapter;
    /**
     * Given to the adapter in onCreate; every callback adds to this same instance and then
     * notifies the adapter.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private LocationHelper locationHelper;
    /**
     * Street of the current position, from the reverse geocode. POI rows use their own address.
     */
    private String street = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_list);
        ButterKnife.bind(this);
        ltTvTitle.setText("选择位置");
        adapter = new PoiItemAdapter(this, R.layout.item_poi, poiItems);
        aplRvList.setLayoutManager(new LinearLayoutManager(this));
        aplRvList.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Selection only changes the highlight. notifyDataSetChanged redraws every row, so the
            // row selected before loses its highlight.
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        });
        // Positions here index poiItems directly, which works because the list and the adapter
        // rows change together.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> selectPlace(poiItems.get(position)));
        locationHelper = LocationHelper.create(this);
        locationHelper.locateOnce(this::onLocation);
    }

    @OnClick({R.id.lt_iv_back})
    public void onClick() {
        finish();
    }

    private void onLocation(AMapLocation location) {
        // On failure the helper stays alive until onDestroy and the list stays empty; there is no
        // retry.
        if (location == null || location.getErrorCode() != 0) {
            Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Released after the first good fix and set to null so that onDestroy does not destroy it
        // again.
        locationHelper.destroy();
        locationHelper = null;
        LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                String city = "";
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    // The id "regeo" marks this row for selectPlace; its title and snippet both
                    // hold the formatted address.
                    PoiItem current = new PoiItem("regeo", point, address.getFormatAddress(), address.getFormatAddress());
                    current.setCityName(address.getCity());
                    current.setAdName(address.getDistrict());
                    if (address.getStreetNumber() != null) {
                        // If the address has no street number, street stays "" and the current row
                        // returns an empty street.
                        street = address.getStreetNumber().getStreet();
                    }
                    // Passed on to narrow the nearby search; it stays "" when the reverse geocode
                    // failed.
                    city = address.getCity();
                    poiItems.add(0, current);
                    adapter.notifyDataSetChanged();
                }
                // The nearby places follow the current address, also when it could not be found.
                searchNearby(point, city);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // Asynchronous query within 200 metres of the fix; the answer arrives in
        // onRegeocodeSearched above.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }

    /**
     * Searches places within 1 km of the point and appends them after the current address.
     */
    private void searchNearby(LatLonPoint point, String city) {
        // The keyword and type are empty, so places are chosen by the bound set below rather than
        // by name.
        PoiSearch.Query query = new PoiSearch.Query("", "", city);
        // Only the first page is requested, so at most 20 places follow the current address.
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(point, 1000));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // A failed or empty search leaves the list as it was, holding at most the current
                // address.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
                    poiItems.addAll(result.getPois());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Returns the place to the caller. Coordinates go as text, since the caller reads every extra
     * with getStringExtra.
     */
    private void selectPlace(PoiItem item) {
        boolean current = "regeo".equals(item.getPoiId());
        Intent intent = new Intent();
        // The current row takes its street from the reverse geocode; a POI row sends its snippet
        // instead.
        intent.putExtra("street", current ? street : item.getSnippet());
        intent.putExtra("district", item.getAdName());
        intent.putExtra("city", item.getCityName());
        intent.putExtra("lng", String.valueOf(item.getLatLonPoint().getLongitude()));
        intent.putExtra("lat", String.valueOf(item.getLatLonPoint().getLatitude()));
        // POI rows join city, district, snippet and title with no separator: city "A", district
        // "B", snippet "C" and title "D" give "ABCD". The current row's title is already the whole
        // formatted address.
        intent.putExtra("address", current ? item.getTitle()
                : item.getCityName() + item.getAdName() + item.getSnippet() + item.getTitle());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Non-null only when no good fix ever arrived, because onLocation clears it after one.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }
}
