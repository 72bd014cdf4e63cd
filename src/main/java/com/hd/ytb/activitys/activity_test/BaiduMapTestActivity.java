/*
 * Shows the device position on a Baidu map: locating runs once during setup and again on each
 * button press. Each location callback writes the address text, drops a marker and moves the map
 * center to the new point. The activity forwards its onResume, onPause and onDestroy to the
 * MapView, which the Baidu map view needs in order to manage its own rendering.
 */
package com.hd.ytb.activitys.activity_test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.LocationUtils;

public class BaiduMapTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are set in initView, and location() and the lifecycle methods use them, so those
     * calls depend on initView having run first.
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    private Button btnStart;
    private TextView textLocation;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_baidumap_test;
    }

    @Override
    public void initView() {
        mapView = (MapView) findViewById(R.id.mapView);
        // The map controller is taken once here and reused by every location callback to add
        // markers and move the map center.
        baiduMap = mapView.getMap();

        btnStart = (Button) findViewById(R.id.btn_start);
        textLocation = (TextView) findViewById(R.id.text_location);
    }

    @Override
    public void initEvent() {
        btnStart.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Starts the first fix during setup; it relies on textLocation and baiduMap already being
        // set by initView.
        location();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                location();
                break;
        }
    }


    private void location() {
        // The progress dialog is dismissed only inside onLocation, so it stays up until a fix
        // arrives.
        DialogUtil.showProgressDialog(BaiduMapTestActivity.this);
        LocationUtils.startLocation(new LocationUtils.MyLocationListener() {
            @Override
            public void onLocation(double longitude, double latitude, String addressStr, String province, String city, String district, String street, String streetNumber, String locationDescribe) {
                DialogUtil.dismissDialog();
                textLocation.setText(addressStr + "\n" + locationDescribe);

                // LatLng takes latitude first, while the callback delivers longitude first, hence
                // the swapped argument order here.
                LatLng point = new LatLng(latitude, longitude);
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.atlases_detail_iamge_check);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                // Markers from earlier fixes are never cleared, so pressing the button twice
                // leaves two markers on the map.
                baiduMap.addOverlay(option);
                // Only the target is set on this status, so the update recenters the map on the
                // new point.
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(point)
                        .build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                baiduMap.setMapStatus(mMapStatusUpdate);

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is torn down together with the activity, after the base class has handled
        // onDestroy.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
