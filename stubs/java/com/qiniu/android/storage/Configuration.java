/* Stand-in for the Qiniu SDK's Configuration (the served SDK uploads only to the vendor's hosts): the timeouts, in
   seconds, that uploads use; https and zone are kept only, the token gives the upload URL. */
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

public final class Configuration {
    final int connectTimeout;
    final int responseTimeout;
    final boolean useHttps;
    final Zone zone;

    private Configuration(Builder builder) {
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        useHttps = builder.useHttps;
        zone = builder.zone;
    }

    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private boolean useHttps;
        private Zone zone;

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
