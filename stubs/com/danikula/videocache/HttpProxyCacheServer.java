// Stand-in for the video cache library's HttpProxyCacheServer, which no registry here serves:
// it only keeps what MyApplication's builder gives it, and proxies nothing.
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {
    /**
     * Public so tests can read them. The library keeps these private.
     */
    public final Context context;
    public final long maxCacheSize;
    public final File cacheDirectory;

    private HttpProxyCacheServer(Builder builder) {
        context = builder.context;
        maxCacheSize = builder.maxCacheSize;
        cacheDirectory = builder.cacheDirectory;
    }

    public static class Builder {
        private final Context context;
        private long maxCacheSize;
        private File cacheDirectory;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
