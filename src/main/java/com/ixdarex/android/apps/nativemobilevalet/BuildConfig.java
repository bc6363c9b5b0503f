package com.ixdarex.android.apps.nativemobilevalet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixdarex.android.apps.nativemobilevalet.elpmpm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "elpmpmMobileMkAAbloyVoipNone";
  public static final int VERSION_CODE = 855987;
  public static final String VERSION_NAME = "5.10.0";
  public static final String API_MANAGEMENT_KEY = "YOUR_API_MANAGEMENT_KEY";
  public static final String APP_CENTER_SECRET = "";
  public static final boolean DRAFT_CONTENT = false;
  public static final boolean IS_Associate_APP = false;
  public static final boolean IS_BOTTOM_BAR = false;
  public static final boolean IS_BOTTOM_HOME_BUTTON = false;
  public static final boolean IS_BOTTOM_MORE_BUTTON = false;
  public static final boolean IS_BRAND_APP = false;
  public static final boolean IS_FILTER_OUT_ENCRYPTED_SECTIONS = true;
  public static final boolean IS_MENU_ON_ALL_PAGES = false;
  public static final boolean IS_MOBILE_KEY = true;
  public static final boolean IS_RIGHT_MENU = false;
  public static final boolean IS_Room = false;
  public static final boolean IS_Table = false;
  public static final boolean IS_VOIP = false;
  public static final boolean IS_WELCOME_ON_HOMEPAGE = false;
  public static final String BRAND_CODE = "";
  public static final String ENVIRONMENT_NAME = "Production";
  public static final String FLAVOR_Mobile_Key = "mkAAbloy";
  public static final String FLAVOR_Property = "elpmpmMobile";
  public static final String FLAVOR_VOIP = "voipNone";
  public static final String PROPERTY_CODE = "ELPMPM";
}
