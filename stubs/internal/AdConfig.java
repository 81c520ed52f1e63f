// Stand-in for an Ads SDK ad configuration type (not served): type only.
package internal;

public class AdConfig {
}
