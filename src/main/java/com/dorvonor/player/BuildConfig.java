package com.dorvonor.player;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvonor.player";
  public static final String BUILD_TYPE = "release";
  public static final String DRM_URL = "https://sampletv.example/api/widevine/getlicense";
  public static final String FLAVOR = "sampletvProduction";
  public static final String FLAVOR_environment = "production";
  public static final String FLAVOR_vendor = "sampletv";
}
