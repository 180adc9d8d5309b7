// Stand-in for the Baidu location SDK's LocationClientOption (obfuscated method names). The
// stand-in's fix does not depend on these choices; they are kept as given.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean needAddress;
    boolean needLocationDescribe;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    /** setLocationMode */
    public void a(LocationMode mode) {
        this.mode = mode;
    }

    /** setCoorType */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** setScanSpan, in milliseconds */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** setIsNeedAddress */
    public void a(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** setOpenGps */
    public void b(boolean openGps) {
        this.openGps = openGps;
    }

    /** setIsNeedLocationDescribe */
    public void d(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }
}
