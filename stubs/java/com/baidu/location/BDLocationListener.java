// Stand-in for Baidu location's BDLocationListener (com.baidu.location), which no registry serves:
// handed each fix a LocationClient gets.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
