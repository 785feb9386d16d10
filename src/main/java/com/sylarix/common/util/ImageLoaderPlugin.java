/*
 * Supplies Universal Image Loader BitmapProcessor instances that turn a loaded bitmap into a
 * circular or rounded-corner version, memoizing results in one shared, size-limited LRU memory
 * cache. The single instance is created lazily through a holder class on the first getInstance
 * call. Its constructor builds the static cache and registers for component callbacks, so
 * onLowMemory empties the cache. Processors touch the cache only through getImage and putImage,
 * which lock on the cache object.
 */
package com.sylarix.common.util;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.sylarix.common.BaseApplication;

public class ImageLoaderPlugin implements ComponentCallbacks {
    private static LRULimitedMemoryCache cache;
    private ImageLoaderPlugin() {
        // Caps the cache at 2*1024*1024 = 2097152 bytes of bitmaps, evicting least recently used
        // entries past that.
        cache = new LRULimitedMemoryCache(2*1024*1024);
        BaseApplication.getApplication().registerComponentCallbacks(this);
    }

    public static ImageLoaderPlugin getInstance() {
        return ImageLoaderPluginInstance.instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public BitmapProcessor getCircleProcessor(final String path) {
        return new CircleProcessor(path);
    }

    public BitmapProcessor getBoundedProcessor(final String path, final int radius) {
        return new BoundedProcessor(path, radius);
    }

    private static Bitmap getImage(String key) {
        synchronized (cache) {
            return cache.get(key);
        }
    }

    private static void putImage(String key, Bitmap bitmap) {
        synchronized (cache) {
            cache.put(key, bitmap);
        }
    }

    private static class CircleProcessor implements BitmapProcessor {
        private String path;
        public CircleProcessor(String path) {
            this.path = path;
        }
        @Override
        public Bitmap process(Bitmap bitmap) {
            // A hit returns the cached bitmap and ignores the incoming one, so the key path alone
            // decides the output.
            Bitmap image = getImage(path);
            if (image == null) {
                image = ImageUtils.toCirlceBitmapWithBorder(bitmap, 0);
                putImage(path, image);
            }
            return image;
        }
    }

    private static class BoundedProcessor implements BitmapProcessor {
        private int radius;
        private String path;
        public BoundedProcessor(String path, int radius) {
            this.radius = radius;
            this.path = path;
        }
        @Override
        public Bitmap process(Bitmap bitmap) {
            // Keys join path and radius as text, e.g. path "a.png" with radius 8 gives "a.png8",
            // so each radius is cached separately.
            Bitmap image = getImage(path+radius);
            if (image == null) {
                image = ImageUtils.toRoundCorner(bitmap, radius);
                putImage(path+radius, image);
            }
            return image;
        }
    }
    private static class ImageLoaderPluginInstance {
        private static final ImageLoaderPlugin instance = new ImageLoaderPlugin();
    }
}
