// Stand-in for the Baidu location SDK (a location device that can't be had here):
// one location fix and how it was obtained (the Type* codes).
package com.baidu.location;

public class BDLocation {

    /**
     * The codes run from 1 to 6 here, while the Baidu SDK uses 61, 161, 66, 167, 63 and 62.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    /**
     * Nothing sets these fields, so the getters give 0 or null.
     */
    private int locType;
    private double latitude;
    private double longitude;
    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String locationDescribe;
    private final Address address = new Address();

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public Address getAddress() {
        return address;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
