/*
 * Click handler that shares the fragment's entry to one of two targets, picked by the
 * constructor's target code. Both branches build the same share bundle from the entry's title,
 * link and description plus the app scheme string. When link sharing is enabled in AdUnits, the
 * bundle goes to the fragment's shareWithTarget. Otherwise the AppUtils helper for that target's
 * package is called directly. After either path, a share event is logged with the title and link.
 */
package app.ui.entries;

import android.os.Bundle;
import android.view.View;

import com.lovesmszamahaba.app.R;

import ads.AdUnits;
import analytics.AnalyticsLogger;
import sharing.ShareTarget;
import utils.AppUtils;

public final class ShareClickListener implements View.OnClickListener {
    // 0: share to Facebook, otherwise share to WhatsApp
    public final int target;
    public final EntryDetailFragment fragment;

    public ShareClickListener(EntryDetailFragment fragment, int target){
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
                    fragment.shareWithTarget(bundle, ShareTarget.FACEBOOK);
                } else {
                    // Only this branch uses the dedicated shareToFacebook helper; the other target
                    // goes through the generic shareToApp with its own package name.
                    AppUtils.shareToFacebook(fragment.getActivity(), bundle,
                            ShareTarget.FACEBOOK.packageName);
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
                    fragment.shareWithTarget(bundle, ShareTarget.WHATSAPP);
                } else {
                    AppUtils.shareToApp(fragment.getActivity(), bundle,
                            ShareTarget.WHATSAPP.packageName);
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
