/*
 * Carries one merchant registration record: shop identifiers, a settlement bank account,
 * legal-person and business-licence details, food and alcohol licence data, and nested picture and
 * pay-type objects. Every field is private and is read or changed through a getter and setter that
 * return or assign it unchanged, with no checks or conversions, so any validation belongs to the
 * code that fills or reads the object. Several facts appear twice under different names or types,
 * such as shopId and shop_id, and nothing keeps such pairs in step. The outer class and both
 * nested classes implement Serializable, so a whole instance can go through Java serialization.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so Java derives one from the class structure; adding,
 * removing or retyping a field changes that value, and bytes serialized before the change then
 * fail to deserialize with InvalidClassException.
 */
public class BankRegisterInfoData implements Serializable{

    /**
     * Int shop id, independent of the String shop_id declared further down: setShopId(5) leaves
     * getShop_id() at null, and setShop_id("5") leaves getShopId() at 0, so code must set
     * whichever form its reader uses.
     */
    private int shopId; //	int	新增商户的shopID
    /**
     * As an int it reads 0 until set, so an unset value cannot be told apart from an explicit
     * zero.
     */
    private int manageShopId;

    private String account_id; // 账户ID
    private String account_code; // 结算账户编号
    private String bank_id; // 银行编码
    private String bank_name; // 银行名称
    private String account_no; // 开户卡号
    private String account_name; // 开户名称
    /**
     * Text form of the account type; the int accountType further down is a separate field, and
     * neither setter touches the other.
     */
    private String account_type; // 账户类型
    /**
     * Only the value 1 has a stated meaning; an unset instance reads 0, so a 0 here means either
     * never set or some other class, and this object alone cannot tell which.
     */
    private int account_class; // 1为对公
    private String branch_code; // 支行号
    private String branch_name; // 支行名称
    /**
     * Numeric province code kept apart from province_name, and account_city likewise apart from
     * city_name; changing a code does not change its name, so a caller updating a location should
     * set both.
     */
    private int account_province; // 开户省
    private String city_name;
    private String province_name;
    private int account_city; // 开户市
    private String contact_line; // 联系行号
    /**
     * This code is text, so the identity card is the String "0"; artificialCredentialType below is
     * an int with its own numbering, where the resident identity card is 1, so values cannot be
     * copied between the two as they are.
     */
    private String id_card_type; // 0表示身份证
    private String id_card; // 身份证号码
    private String merchant_name; // 商户名
    private String merchant_short_name; // 商户描述，绑定服务号后发送模板接口消息模版内容
    private String merchant_type; // 商户类型
    private String address; // 详细地址
    private String link_man; // 联系人
    private String link_man_phone; // 联系人手机号码
    /**
     * Uses the same text code as id_card_type but is stored separately, so the two document types
     * can hold different values.
     */
    private String legal_id_type; // 0表示身份证，
    /**
     * legal_id_card and legal_name overlap in meaning with artificialCredentialId and
     * artificialPersonName, yet they are separate fields; filling one set leaves the other null.
     */
    private String legal_id_card; // 法定人身份证
    private String legal_name; // 法人姓名
    /**
     * Licence number in snake_case form; businessLicenceNumber holds its own copy, and neither
     * setter updates the other.
     */
    private String business_license_no; // 营业执照号
    private String legal_person;
    /**
     * Both dates are plain strings: no format is parsed or enforced, and nothing checks that the
     * start comes before the end.
     */
    private String legal_start_date; // 开始时间
    private String legal_end_date; // 结束时间
    private String imageToken;
    /**
     * No initializer, so this is null until setPicture_list is called; check getPicture_list() for
     * null before calling its getters.
     */
    private PictureListBean picture_list;

    /**
     * Free-form text; the class assigns it nowhere except setUpdateTime.
     */
    private String updateTime;

    /**
     * Null until set, like picture_list; PayTypeBean carries two strings whose meaning is not
     * fixed in this code.
     */
    private PayTypeBean pay_type;

    private String businessLicenceName; //esString 否 营业执照名称
    private String businessLicenceNumber; //esString 否 营业执照号
    /**
     * Image entries here and in the other licence and credential groups are held as strings, not
     * as image data, and nothing checks their content.
     */
    private String businessLicenceFront; //esString 否 营业执照正面
    private String businessLicenceFrontWater; //esString 否 营业执照正面水印
    private String businessLicenceAddress; //否 营业执照地址
    private String businessLicenceScope; //esString 否 营业执照经营范围
    /**
     * Validity period kept as unparsed text, so expiry is neither computed nor compared anywhere
     * in this class.
     */
    private String businessLicenceValid; //esString 否 营业执照有效期

    private String artificialPersonName;
    /**
     * An unset instance reads 0, which matches none of codes 1 to 7, and
     * setArtificialCredentialType accepts any int, so a range check has to happen in the caller.
     */
    private int artificialCredentialType; //esInt 是 证件类型：1:居民身份证; 2:护照; 3:港澳居住证通行证; 4:港澳居住证; 5:台湾居民来往大陆通行证; 6:台湾居民居住证; 7:其他.
    private String artificialCredentialId; //esString 是 证件id
    private String artificialPhone; //esString 是 手机号
    private String artificialCredentialFront; //esString 是 法人证件正面
    private String artificialCredentialBack; //esString 否 法人证件反面

    /**
     * Declared apart from responsiblePeople, responsibleCredentialType, responsibleEmail and
     * responsiblePhone, which sit further down; where a field is placed does not affect behaviour.
     */
    private String responsibleCredentialId;//esString 是 证件id

    /**
     * Reads 0 until setAccountType is called, and it shares no storage with account_type.
     */
    private int accountType;
    private String accountPermissionFront;

    private String servicePhone;

    /**
     * checkAccountType reads 0 until set; checkAccountCode is a separate string, and no rule ties
     * the two together.
     */
    private int checkAccountType;
    private String checkAccountCode;
    private String certOrgCode;
    /**
     * Image reference kept as a string; nothing links it to artificialCredentialFront, although
     * the comments describe both as front-side credential images.
     */
    private String prgPhoto; //esRes 是 身份证正面照片

    /**
     * Kept as a String, so a code with leading zeros keeps them, whereas an int would drop them.
     */
    private String mcc;

    /**
     * Reads 0 until set, and any int is accepted.
     */
    private int dealType;  //也就是行业


    private String groupPhoto; //esRes 经营者合影


    /**
     * Only the front image is declared here; the other wine licence fields follow the food licence
     * group.
     */
    private String wineLicenceFront;   //esRes 否 酒类经营许可证



    /**
     * Returns 0 for a record whose shop id was never set.
     */
    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getManageShopId() {
        return manageShopId;
    }

    public void setManageShopId(int manageShopId) {
        this.manageShopId = manageShopId;
    }

    public String getBusinessLicenceName() {
        return businessLicenceName;
    }

    public void setBusinessLicenceName(String businessLicenceName) {
        this.businessLicenceName = businessLicenceName;
    }

    public String getBusinessLicenceNumber() {
        return businessLicenceNumber;
    }

    public void setBusinessLicenceNumber(String businessLicenceNumber) {
        this.businessLicenceNumber = businessLicenceNumber;
    }

    public String getBusinessLicenceFront() {
        return businessLicenceFront;
    }

    public void setBusinessLicenceFront(String businessLicenceFront) {
        this.businessLicenceFront = businessLicenceFront;
    }

    public String getBusinessLicenceFrontWater() {
        return businessLicenceFrontWater;
    }

    public void setBusinessLicenceFrontWater(String businessLicenceFrontWater) {
        this.businessLicenceFrontWater = businessLicenceFrontWater;
    }

    public String getBusinessLicenceAddress() {
        return businessLicenceAddress;
    }

    public void setBusinessLicenceAddress(String businessLicenceAddress) {
        this.businessLicenceAddress = businessLicenceAddress;
    }

    public String getBusinessLicenceScope() {
        return businessLicenceScope;
    }

    public void setBusinessLicenceScope(String businessLicenceScope) {
        this.businessLicenceScope = businessLicenceScope;
    }

    public String getBusinessLicenceValid() {
        return businessLicenceValid;
    }

    public void setBusinessLicenceValid(String businessLicenceValid) {
        this.businessLicenceValid = businessLicenceValid;
    }

    public String getArtificialPersonName() {
        return artificialPersonName;
    }

    public void setArtificialPersonName(String artificialPersonName) {
        this.artificialPersonName = artificialPersonName;
    }

    public int getArtificialCredentialType() {
        return artificialCredentialType;
    }

    public void setArtificialCredentialType(int artificialCredentialType) {
        this.artificialCredentialType = artificialCredentialType;
    }

    public String getArtificialCredentialId() {
        return artificialCredentialId;
    }

    public void setArtificialCredentialId(String artificialCredentialId) {
        this.artificialCredentialId = artificialCredentialId;
    }

    public String getArtificialPhone() {
        return artificialPhone;
    }

    public void setArtificialPhone(String artificialPhone) {
        this.artificialPhone = artificialPhone;
    }

    public String getArtificialCredentialFront() {
        return artificialCredentialFront;
    }

    public void setArtificialCredentialFront(String artificialCredentialFront) {
        this.artificialCredentialFront = artificialCredentialFront;
    }

    public String getArtificialCredentialBack() {
        return artificialCredentialBack;
    }

    public void setArtificialCredentialBack(String artificialCredentialBack) {
        this.artificialCredentialBack = artificialCredentialBack;
    }

    public String getResponsiblePeople() {
        return responsiblePeople;
    }

    public void setResponsiblePeople(String responsiblePeople) {
        this.responsiblePeople = responsiblePeople;
    }

    /**
     * Reads 0 until set, like the other int codes; this class lists no valid codes for it.
     */
    public int getResponsibleCredentialType() {
        return responsibleCredentialType;
    }

    public void setResponsibleCredentialType(int responsibleCredentialType) {
        this.responsibleCredentialType = responsibleCredentialType;
    }

    public String getResponsibleCredentialId() {
        return responsibleCredentialId;
    }

    public void setResponsibleCredentialId(String responsibleCredentialId) {
        this.responsibleCredentialId = responsibleCredentialId;
    }

    public String getResponsibleEmail() {
        return responsibleEmail;
    }

    public void setResponsibleEmail(String responsibleEmail) {
        this.responsibleEmail = responsibleEmail;
    }

    public String getResponsiblePhone() {
        return responsiblePhone;
    }

    public void setResponsiblePhone(String responsiblePhone) {
        this.responsiblePhone = responsiblePhone;
    }

    /**
     * These four fields are declared after the accessors that use them; Java resolves instance
     * fields anywhere in the class body, and since none has an initializer, their order has no
     * effect at construction.
     */
    private String responsiblePeople;
    private int responsibleCredentialType;
    private String responsibleEmail;
    private String responsiblePhone;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountPermissionFront() {
        return accountPermissionFront;
    }

    public void setAccountPermissionFront(String accountPermissionFront) {
        this.accountPermissionFront = accountPermissionFront;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public int getCheckAccountType() {
        return checkAccountType;
    }

    public void setCheckAccountType(int checkAccountType) {
        this.checkAccountType = checkAccountType;
    }

    public String getCheckAccountCode() {
        return checkAccountCode;
    }

    public void setCheckAccountCode(String checkAccountCode) {
        this.checkAccountCode = checkAccountCode;
    }

    public String getCertOrgCode() {
        return certOrgCode;
    }

    public void setCertOrgCode(String certOrgCode) {
        this.certOrgCode = certOrgCode;
    }

    public String getPrgPhoto() {
        return prgPhoto;
    }

    public void setPrgPhoto(String prgPhoto) {
        this.prgPhoto = prgPhoto;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public String getFoodLicenceFront() {
        return foodLicenceFront;
    }

    public void setFoodLicenceFront(String foodLicenceFront) {
        this.foodLicenceFront = foodLicenceFront;
    }

    public String getFoodLicenceFrontWater() {
        return foodLicenceFrontWater;
    }

    public void setFoodLicenceFrontWater(String foodLicenceFrontWater) {
        this.foodLicenceFrontWater = foodLicenceFrontWater;
    }

    public String getFoodLicenceNumber() {
        return foodLicenceNumber;
    }

    public void setFoodLicenceNumber(String foodLicenceNumber) {
        this.foodLicenceNumber = foodLicenceNumber;
    }

    public String getFoodLicencePerson() {
        return foodLicencePerson;
    }

    public void setFoodLicencePerson(String foodLicencePerson) {
        this.foodLicencePerson = foodLicencePerson;
    }

    public String getFoodLicenceCompany() {
        return foodLicenceCompany;
    }

    public void setFoodLicenceCompany(String foodLicenceCompany) {
        this.foodLicenceCompany = foodLicenceCompany;
    }

    public String getFoodLicenceValid() {
        return foodLicenceValid;
    }

    public void setFoodLicenceValid(String foodLicenceValid) {
        this.foodLicenceValid = foodLicenceValid;
    }

    public String getFoodLicenceAddress() {
        return foodLicenceAddress;
    }

    public void setFoodLicenceAddress(String foodLicenceAddress) {
        this.foodLicenceAddress = foodLicenceAddress;
    }

    public String getWineLicenceFront() {
        return wineLicenceFront;
    }

    public void setWineLicenceFront(String wineLicenceFront) {
        this.wineLicenceFront = wineLicenceFront;
    }

    public String getWineLicenceFrontWater() {
        return wineLicenceFrontWater;
    }

    public void setWineLicenceFrontWater(String wineLicenceFrontWater) {
        this.wineLicenceFrontWater = wineLicenceFrontWater;
    }

    public String getWineLicenceNumber() {
        return wineLicenceNumber;
    }

    public void setWineLicenceNumber(String wineLicenceNumber) {
        this.wineLicenceNumber = wineLicenceNumber;
    }

    public String getWineLicencePerson() {
        return wineLicencePerson;
    }

    public void setWineLicencePerson(String wineLicencePerson) {
        this.wineLicencePerson = wineLicencePerson;
    }

    public String getWineLicenceCompany() {
        return wineLicenceCompany;
    }

    public void setWineLicenceCompany(String wineLicenceCompany) {
        this.wineLicenceCompany = wineLicenceCompany;
    }

    public String getWineLicenceAddress() {
        return wineLicenceAddress;
    }

    public void setWineLicenceAddress(String wineLicenceAddress) {
        this.wineLicenceAddress = wineLicenceAddress;
    }

    public String getWineLicenceValid() {
        return wineLicenceValid;
    }

    public void setWineLicenceValid(String wineLicenceValid) {
        this.wineLicenceValid = wineLicenceValid;
    }

    public String getWineLicenceScope() {
        return wineLicenceScope;
    }

    public void setWineLicenceScope(String wineLicenceScope) {
        this.wineLicenceScope = wineLicenceScope;
    }

    //食品经营许可证
    private String foodLicenceFront;  //esRes 食品经营许可证正面
    /**
     * Each food licence field is an independent nullable string; setting the number neither
     * requires nor checks the image, person, company, validity or address.
     */
    private String foodLicenceFrontWater;   //esRes 否 食品经营许可证正面水印
    private String foodLicenceNumber; //esString 否 食品经营许可证编号
    private String foodLicencePerson; //esString 否 食品经营许可证负责人
    private String foodLicenceCompany; //esString 否 食品经营许可证公司
    private String foodLicenceValid;  //esString 否 食品经营许可证有效期
    private String foodLicenceAddress; //esString 否 食品经营地址

    //酒类
    private String wineLicenceFrontWater; // 酒类经营许可证正面水印
    /**
     * Like the food group, these are plain strings with no cross-checks, and wineLicenceFront
     * further up belongs with them.
     */
    private String wineLicenceNumber;  //esString 否 酒类经营许可证编号
    private String wineLicencePerson; //esString 否 酒类经营许可证负责人
    private String wineLicenceCompany;  //esString 否 酒类经营许可证公司
    private String wineLicenceAddress;  //esString 否 酒类经营许可证地址
    private String wineLicenceValid;   //esString 否 酒类经营许可证有效期
    private String wineLicenceScope;  //esString 否 酒类经营许可证经营范围


    /**
     * Returns the String shop_id, not the int shopId read by getShopId(); the two are never
     * converted into each other.
     */
    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    private String shop_id;




    /**
     * Accessors for snake_case fields keep the underscore in their names, so getMerchant_name
     * reads merchant_name.
     */
    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getMerchant_type() {
        return merchant_type;
    }

    public void setMerchant_type(String merchant_type) {
        this.merchant_type = merchant_type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness_license_no() {
        return business_license_no;
    }

    public void setBusiness_license_no(String business_license_no) {
        this.business_license_no = business_license_no;
    }

    public String getLegal_id_type() {
        return legal_id_type;
    }

    public void setLegal_id_type(String legal_id_type) {
        this.legal_id_type = legal_id_type;
    }

    public String getLegal_id_card() {
        return legal_id_card;
    }

    public void setLegal_id_card(String legal_id_card) {
        this.legal_id_card = legal_id_card;
    }

    public String getLegal_name() {
        return legal_name;
    }

    public void setLegal_name(String legal_name) {
        this.legal_name = legal_name;
    }

    public String getLegal_person() {
        return legal_person;
    }

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    public String getLink_man() {
        return link_man;
    }

    public void setLink_man(String link_man) {
        this.link_man = link_man;
    }

    public String getLink_man_phone() {
        return link_man_phone;
    }

    public void setLink_man_phone(String link_man_phone) {
        this.link_man_phone = link_man_phone;
    }

    public String getMerchant_short_name() {
        return merchant_short_name;
    }

    public void setMerchant_short_name(String merchant_short_name) {
        this.merchant_short_name = merchant_short_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    /**
     * Returns 0 for a never-set instance, the same as an explicitly stored 0.
     */
    public int getAccount_class() {
        return account_class;
    }

    public void setAccount_class(int account_class) {
        this.account_class = account_class;
    }

    public String getContact_line() {
        return contact_line;
    }

    public void setContact_line(String contact_line) {
        this.contact_line = contact_line;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getLegal_start_date() {
        return legal_start_date;
    }

    public void setLegal_start_date(String legal_start_date) {
        this.legal_start_date = legal_start_date;
    }

    public String getLegal_end_date() {
        return legal_end_date;
    }

    public void setLegal_end_date(String legal_end_date) {
        this.legal_end_date = legal_end_date;
    }


    /**
     * Returns the stored PictureListBean itself, so changes made through its setters alter this
     * record too; the setter likewise keeps the caller's instance rather than a copy.
     */
    public PictureListBean getPicture_list() {
        return picture_list;
    }

    public void setPicture_list(PictureListBean picture_list) {
        this.picture_list = picture_list;
    }

    /**
     * Shares the object in the same way as picture_list: the returned PayTypeBean is the live
     * instance held here.
     */
    public PayTypeBean getPay_type() {
        return pay_type;
    }

    public void setPay_type(PayTypeBean pay_type) {
        this.pay_type = pay_type;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_code() {
        return account_code;
    }

    public void setAccount_code(String account_code) {
        this.account_code = account_code;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }

    /**
     * Returns 0 when no province code has been stored.
     */
    public int getAccount_province() {
        return account_province;
    }

    public void setAccount_province(int account_province) {
        this.account_province = account_province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getAccount_city() {
        return account_city;
    }

    public void setAccount_city(int account_city) {
        this.account_city = account_city;
    }

    /**
     * Returns the text code, so compare it with "0" rather than the int 0.
     */
    public String getId_card_type() {
        return id_card_type;
    }

    public void setId_card_type(String id_card_type) {
        this.id_card_type = id_card_type;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    /**
     * holder_address is distinct from address; each has its own setter, and neither is derived
     * from the other.
     */
    public String getHolder_address() {
        return holder_address;
    }

    public void setHolder_address(String holder_address) {
        this.holder_address = holder_address;
    }

    private String holder_address;


    public String getImageToken() {
        return imageToken;
    }

    public void setImageToken(String imageToken) {
        this.imageToken = imageToken;
    }

    /**
     * Static nested class, so it can be created with new BankRegisterInfoData.PictureListBean()
     * without an outer instance; it must stay Serializable because the outer class holds it in a
     * field, or serializing a record that has pictures fails with NotSerializableException.
     */
    public static class PictureListBean implements Serializable {
        /**
         * Field names are upper case and the accessors repeat them, as in getLEGAL_ID_FRONT; all
         * five are strings that stay null until set.
         */
        private String LEGAL_ID_FRONT;  // 开户人身份证正面 (图片)
        private String LEGAL_ID_OPPOSITE; // 开户人身份证反面(图片)
        private String SITE_DOORPLATE; // 门头照(照片)
        private String SITE_BUSINESS_AREA; // 营业场所内部照(照片)
        private String MERCHANT_CONTRACT; // 开户许可证(照片)


        public String getLEGAL_ID_FRONT() {
            return LEGAL_ID_FRONT;
        }

        public void setLEGAL_ID_FRONT(String LEGAL_ID_FRONT) {
            this.LEGAL_ID_FRONT = LEGAL_ID_FRONT;
        }

        public String getLEGAL_ID_OPPOSITE() {
            return LEGAL_ID_OPPOSITE;
        }

        public void setLEGAL_ID_OPPOSITE(String LEGAL_ID_OPPOSITE) {
            this.LEGAL_ID_OPPOSITE = LEGAL_ID_OPPOSITE;
        }

        public String getSITE_DOORPLATE() {
            return SITE_DOORPLATE;
        }

        public void setSITE_DOORPLATE(String SITE_DOORPLATE) {
            this.SITE_DOORPLATE = SITE_DOORPLATE;
        }

        public String getSITE_BUSINESS_AREA() {
            return SITE_BUSINESS_AREA;
        }

        public void setSITE_BUSINESS_AREA(String SITE_BUSINESS_AREA) {
            this.SITE_BUSINESS_AREA = SITE_BUSINESS_AREA;
        }

        public String getMERCHANT_CONTRACT() {
            return MERCHANT_CONTRACT;
        }

        public void setMERCHANT_CONTRACT(String MERCHANT_CONTRACT) {
            this.MERCHANT_CONTRACT = MERCHANT_CONTRACT;
        }
    }

    /**
     * Serializable for the same reason as PictureListBean; alipay and wxpay are free strings whose
     * allowed values are not defined in this code.
     */
    public static class PayTypeBean implements Serializable {
        private String alipay;
        private String wxpay;

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getWxpay() {
            return wxpay;
        }

        public void setWxpay(String wxpay) {
            this.wxpay = wxpay;
        }
    }



}
