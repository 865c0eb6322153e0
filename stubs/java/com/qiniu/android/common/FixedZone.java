/* Stand-in for the Qiniu SDK's FixedZone (the served SDK uploads only to the vendor's hosts): region markers. */
package com.qiniu.android.common;

public final class FixedZone extends Zone {
    public static final FixedZone zone0 = new FixedZone();
    public static final FixedZone zone1 = new FixedZone();
    public static final FixedZone zone2 = new FixedZone();
    public static final FixedZone zoneNa0 = new FixedZone();

    private FixedZone() {
    }
}
