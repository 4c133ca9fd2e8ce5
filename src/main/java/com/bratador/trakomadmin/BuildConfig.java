package com.bratador.trakomadmin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bratador.trakomadmin";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.0.17";
  public static final String ML_TN_LIB_VER = "ML_16.1.6_TF_2.14.0";
}
