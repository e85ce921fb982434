package com.dorvonor.data;

public final class BuildConfig {

  public static final String LIBRARY_PACKAGE_NAME = "com.dorvonor.data";

  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "olltv";

  public static final String API_VERSION = "v3";
  public static final Integer DB_VERSION = 1;
}
