/*
 * Holds the app's push message permission name as a string constant.
 */
package cn.jalrator.discount;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.jalrator.discount.permission.JPUSH_MESSAGE";
  }
}
