// Stand-in for Google Mobile Ads' MediaContent (SDK not served): only the members this project calls.
package media;

public interface MediaContent {
}
