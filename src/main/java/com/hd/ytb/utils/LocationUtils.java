/*
 * Starts a Baidu SDK location request and hands the first result it receives to a caller-supplied
 * callback. startLocation builds the options, creates a LocationClient on the application context
 * and registers an anonymous listener before starting the client. When a result arrives, the
 * listener dismisses the dialog through DialogUtil, logs the result type and the address fields,
 * stops the client, and then passes the values to MyLocationListener.onLocation.
 */
package com.hd.ytb.utils;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hd.ytb.app.MyApp;

public class LocationUtils {


    /**
     * Each call creates its own client and listener, so two overlapping calls run two separate
     * requests and each calls its own callback.
     */
    public static void startLocation(final MyLocationListener myLocationListener) {
        LocationClientOption option = new LocationClientOption();
        // 高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        // With a 1000 ms span the SDK would keep repeating requests, but the listener calls stop
        // after its first result.
        option.setScanSpan(1000);// 设置发起连续定位请求的间隔，单位ms
        option.setIsNeedAddress(true);// 设置是否需要地址信息
        option.setOpenGps(true);// 设置是否使用gps
        option.setIsNeedLocationDescribe(true);// 是否需要位置描述信息
        option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位SDK的进程
        // The client takes the application context from MyApp rather than a caller's Activity.
        final LocationClient locationClient = new LocationClient(MyApp.getAppContext());
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                DialogUtil.dismissDialog();
                // These branches only log the result type and none of them returns early, so
                // failure results still go on to the field reads and to the callback.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                    Lg.d("GPS定位结果");
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    Lg.d("网络定位结果");
                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    Lg.d("离线定位结果");
                } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    Lg.d("服务端网络定位失败");
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    Lg.d("网络不同导致定位失败，请检查网络是否通畅");
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    Lg.d("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                Lg.d("latitude:" + latitude + ";longitude:" + longitude);
                String addressStr = bdLocation.getAddrStr();
                Lg.d("addressStr：" + addressStr);
                String province = bdLocation.getProvince();
                Lg.d("province：" + province);
                String city = bdLocation.getCity();
                Lg.d("city：" + city);
                String district = bdLocation.getDistrict();
                Lg.d("district：" + district);
                Address address = bdLocation.getAddress();
                // The Address object from getAddress is dereferenced directly for street and
                // streetNumber.
                String street = address.street;
                Lg.d("street:" + street);
                String streetNumber = address.streetNumber;
                Lg.d("streetNumber:" + streetNumber);
                String locationDescribe = bdLocation.getLocationDescribe();
                Lg.d("locationDescribe:" + locationDescribe);
                // The description is stripped of every "在" and "附近" substring, and a null
                // description is passed through unchanged.
                if (locationDescribe != null) {
                    locationDescribe = locationDescribe.replace("在", "").replace("附近", "");
                }
                // The client is stopped before the callback runs, so the callback runs after no
                // further requests have been made.
                locationClient.stop();
                // Longitude is passed before latitude, which is the reverse of the order logged
                // above, so callers must match this parameter order.
                myLocationListener.onLocation(longitude, latitude, addressStr, province, city, district, street, streetNumber, locationDescribe);
            }
        });

        // The listener is registered before start, so it is already in place for the first result.
        locationClient.start();
    }

    /**
     * Receives one location result, and any of the string arguments may be null if the SDK left
     * that field unset.
     */
    public interface MyLocationListener {
        public void onLocation(double longitude, double latitude,
                               String addressStr, String province, String city, String district, String street, String streetNumber, String locationDescribe);
    }

}
