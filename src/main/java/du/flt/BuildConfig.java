package du.flt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.qank.wzdb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wx";
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "3.0.9";
  public static final String GDT_APPID = "YOUR_GDT_APP_ID";
  public static final String GDT_BannerID = "YOUR_GDT_BANNER_ID";
  public static final String GDT_NativeID = "YOUR_GDT_NATIVE_ID";
  public static final String GDT_SplashPosID = "YOUR_GDT_SPLASH_POS_ID";
}
