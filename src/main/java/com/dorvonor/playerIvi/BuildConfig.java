package com.dorvonor.playerIvi;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvonor.playerIvi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "streamcoProduction";
  public static final String FLAVOR_environment = "production";
  public static final String FLAVOR_vendor = "streamco";
  public static final String DRM_URL = "https://streamco.example/api/widevine/getlicense";
}
