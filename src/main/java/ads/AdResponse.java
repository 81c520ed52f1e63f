package ads;

/** A response of the ad server. */
public class AdResponse {
}
