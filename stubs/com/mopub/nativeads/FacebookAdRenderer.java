// Stand-in for MoPub's Facebook native renderer (SDK not served): only the members this project
// calls. Renders nothing.
package com.mopub.nativeads;

public class FacebookAdRenderer implements MoPubAdRenderer {

    public final FacebookViewBinder viewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public static class FacebookViewBinder {
        public final int layoutId;
        public final int textId;
        public final int mediaViewId;
        public final int adIconViewId;
        public final int adChoicesRelativeLayoutId;
        public final int advertiserNameId;
        public final int callToActionId;

        private FacebookViewBinder(Builder b) {
            layoutId = b.layoutId;
            textId = b.textId;
            mediaViewId = b.mediaViewId;
            adIconViewId = b.adIconViewId;
            adChoicesRelativeLayoutId = b.adChoicesRelativeLayoutId;
            advertiserNameId = b.advertiserNameId;
            callToActionId = b.callToActionId;
        }

        public static class Builder {
            private final int layoutId;
            private int textId;
            private int mediaViewId;
            private int adIconViewId;
            private int adChoicesRelativeLayoutId;
            private int advertiserNameId;
            private int callToActionId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder textId(int id) {
                textId = id;
                return this;
            }

            public Builder mediaViewId(int id) {
                mediaViewId = id;
                return this;
            }

            public Builder adIconViewId(int id) {
                adIconViewId = id;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                adChoicesRelativeLayoutId = id;
                return this;
            }

            public Builder advertiserNameId(int id) {
                advertiserNameId = id;
                return this;
            }

            public Builder callToActionId(int id) {
                callToActionId = id;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
