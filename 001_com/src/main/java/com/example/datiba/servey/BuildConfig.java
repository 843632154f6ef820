package com.example.datiba.servey;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.datiba.servey";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Market_Tencent";
  public static final int VERSION_CODE = 2016001015;
  public static final String VERSION_NAME = "3.1.10";
}
