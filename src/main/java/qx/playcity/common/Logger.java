package qx.playcity.common;

import android.util.Log;

/** Log output of the bridges; callers guard their messages with getEnable(). */
public final class Logger {

  private static final boolean ENABLE = true;

  public static boolean getEnable() {
    return ENABLE;
  }

  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }
}
