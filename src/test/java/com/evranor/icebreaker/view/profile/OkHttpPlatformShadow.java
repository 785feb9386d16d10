package com.evranor.icebreaker.view.profile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.KeyStore;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Host adaptation for the tests that upload: OkHttp 3 (under the Qiniu SDK) reads the trust manager
 * out of Android's socket factory by reflection, which fails on the JVM's. Here it gets the
 * default trust manager instead (uploads go to the stand-in over plain HTTP anyway).
 * Use with @Config(shadows = OkHttpPlatformShadow.class, instrumentedPackages = "okhttp3.internal").
 */
@Implements(className = "okhttp3.internal.Platform$Android", isInAndroidSdk = false)
public class OkHttpPlatformShadow {

    @Implementation
    public X509TrustManager trustManager(SSLSocketFactory factory) throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init((KeyStore) null);
        return (X509TrustManager) trust.getTrustManagers()[0];
    }
}
