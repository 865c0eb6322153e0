/* Stand-in for the Qiniu SDK's Zone (the served SDK uploads only to the vendor's hosts): an upload region; the
   upload URL here comes from the token instead. */
package com.qiniu.android.common;

public abstract class Zone {
}
