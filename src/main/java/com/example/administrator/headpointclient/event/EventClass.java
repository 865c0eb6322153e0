/*
 * Collects small payload classes as static nested types, so callers can pass location results,
 * picked addresses, goods details, cart changes, payment codes, refresh and scroll signals, and
 * download or crop results as single objects. All of them except ProvincesEvent take their values
 * through a constructor into public mutable fields. ProvincesEvent uses private fields with
 * setters and the default constructor instead. None of them validates anything, so nulls and empty
 * strings pass through unchanged. Every address type keeps its coordinates as strings.
 */
package com.example.administrator.headpointclient.event;

import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;

/**
 * The outer class has no members of its own and only groups the nested types.
 */
public class EventClass {

    /**
     * The success flag travels beside the Baidu location object, and the class never checks the
     * two against each other.
     */
    public static class LocationEvent {
        public BDLocation bdLocation;
        public boolean isSucceed;

        public LocationEvent(BDLocation bdLocation, boolean isSucceed) {
            this.bdLocation = bdLocation;
            this.isSucceed = isSucceed;
        }
    }
    /**
     * Same shape as LocationEvent, but for an AMap location result.
     */
    public static class LocationGaodeEvent {
        public AMapLocation aMapLocation;
        public boolean isSucceed;

        public LocationGaodeEvent(AMapLocation aMapLocation, boolean isSucceed) {
            this.aMapLocation = aMapLocation;
            this.isSucceed = isSucceed;
        }
    }

    /**
     * This class and SelectAddress have identical fields, but they are distinct types, so a type
     * check on one never matches an instance of the other.
     */
    public static class GaodeSelectAddress{
        public String address;
        public String latitude;
        public String longitude;

        public GaodeSelectAddress(String address, String latitude, String longitude) {
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
    public static class SelectAddress {
        public String address;
        public String latitude;
        public String longitude;

        public SelectAddress(String address, String latitude, String longitude) {
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Weight and value stay as unparsed strings, so converting them is left to whoever receives
     * the event.
     */
    public static class GoodsDescribeEvent {
        public String describe;
        public String weight;
        public String value;

        public GoodsDescribeEvent(String describe, String weight, String value) {
            this.describe = describe;
            this.weight = weight;
            this.value = value;
        }
    }

    /**
     * There is no constructor taking values, so an instance starts empty and is filled through
     * setters. Any id or name never set stays null.
     */
    public static class ProvincesEvent {
        private String provinceId;
        private String cityId;
        private String districtId;
        private String district;
        private String province;
        private String city;

        public String getDistrictId() {
            return districtId;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    /**
     * Besides the address and its coordinates, this carries the contact's mobile, name, gender and
     * door number, all as strings.
     */
    public static class SelectStartAddress {
        public String startAddress;
        public String startLat;
        public String startLng;
        public String startMobile;
        public String startName;
        public String startGender;
        public String startDoorNum;

        public SelectStartAddress(String startAddress, String startLat, String startLng, String startMobile, String startName, String startGender, String startDoorNum) {
            this.startAddress = startAddress;
            this.startLat = startLat;
            this.startLng = startLng;
            this.startMobile = startMobile;
            this.startName = startName;
            this.startGender = startGender;
            this.startDoorNum = startDoorNum;
        }
    }

    /**
     * In the constructor, endCityId sits between endLng and endMobile, and every argument is a
     * String, so a swapped argument still compiles.
     */
    public static class SelectEndAddress {
        public String endAddress;
        public String endLat;
        /**
         * This event also carries endCityId, which the start event lacks.
         */
        public String endLng;
        public String endCityId;
        public String endMobile;
        public String endName;
        public String endGender;
        public String endDoorNum;

        public SelectEndAddress(String endAddress, String endLat, String endLng, String endCityId, String endMobile, String endName, String endGender, String endDoorNum) {
            this.endAddress = endAddress;
            this.endLat = endLat;
            this.endLng = endLng;
            this.endCityId = endCityId;
            this.endMobile = endMobile;
            this.endName = endName;
            this.endGender = endGender;
            this.endDoorNum = endDoorNum;
        }
    }

    /**
     * The price is a double, while shopId and type are ints.
     */
    public static class SelectRedPageEvent {
        public int shopId;
        public double price;
        public int type;

        public SelectRedPageEvent(int shopId, double price, int type) {
            this.shopId = shopId;
            this.price = price;
            this.type = type;
        }
    }

    /**
     * The item count num is a string, like id and sku.
     */
    public static class AddShopCarEvent{
        public String id;
        public String sku;
        public String num;

        public AddShopCarEvent(String id, String sku, String num) {
            this.id = id;
            this.sku = sku;
            this.num = num;
        }
    }

    /**
     * Carries a single boolean for the cart's visibility.
     */
    public static class ShopCarVisibilityEvent {
        public boolean isVisibility;

        public ShopCarVisibilityEvent(boolean isVisibility) {
            this.isVisibility = isVisibility;
        }
    }

    public static class WechatBindPhone {
        public String unionid;
        public String nickName;

        public WechatBindPhone(String unionid, String nickName) {
            this.unionid = unionid;
            this.nickName = nickName;
        }
    }

    /**
     * The constructor takes five strings in a row before the int addressId, so swapping any two of
     * them still compiles.
     */
    public static class SelectAddressEvent {
        public String address;
        public String name;
        public String gender;
        public String mobile;
        public String doorNum;
        public int addressId;
        public String lat;
        public String lng;

        public SelectAddressEvent(String address, String name, String gender, String mobile, String doorNum, int addressId, String lat, String lng) {
            this.address = address;
            this.name = name;
            this.gender = gender;
            this.mobile = mobile;
            this.doorNum = doorNum;
            this.addressId = addressId;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * Carries only an integer code, and no meaning for its values is defined here.
     */
    public static class WechatPayEvent {
        public int code;

        public WechatPayEvent(int code) {
            this.code = code;
        }
    }

    public static class HomeRefreshEvent {
        public int type;

        public HomeRefreshEvent(int type) {
            this.type = type;
        }
    }

    /**
     * Holds both a progress value and a file path in one event.
     */
    public static class DownLoadOKEvent {
        public int progress;
        public String filePath;

        public DownLoadOKEvent(int progress, String filePath) {
            this.progress = progress;
            this.filePath = filePath;
        }
    }

    /**
     * The constructor order is lat, lng, then address, which differs from SelectAddress, where the
     * address comes first.
     */
    public static class AddressSearchEvent {
        public String lat;
        public String lng;
        public String address;

        public AddressSearchEvent(String lat, String lng, String address) {
            this.lat = lat;
            this.lng = lng;
            this.address = address;
        }
    }

    /**
     * Carries a single integer flag.
     */
    public static class Scroll {
        public int flag;

        public Scroll(int flag) {
            this.flag = flag;
        }
    }

    /**
     * Carries the Uri of the cropped image.
     */
    public static class CropEvent {
        public Uri uri;

        public CropEvent(Uri uri) {
            this.uri = uri;
        }
    }

}
