package ads;

/** Information about an ad response. */
public class ResponseInfo {
}
