package com.mivorio.dev689035.app717134;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset photo off the main thread, scaled down to the view, keeps it in the
 * CaptionStore and shows it while the view's tag still names that asset.
 */
final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    private final Resources resources;
    private final int width;
    private final int height;

    ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        resources = view.getResources();
        // Before layout the view may have no size; its layout params or the screen bound it.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        width = (params != null && params.width > 0) ? params.width : metrics.widthPixels;
        height = (params != null && params.height > 0) ? params.height : metrics.heightPixels;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            // The largest power of two that keeps both sides at least the view's size.
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable image = new BitmapDrawable(resources, bitmap);
            CaptionStore.getInstance(view.getContext()).put(assetPath, image);
            return image;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable image) {
        if (image != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(image);
        }
    }
}
