// Stand-in for Baidu location's LocationClientOption (com.baidu.location), which no registry serves:
// the coordinate type of the fixes and how often to locate (0: once per start/requestLocation).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /** The coordinate type of the fixes: the stand-in's fix is the setting, given as it is. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes while started; below 1000, one fix per start/requestLocation. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
