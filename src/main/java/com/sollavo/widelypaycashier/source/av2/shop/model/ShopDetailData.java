/*
 * Holds one shop's detail record as plain mutable properties: ids, names and codes for its
 * location, contact text, logo and image fields, a set of integer flags and counters, and a list
 * of photos. Each property has a getter and a setter that read or write the field directly, with
 * no checks or conversion. The one derived view is getShopPhotos. It sorts the stored photo list
 * in place and copies up to three photos into fixed array slots, chosen by their type code. The
 * class is Serializable, so instances can be written with Java serialization, provided the photo
 * list and its elements can be too.
 */
package com.sollavo.widelypaycashier.source.av2.shop.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a property changes it, and reading an instance serialized before the change then fails.
 */
public class ShopDetailData implements Serializable {

    /**
     * Numeric properties are primitive ints, so a value that is never set reads as 0 rather than
     * null. Callers cannot tell an absent id from a real 0.
     */
    private int shopId;
    private String shopName;
    private int countryId;
    private int areaId;
    private int provinceId;
    private int cityId;
    private int cityAreaId;
    private int bcId;
    private String address;
    private String tel;
    private String styleCooking;
    /**
     * This and the later int flags and limits are stored as given, with no range check, so any int
     * value is accepted here.
     */
    private int cooperation;
    private int industry;
    private int shopType;
    private String bookPhone;
    private String logo;
    private String mlogo;
    private String tlogo;
    /**
     * Image, email, description, services, traffic and defineShopId are typed Object, so any value
     * is kept as is. Callers must check its runtime type before casting.
     */
    private Object bgImage;
    private Object mbgImage;
    private Object tbgImage;
    private int appPay;
    private Object email;
    private Object description;
    private int state;
    private Object services;
    private String cservices;
    /**
     * Coordinates are kept as text, so numeric use needs parsing by the caller, which fails on an
     * empty or malformed value.
     */
    private String longitude;
    private String latitude;
    private int manageShopId;
    private Object traffic;
    private String shopHours;
    private int enableWaimai;
    private int orderDistanceLimit;
    private Object defineShopId;
    private int queuingTotal;
    private int disFlag;
    private int tiyandian;
    private int dianpingId;
    private int forever;
    private int memFunc;
    private int linQu;
    private int attenActive;
    private int offInvalid;
    private String clientManager;
    private int mallId;
    /**
     * Dates and times here and in lastTime are raw strings with no parsing or format check.
     */
    private String createDate;
    private int shareFlag;
    private int maxWaitLimit;
    private int alipayKoubei;
    private String lastTime;
    private String location;
    private int cityCode;
    private int provinceCode;
    private int cityAreaCode;
    private String cityAreaName;
    private int blocId;
    private int blocBrandId;
    private String countryName;
    private String provinceName;
    private String cityName;
    private String bcName;
    /**
     * May be null or empty, and getShopPhotos handles both; otherwise getShopPhotos reorders this
     * list in place.
     */
    private List<ShopPhotoBean> shopDoorAndEnvPhoto;


    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCityAreaId() {
        return cityAreaId;
    }

    public void setCityAreaId(int cityAreaId) {
        this.cityAreaId = cityAreaId;
    }

    public int getBcId() {
        return bcId;
    }

    public void setBcId(int bcId) {
        this.bcId = bcId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getStyleCooking() {
        return styleCooking;
    }

    public void setStyleCooking(String styleCooking) {
        this.styleCooking = styleCooking;
    }

    public int getCooperation() {
        return cooperation;
    }

    public void setCooperation(int cooperation) {
        this.cooperation = cooperation;
    }

    public int getIndustry() {
        return industry;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public String getBookPhone() {
        return bookPhone;
    }

    public void setBookPhone(String bookPhone) {
        this.bookPhone = bookPhone;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMlogo() {
        return mlogo;
    }

    public void setMlogo(String mlogo) {
        this.mlogo = mlogo;
    }

    public String getTlogo() {
        return tlogo;
    }

    public void setTlogo(String tlogo) {
        this.tlogo = tlogo;
    }

    public Object getBgImage() {
        return bgImage;
    }

    public void setBgImage(Object bgImage) {
        this.bgImage = bgImage;
    }

    public Object getMbgImage() {
        return mbgImage;
    }

    public void setMbgImage(Object mbgImage) {
        this.mbgImage = mbgImage;
    }

    public Object getTbgImage() {
        return tbgImage;
    }

    public void setTbgImage(Object tbgImage) {
        this.tbgImage = tbgImage;
    }

    public int getAppPay() {
        return appPay;
    }

    public void setAppPay(int appPay) {
        this.appPay = appPay;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getServices() {
        return services;
    }

    public void setServices(Object services) {
        this.services = services;
    }

    public String getCservices() {
        return cservices;
    }

    public void setCservices(String cservices) {
        this.cservices = cservices;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getManageShopId() {
        return manageShopId;
    }

    public void setManageShopId(int manageShopId) {
        this.manageShopId = manageShopId;
    }

    public Object getTraffic() {
        return traffic;
    }

    public void setTraffic(Object traffic) {
        this.traffic = traffic;
    }

    public String getShopHours() {
        return shopHours;
    }

    public void setShopHours(String shopHours) {
        this.shopHours = shopHours;
    }

    public int getEnableWaimai() {
        return enableWaimai;
    }

    public void setEnableWaimai(int enableWaimai) {
        this.enableWaimai = enableWaimai;
    }

    public int getOrderDistanceLimit() {
        return orderDistanceLimit;
    }

    public void setOrderDistanceLimit(int orderDistanceLimit) {
        this.orderDistanceLimit = orderDistanceLimit;
    }

    public Object getDefineShopId() {
        return defineShopId;
    }

    public void setDefineShopId(Object defineShopId) {
        this.defineShopId = defineShopId;
    }

    public int getQueuingTotal() {
        return queuingTotal;
    }

    public void setQueuingTotal(int queuingTotal) {
        this.queuingTotal = queuingTotal;
    }

    public int getDisFlag() {
        return disFlag;
    }

    public void setDisFlag(int disFlag) {
        this.disFlag = disFlag;
    }

    public int getTiyandian() {
        return tiyandian;
    }

    public void setTiyandian(int tiyandian) {
        this.tiyandian = tiyandian;
    }

    public int getDianpingId() {
        return dianpingId;
    }

    public void setDianpingId(int dianpingId) {
        this.dianpingId = dianpingId;
    }

    public int getForever() {
        return forever;
    }

    public void setForever(int forever) {
        this.forever = forever;
    }

    public int getMemFunc() {
        return memFunc;
    }

    public void setMemFunc(int memFunc) {
        this.memFunc = memFunc;
    }

    public int getLinQu() {
        return linQu;
    }

    public void setLinQu(int linQu) {
        this.linQu = linQu;
    }

    public int getAttenActive() {
        return attenActive;
    }

    public void setAttenActive(int attenActive) {
        this.attenActive = attenActive;
    }

    public int getOffInvalid() {
        return offInvalid;
    }

    public void setOffInvalid(int offInvalid) {
        this.offInvalid = offInvalid;
    }

    public String getClientManager() {
        return clientManager;
    }

    public void setClientManager(String clientManager) {
        this.clientManager = clientManager;
    }

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public int getMaxWaitLimit() {
        return maxWaitLimit;
    }

    public void setMaxWaitLimit(int maxWaitLimit) {
        this.maxWaitLimit = maxWaitLimit;
    }

    public int getAlipayKoubei() {
        return alipayKoubei;
    }

    public void setAlipayKoubei(int alipayKoubei) {
        this.alipayKoubei = alipayKoubei;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getCityAreaCode() {
        return cityAreaCode;
    }

    public void setCityAreaCode(int cityAreaCode) {
        this.cityAreaCode = cityAreaCode;
    }

    public String getCityAreaName() {
        return cityAreaName;
    }

    public void setCityAreaName(String cityAreaName) {
        this.cityAreaName = cityAreaName;
    }

    public int getBlocId() {
        return blocId;
    }

    public void setBlocId(int blocId) {
        this.blocId = blocId;
    }

    public int getBlocBrandId() {
        return blocBrandId;
    }

    public void setBlocBrandId(int blocBrandId) {
        this.blocBrandId = blocBrandId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBcName() {
        return bcName;
    }

    public void setBcName(String bcName) {
        this.bcName = bcName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object,
     * and any getShopPhotos call will have re-sorted it.
     */
    public List<ShopPhotoBean> getShopDoorAndEnvPhoto() {
        return shopDoorAndEnvPhoto;
    }

    /**
     * Keeps the caller's list by reference. Because getShopPhotos sorts that same list, it must
     * support element replacement, and the caller sees its order change.
     */
    public void setShopDoorAndEnvPhoto(List<ShopPhotoBean> shopDoorAndEnvPhoto) {
        this.shopDoorAndEnvPhoto = shopDoorAndEnvPhoto;
    }


    /**
     * Slot 0: first photo of type 13; slots 1 and 2: the first two photos of type 14.
     */
    public ShopPhotoBean[] getShopPhotos() {
        // There are always three slots; a slot with no matching photo stays null, so callers must
        // null-check each entry.
        ShopPhotoBean[] photoBeanArray = new ShopPhotoBean[3];

        // A null or empty list yields three null slots and leaves the list untouched.
        if (shopDoorAndEnvPhoto == null || shopDoorAndEnvPhoto.isEmpty()) {
            return photoBeanArray;
        }
        // The sort by ShopPhotoBean's natural order decides which photos count as first. It
        // changes the stored list for every later reader, and needs every element to be non-null
        // and mutually comparable.
        Collections.sort(shopDoorAndEnvPhoto);
        // Counts type-14 photos taken so far; slots 1 and 2 are the only places for them, so it
        // stops at 2.
        int numOfEnvIcons = 0;
        for (ShopPhotoBean image : shopDoorAndEnvPhoto) {
            // The null check keeps only the earliest type-13 photo in sorted order, and later ones
            // are skipped.
            if (image.getType() == 13 && photoBeanArray[0] == null) {
                photoBeanArray[0] = image;
            }
            // Each photo has one type, so at most one of the two ifs matches. Example: sorted
            // types 14, 13, 14, 14 put the 13 in slot 0 and the first two 14s in slots 1 and 2,
            // and the last 14 is ignored. With only types 13 and 13, slots 1 and 2 stay null.
            if (image.getType() == 14 && numOfEnvIcons < 2) {
                if (numOfEnvIcons == 0) {
                    photoBeanArray[1] = image;
                } else if (numOfEnvIcons == 1) {
                    photoBeanArray[2] = image;
                }
                // It is incremented only inside the guard, so it never passes 2 and the inner
                // chain needs only the two branches.
                numOfEnvIcons++;
            }
        }
        // A new array is built on each call, so callers may change it freely, but the photo
        // objects in it are shared with the stored list.
        return photoBeanArray;
    }
}
