package com.ixdarex.android.apps.mobilevalethelper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.ixdarex.android.apps.mobilevalethelper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 855987;
  public static final String VERSION_NAME = "5.10.0";
  public static final String IRIS_API_BASE_URL = "https://api.service.example/";
  public static final String LIBRARY_PACKAGE_NAME = "com.ixdarex.android.apps.mobilevalethelper";
}
