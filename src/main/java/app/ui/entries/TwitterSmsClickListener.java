/*
 * Click handler that shares the fragment's entry to Twitter for code 0 or by SMS for any other
 * code. Both branches build the same bundle from the title, link, description and app scheme
 * string. When AdUnits enables link sharing, the bundle goes to the fragment's shareWithTarget.
 * Otherwise an AppUtils helper sends it, and every click then logs a share with the title and
 * link.
 */
package app.ui.entries;

import android.os.Bundle;
import android.view.View;

import com.lovesmszamahaba.app.R;

import ads.AdUnits;
import analytics.AnalyticsLogger;
import sharing.ShareTarget;
import utils.AppUtils;

public final class TwitterSmsClickListener implements View.OnClickListener {
    // 0: share to Twitter, otherwise share via SMS
    public final int target;
    public final EntryDetailFragment fragment;

    public TwitterSmsClickListener(EntryDetailFragment fragment, int target){
        this.target = target;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (target) {
            case 0: {
                // The link fills both the second and the fourth argument of buildShareBundle.
                final Bundle bundle = AppUtils.buildShareBundle(fragment.title,
                        fragment.link, fragment.description,
                        fragment.link, fragment.getString(R.string.scheme_my_app));
                if (AdUnits.isLinkSharingEnabled()) {
                    fragment.shareWithTarget(bundle, ShareTarget.TWITTER);
                } else {
                    // Twitter goes through the generic shareToApp, addressed by the package name
                    // stored on its ShareTarget.
                    AppUtils.shareToApp(fragment.getActivity(), bundle, ShareTarget.TWITTER.packageName);
                }
                // analytics
                AnalyticsLogger.logShare(fragment.getActivity(),
                        fragment.title,
                        fragment.link);
                return;
            }
            default: {
                final Bundle bundle = AppUtils.buildShareBundle(fragment.title,
                        fragment.link, fragment.description,
                        fragment.link, fragment.getString(R.string.scheme_my_app));
                if (AdUnits.isLinkSharingEnabled()) {
                    fragment.shareWithTarget(bundle, ShareTarget.SMS);
                } else {
                    // The SMS fallback takes no package name, only the activity and the bundle.
                    AppUtils.shareViaSms(fragment.getActivity(), bundle);
                }
                // analytics
                AnalyticsLogger.logShare(fragment.getActivity(),
                        fragment.title,
                        fragment.link);
                return;
            }
        }
    }
}
