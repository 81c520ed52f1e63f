package ads;

import bytes.BitReader;

/** Reads the sections of one transport stream PID. */
public interface PacketReader {
    /**
     * Hands the reader the time adjuster, sink and track ids it works with.
     */
    void onAdEvent(TimeAdjuster timeAdjuster, ExtractorSink sink, TrackIds trackIds);

    void parsePackets(BitReader data);
}
