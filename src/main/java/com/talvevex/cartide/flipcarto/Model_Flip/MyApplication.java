/*
 * Application subclass that enables MultiDex and lazily creates one shared video caching proxy for
 * the whole process.
 */
package com.talvevex.cartide.flipcarto.Model_Flip;

import android.content.Context;
import android.os.StrictMode;

import com.danikula.videocache.HttpProxyCacheServer;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import java.io.File;

public class MyApplication extends MultiDexApplication
{
    public HttpProxyCacheServer proxy;

    /**
     * Casts the application context, so the running Application must be a MyApplication. The proxy
     * is created on the first call and reused afterwards.
     */
    public static HttpProxyCacheServer getProxy(Context context)
    {
        MyApplication app = (MyApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private HttpProxyCacheServer newProxy()
    {
       // 512 * 1024 * 1024 = 536,870,912 bytes, a 512 MiB cache limit, stored in a subfolder of
       // the external cache directory.
       return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(512*1024*1024)
                .cacheDirectory(new File(getExternalCacheDir(), "lagadi-cache"))
                .build();
    }
}
