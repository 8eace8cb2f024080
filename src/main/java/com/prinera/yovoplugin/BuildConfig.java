package com.prinera.yovoplugin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.prinera.yovoplugin";
  public static final String BUILD_TYPE = "release";

  public static final String _SDK_VERSION_FULL = "5.4.8";

  public static final String _URL_YOVO_ADS = "https://ads.adplugin.example/";

  public static final String _URL_EVENT = "https://event.adplugin.example/";

  public static final String _URL_SESSION = "https://session.adplugin.example/";

  public static final String _URL_CRASH_REPORT = "https://cr.adplugin.example/";

  public static final String _URL_QURATOR = "https://q5.adplugin.example/";

  public static final String _URL_EXCHANGE = "https://exch.adplugin.example/";

  public static final int _HTTP_CONNECT_TIMEOUT = 4181;

  public static final int _HTTP_READ_TIMEOUT = 6100;

  public static final Long _MIN_REQUEST_PERIOD_ADUTIN = 144000L;

  public static final Long _TIMER_TO_NEXT_LOAD_SCENARIO = 13L;

  public static final Long _TIMER_TO_NEXT_LOAD_SCENARIO_LOCAL = 8L;
}
