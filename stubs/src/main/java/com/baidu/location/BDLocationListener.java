/*
 * Stand-in for the Baidu location SDK (not on a public registry): the listener interface the app
 * implements. LocationClient calls it on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
