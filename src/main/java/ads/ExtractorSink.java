/*
 * Sink handed to PacketReader.onAdEvent together with a TimeAdjuster and TrackIds.
 */
package ads;

public interface ExtractorSink {
}
