/*
 * Empty type passed to PacketReader.onAdEvent; it declares no members.
 */
package ads;

public class TrackIds {
}
