// Stand-in for Google Mobile Ads' own MediaContent implementation (SDK not served): only the members this project calls.
package ads;

import media.MediaContent;

/** Media content created by the ads SDK itself. */
public class InternalMediaContent implements MediaContent {
}
