/*
 * Keeps the logged-in user's profile: parseData fills it from a JSON response, and setters adjust
 * single values afterwards. The reward balance and the login flag are held here but set only
 * through their setters, never by parseData. Each parseData call overwrites every parsed field
 * except the user type, so keys missing from a later response turn earlier values into empty
 * strings or 0.
 */
package com.cmcc.datiba.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class UserInfo {

    private String mLoginResult;
    private String mUserName;
    private String mUserId;
    private static final String USER_NAME = "uname";
    private static final String LOGIN_RESULT = "result";
    private static final String USER_ID = "uid";
    private static final String USER_TYPE = "utype";
    private static final String PROVINCE = "province";
    private static final String PROVINCE_ID = "provinceId";
    private static final String MOBILE_PHONE = "mobilePhone";
    private static final String EMAIL = "email";
    private static final String CITY_ID = "cityId";
    private static final String USER_IMAGE_NAME = "uImagName";
    private static final String CITY = "city";

    private String mUserType;
    private String mProvince;
    private int mProvinceId;
    private String mCity;
    private int mCityId;
    private String mMobilePhone;
    private String mImageName;
    private String mEmail;
    private String mRewardBalance;

    /**
     * Starts false and changes only through setLogin; parseData does not touch it even though it
     * reads the login result.
     */
    private boolean mIsLogin = false;

    public String getRewardBalance() {
        return mRewardBalance;
    }

    public void setRewardBalance(String mRewardBalance) {
        this.mRewardBalance = mRewardBalance;
    }

    /**
     * optInt gives 0 for a missing or non-numeric cityId or provinceId, so a stored 0 cannot be
     * told apart from an absent id.
     */
    public void parseData(JSONObject obj) {
        mUserId = obj.optString(USER_ID);
        mUserName = obj.optString(USER_NAME);
        mLoginResult = obj.optString(LOGIN_RESULT);
        mProvince = obj.optString(PROVINCE);
        mCityId = obj.optInt(CITY_ID);
        mMobilePhone = obj.optString(MOBILE_PHONE);
        mEmail = obj.optString(EMAIL);
        mProvinceId = obj.optInt(PROVINCE_ID);
        mCity = obj.optString(CITY);
        mImageName = obj.optString(USER_IMAGE_NAME);
        // The user type is replaced only when the response carries a non-empty value, so a type
        // set earlier through setUserType survives a response that lacks utype.
        String userType = obj.optString(USER_TYPE);
        if (!TextUtils.isEmpty(userType)) {
            mUserType = userType;
        }
    }

    public void setImageName(String imageName) {
        this.mImageName = imageName;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getLoginResult() {
        return mLoginResult;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String userType) {
        this.mUserType = userType;
    }

    public int getProvinceId() {
        return mProvinceId;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getImageName() {
        return mImageName;
    }

    public int getCityId() {
        return mCityId;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public void setLogin(boolean isLogin) {
        this.mIsLogin = isLogin;
    }
}
