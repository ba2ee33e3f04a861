package com.pelbetra.base;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.honeycommb.littlemonsters";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "littlemonsters";
  public static final int VERSION_CODE = 86;
  public static final String VERSION_NAME = "1.17";
}
