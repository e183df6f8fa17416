package com.em.eminsurance;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elveza.android.insurance";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 310;
  public static final String VERSION_NAME = "3.0.0";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
