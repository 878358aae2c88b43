package config;

/**
 * The build's constants, as the Android Gradle plugin would generate them for this build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galvevo.food";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Zendesk help-centre category whose sections the help screen lists.
  public static final Long HELP_CENTRE_ID = 0L;
}
