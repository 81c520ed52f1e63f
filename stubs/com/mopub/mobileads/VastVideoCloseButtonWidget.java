// Stand-in for MoPub's VastVideoCloseButtonWidget (SDK not served): only the fields this project
// uses, the button's image view and its custom-image flag.
package com.mopub.mobileads;

import android.widget.ImageView;

public class VastVideoCloseButtonWidget {
    public ImageView imageView;
    public boolean hasCustomImage;
}
