// Stand-in for MoPub's MoPubImageLoader (SDK not served): only the callback types this project uses.
package com.mopub.network;

import android.graphics.Bitmap;

public class MoPubImageLoader {
    public interface ImageListener {
        void onResponse(ImageContainer imageContainer, boolean isImmediate);

        void onErrorResponse(MoPubNetworkError networkError);
    }

    public static class ImageContainer {
        private final Bitmap bitmap;

        public ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
