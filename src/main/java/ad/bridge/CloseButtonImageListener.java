/*
 * Receives the result of loading a close-button image. On success it puts the bitmap into the
 * close-button widget and marks the widget as having a custom image; on failure it only logs.
 */
package ad.bridge;

import android.graphics.Bitmap;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.VastVideoCloseButtonWidget;
import com.mopub.network.MoPubImageLoader;
import com.mopub.network.MoPubNetworkError;

public class CloseButtonImageListener implements MoPubImageLoader.ImageListener {
    public final VastVideoCloseButtonWidget closeButton;
    public final String imageUrl;

    public CloseButtonImageListener(VastVideoCloseButtonWidget closeButton, String imageUrl) {
        this.closeButton = closeButton;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onResponse(MoPubImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        Bitmap closeButtonBitmap = imageContainer.getBitmap();
        // The image is applied only if both the bitmap and the widget's image view exist.
        // Otherwise the widget keeps its current image and the image URL is logged.
        if (closeButtonBitmap != null && this.closeButton.imageView != null) {
            this.closeButton.imageView.setImageBitmap(closeButtonBitmap);
            this.closeButton.hasCustomImage = true;
        } else {
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, new Object[]{String.format("%s returned null bitmap", this.imageUrl)});
        }

    }

    @Override
    public void onErrorResponse(MoPubNetworkError networkError) {
        // A network error is logged and leaves hasCustomImage and the image view untouched.
        MoPubLog.log(MoPubLog.SdkLogEvent.ERROR_WITH_THROWABLE, new Object[]{"Failed to load image.", networkError});
    }
}
