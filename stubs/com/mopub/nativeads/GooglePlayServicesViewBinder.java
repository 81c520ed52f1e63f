// Stand-in for MoPub's GooglePlayServicesViewBinder (SDK not served): only the members this project
// calls. Holds the layout and view ids of an AdMob native ad.
package com.mopub.nativeads;

public class GooglePlayServicesViewBinder {

    public final int layoutId;
    public final int mediaLayoutId;
    public final int iconImageId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;

    private GooglePlayServicesViewBinder(Builder b) {
        layoutId = b.layoutId;
        mediaLayoutId = b.mediaLayoutId;
        iconImageId = b.iconImageId;
        titleId = b.titleId;
        textId = b.textId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        private final int layoutId;
        private int mediaLayoutId;
        private int iconImageId;
        private int titleId;
        private int textId;
        private int callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mediaLayoutId(int id) {
            mediaLayoutId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder(this);
        }
    }
}
