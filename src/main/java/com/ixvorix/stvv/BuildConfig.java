package com.ixvorix.stvv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvorix.westerlo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "westerlo";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.8.0";
  public static final String NAME = "westerlo";
  public static final String SERVER = "aws";
}
