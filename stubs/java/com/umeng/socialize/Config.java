// Stand-in for Umeng share's Config (com.umeng.socialize), which no registry serves.
package com.umeng.socialize;

public class Config {
    /** Logs each share when set. */
    public static boolean DEBUG = false;
}
