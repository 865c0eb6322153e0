/* Stand-in for the Qiniu SDK's UploadOptions (the served SDK uploads only to the vendor's hosts): no options. */
package com.qiniu.android.storage;

public final class UploadOptions {
}
