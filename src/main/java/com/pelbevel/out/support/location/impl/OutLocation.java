/*
 * Plain value holder that LocationHelper fills from a successful Tencent fix: latitude, longitude,
 * accuracy in metres, and address parts from nation down to street number. The class has setters
 * only, and each one stores its argument unchanged. No defaults are set, so unset strings stay
 * null and unset numbers stay 0.
 */
package com.pelbevel.out.support.location.impl;

public class OutLocation {
    private String nation;//国家
    private String province;//省
    private String city;//市
    private String district;//区
    private String town;//镇
    private String village;//村
    private String street;//街
    private String streetNo;//街号
    /**
     * Copied unchanged from the Tencent location; LocationHelper also caches this value and
     * longitude in RequestUtils.
     */
    private double latitude;// 纬度
    private double longitude;// 经度
    /**
     * 精度，单位米
     */
    private double accuracy;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }
}
