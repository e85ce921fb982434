/*
 * Keeps request parameters (MAC, language, provider, authorization state, device ids) in one
 * shared instance that getHolder creates on first use. Callers fill it through the setters and
 * read values back through the getters. Some getters derive their result rather than return the
 * stored field: getRequestLang maps the language code, getProviderPhone falls back to a default
 * number, and getDeviceType overwrites the device type first. The static isUaLanguage and
 * isRuLanguage read the language from the shared instance.
 */
package com.veldaza.olltvbox.rest;

import android.os.Build;

public class ApiParamsHolder {

  public static final String ENGLISH_CODE = "en";
  public static final String RUSSIAN_CODE = "ru";
  public static final String UKRAINIAN_CODE = "uk";
  /**
   * Code sent in requests for Ukrainian, where the stored language code uses "uk".
   */
  public static final String UKRAINIAN_CODE_OLL_TV = "ua";
  public static final String LANG = "OLLTV.Language";
  public static final String IS_LANG_CHANGED = "IS_LANG_CHANGED";
  private static final String TAG = "ApiParamsHolder";

  private static ApiParamsHolder sHolder;
  public static final String ANDROID_ID = "OLL_DEVICE_ANDROID_ID";
  /**
   * Computed once when the class loads, for example "Xiaomi MIBOX3", and then never changed.
   */
  private static final String mDeviceModel = android.os.Build.MANUFACTURER + " " + Build.MODEL;
  private static String mDeviceType = "android";
  private static final String DEFAULT_NUMBER = "0 800 30 00 32";
  public static final String DEFAULT_PROVIDER = "veldaza";

  private ApiParamsHolder() {
  }

  /**
   * Only the first call creates the instance; later calls return the same object until setHolder
   * replaces it.
   */
  public static ApiParamsHolder getHolder() {
    if (sHolder == null) {
      sHolder = new ApiParamsHolder();
    }
    return sHolder;
  }

  /**
   * Replaces the shared instance for every later getHolder caller; passing null makes the next
   * getHolder create a fresh, empty one.
   */
  public void setHolder(ApiParamsHolder holder) {
    sHolder = holder;
  }

  public String getDeviceModel() {
    return mDeviceModel;
  }

  public String getDeviceType() {
    // Sets the static type to "android_box" on every call, so the initial "android" value is never
    // returned.
    setDeviceType();
    return mDeviceType;
  }

  public String getRequestLang() {
    // Calls equals on the constant, so a null code is allowed. "ru" and "en" pass through
    // unchanged, and anything else, including null and "uk", becomes "ua".
    if (RUSSIAN_CODE.equals(mLanguageCode)) return RUSSIAN_CODE;
    else if (ENGLISH_CODE.equals(mLanguageCode)) return ENGLISH_CODE;
    else return UKRAINIAN_CODE_OLL_TV;
  }

  private void setDeviceType() {
    mDeviceType = "android_box";
  }

  private String mMac = "";
  private String mVer = "2";
  /**
   * Stays null until setLanguageCode is called; getRequestLang then answers "ua".
   */
  private String mLanguageCode;
  private boolean mLanguageChanged;
  private String mProvider = "";
  private String mProviderPhone = "";
  private boolean isAuthorized;
  private String mAndroidId;
  private String mBuildVersion;
  private String mManufacture;
  private String mContractNumber;

  public String getMac() {
    return mMac;
  }

  public void setMac(String mac) {
    mMac = mac;
  }

  public String getSerialNumber() {
    // Returns the Android id, so the serial number and getAndroidId always agree.
    return mAndroidId;
  }

  public void setAndroidId(String mAndroidId) {
    this.mAndroidId = mAndroidId;
  }

  public String getAndroidId() {
    return mAndroidId;
  }

  public String getVer() {
    return mVer;
  }

  public void setVer(String mVer) {
    this.mVer = mVer;
  }

  public String getLanguageCode() {
    return mLanguageCode;
  }

  public void setLanguageCode(String languageCode) {
    this.mLanguageCode = languageCode;
  }

  public boolean isLanguageChanged() {
    return mLanguageChanged;
  }

  public void setLanguageChanged(boolean isLanguageChanged) {
    this.mLanguageChanged = isLanguageChanged;
  }

  public String getProvider() {
    return mProvider;
  }

  public void setProvider(String provider) {
    this.mProvider = provider;
  }

  public String getProviderPhone() {
    // An empty phone gives the default number. A null phone is returned as null, because
    // "".equals(null) is false.
    return "".equals(mProviderPhone) ? DEFAULT_NUMBER : mProviderPhone;
  }

  public void setProviderPhone(String providerPhone) {
    this.mProviderPhone = providerPhone;
  }

  public void setAuthorizationStatus(boolean isAuthorized) {
    this.isAuthorized = isAuthorized;
  }

  public boolean getAuthorizationStatus() {
    return isAuthorized;
  }

  public static boolean isUaLanguage() {
    // Compares against "uk", not the "ua" request code.
    return UKRAINIAN_CODE.equals(getHolder().getLanguageCode());
  }

  public static boolean isRuLanguage() {
    return ApiParamsHolder.RUSSIAN_CODE.equals(getHolder().getLanguageCode());
  }

  public String getBuildVersion() {
    // Returns the fixed string "276"; mBuildVersion is not read.
    return String.valueOf(276);
  }

  public String getManufacture() {
    return android.os.Build.MANUFACTURER;
  }

  @Override
  public String toString() {
    // The contract number is left out of this text.
    return "ApiParamsHolder{" +
      "mMac='" + mMac + '\'' +
      ", mVer='" + mVer + '\'' +
      ", mLanguageCode='" + mLanguageCode + '\'' +
      ", mLanguageChanged=" + mLanguageChanged +
      ", mProvider='" + mProvider + '\'' +
      ", mProviderPhone='" + mProviderPhone + '\'' +
      ", isAuthorized=" + isAuthorized +
      ", mAndroidId='" + mAndroidId + '\'' +
      ", mBuildVersion='" + mBuildVersion + '\'' +
      ", mManufacture='" + mManufacture + '\'' +
      '}';
  }

  public void setContractNumber(String contractNumber) {
    mContractNumber = contractNumber;
  }

  public String getContractNumber() {
    return mContractNumber;
  }

}
