/*
 * Build constants: package name, debug build type, version 1 / "1.0", and DEBUG_ENABLED parsed as
 * true.
 */
package com.torbedor.net;

public final class NetConfig {
  public static final String PACKAGE_NAME = "com.torbedor.net";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
}
