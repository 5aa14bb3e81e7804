package com.mivorio.dev689035.app717134;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Images are decoded in full 32-bit ARGB instead of the lower-memory default.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
