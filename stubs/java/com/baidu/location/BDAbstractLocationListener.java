/* Stand-in for the Baidu location SDK's BDAbstractLocationListener (a device; not served): receives fixes. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
