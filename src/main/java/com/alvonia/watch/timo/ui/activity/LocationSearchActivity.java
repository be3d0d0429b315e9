/*
 * Looks up a typed place name by forward geocoding and returns the chosen result's coordinates to
 * the caller as an activity result. A tap on the search button starts an asynchronous query.
 * onGeocodeSearched then refills two parallel lists: the address objects in mAddresses and their
 * formatted text in the adapter. onItemClick reads the tapped position back from mAddresses.
 * Callers read the result Intent through parseLat and parseLng, so the extra keys can stay
 * private.
 */
package com.alvonia.watch.timo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地点：输入地名，查出的地址列表中点选一项，把它的经纬度返回给围栏编辑页
 */
public class LocationSearchActivity extends BaseActivity implements View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener, AdapterView.OnItemClickListener {
    /**
     * Extra keys for the result Intent; they are written in onItemClick and read only by parseLat
     * and parseLng.
     */
    private static final String KEY_LAT = "key_lat";
    private static final String KEY_LNG = "key_lng";

    private EditText mEtKeyword;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept index for index with the adapter's rows, so a list position maps to its address; both
     * are always cleared and refilled together.
     */
    private List<GeocodeAddress> mAddresses = new ArrayList<>();
    private GeocodeSearch mGeocodeSearch;

    /**
     * Returns the default 0 when the extra is missing; data itself must be non-null.
     */
    public static double parseLat(Intent data) {
        return data.getDoubleExtra(KEY_LAT, 0);
    }

    public static double parseLng(Intent data) {
        return data.getDoubleExtra(KEY_LNG, 0);
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_search;
    }

    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        setMyTitle(getString(R.string.location_search_title));
        mEtKeyword = (EditText) findViewById(R.id.et_keyword);
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.lv_result);
        listView.setAdapter(mAdapter);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setOnItemClickListener(this);
        // The listener is set before any query can be sent, so every result reaches
        // onGeocodeSearched.
        mGeocodeSearch = new GeocodeSearch(mContext);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void onInitListener() {
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String keyword = getText(mEtKeyword);
        // An empty keyword sends no query and leaves the current list as it is.
        if (!keyword.isEmpty()) {
            mGeocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(keyword, ""));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Both lists are cleared before the code is checked, so a failed or empty search leaves
        // the list empty and the empty view shows.
        mAddresses.clear();
        mAdapter.clear();
        // Only rCode 1000 is handled as a result; any other code, a null result or a null address
        // list ends with both lists empty.
        if (rCode == 1000 && result != null && result.getGeocodeAddressList() != null) {
            for (GeocodeAddress address : result.getGeocodeAddressList()) {
                mAddresses.add(address);
                mAdapter.add(address.getFormatAddress());
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mAddresses directly, because both lists were filled in the same
        // order in onGeocodeSearched.
        GeocodeAddress address = mAddresses.get(position);
        Intent data = new Intent();
        data.putExtra(KEY_LAT, address.getLatLonPoint().getLatitude());
        data.putExtra(KEY_LNG, address.getLatLonPoint().getLongitude());
        // RESULT_OK carries the coordinates back, and finish returns to the caller.
        setResult(RESULT_OK, data);
        finish();
    }
}
