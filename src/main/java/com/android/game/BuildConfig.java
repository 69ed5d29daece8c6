package com.android.game;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.android.game";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0.47";

  public static final int GAME_CONFIG_VERSION = 1;

  public static final String GAME_KEY = "mm1";

  public static final String NAME_PREFIX = "nabob-max-";

  public static final boolean DEBUG = false;

  public static final String BUILD_TIME = "2022-03-10_104332";

  public static final String APP_VERSION = "1.0.47";

  public static final String CHANNEL = "all";
}
