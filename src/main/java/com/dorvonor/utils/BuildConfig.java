package com.dorvonor.utils;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dorvonor.utils";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "olltv";
  public static final Integer DB_VERSION = Integer.parseInt("1");
  public static final String API_VERSION = "v3";
}
