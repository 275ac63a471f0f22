// Plain stand-in for the Parse SDK (the sign-in service with the signed-in user's cloud data): SDK set-up;
// the configuration is kept, no server is contacted.

package com.parse;

import android.content.Context;

public class Parse {
    private static Configuration configuration;

    public static void initialize(Configuration configuration) {
        // Only keeps the configuration, and no request is ever sent; real Parse sets up its client
        // for this server and app id.
        Parse.configuration = configuration;
    }

    public static class Configuration {
        final Context context;
        final String applicationId;
        final String clientKey;
        final String server;

        private Configuration(Builder builder) {
            context = builder.context;
            applicationId = builder.applicationId;
            clientKey = builder.clientKey;
            server = builder.server;
        }

        public static class Builder {
            private final Context context;
            private String applicationId;
            private String clientKey;
            private String server;

            public Builder(Context context) {
                this.context = context;
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public Builder clientKey(String clientKey) {
                this.clientKey = clientKey;
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
