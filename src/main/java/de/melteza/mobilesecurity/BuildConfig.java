package de.melteza.mobilesecurity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "de.melteza.mobilesecurity2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "download";
  public static final int VERSION_CODE = 1000228;
  public static final String VERSION_NAME = "26.6.0.e1ca9304";
  public static final String BRANCH = "release/v26.6.0";
  public static final String GIT_COMMIT = "e1ca930479c7d617d3f1e97a158e1e19a0d40635";
  public static final String VERSION_ID = "26.6.0.";
}
