// Stand-in for media2-exoplayer's Format (artifact not served): the fields the project reads, in
// constructor order, the copy with new DRM data and metadata, and an empty format.
package androidx.media2.exoplayer.external;

import androidx.media2.exoplayer.external.metadata.Metadata;

import java.util.List;

/**
 * Unlike ExoPlayer's Format, this stub overrides neither equals nor hashCode, so two formats with
 * the same values compare unequal.
 */
public final class Format {
    public final String id;
    public final String label;
    public final int selectionFlags;
    public final int roleFlags;
    public final int bitrate;
    public final String codecs;
    public final Metadata metadata;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final int maxInputSize;
    public final List<byte[]> initializationData;
    /**
     * The library types this field as DrmInitData; here any object is accepted.
     */
    public final Object drmInitData;
    public final long subsampleOffsetUs;
    public final int width, height;
    public final float frameRate;
    public final int rotationDegrees;
    public final float pixelWidthHeightRatio;
    public final byte[] projectionData;
    public final int stereoMode;
    public final Object colorInfo;
    public final int channelCount, sampleRate, pcmEncoding, encoderDelay, encoderPadding;
    public final String language;
    public final int accessibilityChannel;
    public final Class<?> exoMediaCryptoType;

    public Format(String id, String label, int selectionFlags, int roleFlags, int bitrate,
            String codecs, Metadata metadata, String containerMimeType, String sampleMimeType,
            int maxInputSize, List<byte[]> initializationData, Object drmInitData,
            long subsampleOffsetUs, int width, int height, float frameRate, int rotationDegrees,
            float pixelWidthHeightRatio, byte[] projectionData, int stereoMode, Object colorInfo,
            int channelCount, int sampleRate, int pcmEncoding, int encoderDelay, int encoderPadding,
            String language, int accessibilityChannel, Class<?> exoMediaCryptoType) {
        this.id = id; this.label = label; this.selectionFlags = selectionFlags;
        this.roleFlags = roleFlags; this.bitrate = bitrate; this.codecs = codecs;
        this.metadata = metadata; this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType; this.maxInputSize = maxInputSize;
        this.initializationData = initializationData; this.drmInitData = drmInitData;
        this.subsampleOffsetUs = subsampleOffsetUs; this.width = width; this.height = height;
        this.frameRate = frameRate; this.rotationDegrees = rotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio; this.projectionData = projectionData;
        this.stereoMode = stereoMode; this.colorInfo = colorInfo; this.channelCount = channelCount;
        this.sampleRate = sampleRate; this.pcmEncoding = pcmEncoding; this.encoderDelay = encoderDelay;
        this.encoderPadding = encoderPadding; this.language = language;
        this.accessibilityChannel = accessibilityChannel; this.exoMediaCryptoType = exoMediaCryptoType;
    }

    /** A format with no values set. */
    public Format() {
        // The library has no public no-argument constructor; this one sets every optional value to
        // -1 and the subsample offset to Long.MAX_VALUE.
        this(null, null, 0, 0, -1, null, null, null, null, -1, null, null, Long.MAX_VALUE, -1, -1, -1f, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, null, -1, null);
    }

    /** Copy with other DRM init data and metadata. */
    public Format copyWithDrmInitDataAndMetadata(Object drmInitData, Metadata metadata) {
        return new Format(id, label, selectionFlags, roleFlags, bitrate, codecs, metadata,
                containerMimeType, sampleMimeType, maxInputSize, initializationData, drmInitData,
                subsampleOffsetUs, width, height, frameRate, rotationDegrees, pixelWidthHeightRatio,
                projectionData, stereoMode, colorInfo, channelCount, sampleRate, pcmEncoding,
                encoderDelay, encoderPadding, language, accessibilityChannel, exoMediaCryptoType);
    }
}
