package com.mivorio.dev689035.app717134;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's image cache: decoded photos by asset path, one store per app. */
final class CaptionStore {
    private static CaptionStore instance;

    private final LruCache<String, BitmapDrawable> images =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable image) {
                    return image.getBitmap().getByteCount();
                }
            };

    private CaptionStore() {
    }

    static synchronized CaptionStore getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionStore();
        }
        return instance;
    }

    /** The cached image, or null after starting the loader, which puts the image here. */
    BitmapDrawable getDrawable(String assetPath, ImageLoadTask loader) {
        BitmapDrawable image = images.get(assetPath);
        if (image == null) {
            loader.execute();
        }
        return image;
    }

    void put(String assetPath, BitmapDrawable image) {
        images.put(assetPath, image);
    }
}
