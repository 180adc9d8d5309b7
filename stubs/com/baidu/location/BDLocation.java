// Stand-in for the Baidu location SDK's BDLocation (obfuscated method names): one location fix.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(double latitude, double longitude, int locType, String province, String city,
            String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** getLatitude */
    public double d() {
        return latitude;
    }

    /** getLongitude */
    public double e() {
        return longitude;
    }

    /** getLocType: 161 is a network fix with an address. */
    public int m() {
        return locType;
    }

    /** getCity */
    public String t() {
        return city;
    }

    /** getDistrict */
    public String u() {
        return district;
    }

    /** getProvince */
    public String w() {
        return province;
    }
}
