package com.daldetro.nsdhelper;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.daldetro.nsdhelper";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1004;
  public static final String VERSION_NAME = "0.1.4";
}
