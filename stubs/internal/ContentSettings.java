// Stand-in for the Ads SDK's content settings (not served): only the setters this project calls.
package internal;

public class ContentSettings {
    public boolean contentUrlOptedOut;
    public boolean contentVerticalOptedOut;

    public void setContentUrlOptedOut(boolean optedOut) {
        contentUrlOptedOut = optedOut;
    }

    public void setContentVerticalOptedOut(boolean optedOut) {
        contentVerticalOptedOut = optedOut;
    }
}
