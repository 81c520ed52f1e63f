// Stand-in for media2-exoplayer's Format (artifact not served): the fields the project reads, in
// constructor order, the copy with new DRM data and metadata, and an empty format.
package androidx.media2.exoplayer.external;

import androidx.media2.exoplayer.external.metadata.Metadata;

import java.util.List;

public final class Format {
    public final String q; // id
    public final String r; // label
    public final int s; // selection flags
    public final int t; // role flags
    public final int u; // bitrate
    public final String v; // codecs
    public final Metadata w;
    public final String x; // container mime type
    public final String y; // sample mime type
    public final int z; // max input size
    public final List<byte[]> A; // initialization data
    public final Object B; // drm init data
    public final long C; // subsample offset
    public final int D, E; // width, height
    public final float F; // frame rate
    public final int G; // rotation
    public final float H; // pixel aspect ratio
    public final byte[] J; // projection data
    public final int I; // stereo mode
    public final Object K; // color info
    public final int L, M, N, O, P; // channels, sample rate, pcm encoding, encoder delay, padding
    public final String Q; // language
    public final int R; // accessibility channel
    public final Class<?> S; // crypto type

    public Format(String q, String r, int s, int t, int u, String v, Metadata w, String x, String y, int z,
            List<byte[]> A, Object B, long C, int D, int E, float F, int G, float H, byte[] J, int I,
            Object K, int L, int M, int N, int O, int P, String Q, int R, Class<?> S) {
        this.q = q; this.r = r; this.s = s; this.t = t; this.u = u; this.v = v; this.w = w; this.x = x;
        this.y = y; this.z = z; this.A = A; this.B = B; this.C = C; this.D = D; this.E = E; this.F = F;
        this.G = G; this.H = H; this.J = J; this.I = I; this.K = K; this.L = L; this.M = M; this.N = N;
        this.O = O; this.P = P; this.Q = Q; this.R = R; this.S = S;
    }

    /** A format with no values set. */
    public Format() {
        this(null, null, 0, 0, -1, null, null, null, null, -1, null, null, Long.MAX_VALUE, -1, -1, -1f, -1, -1f, null, -1, null, -1, -1, -1, -1, -1, null, -1, null);
    }

    /** Copy with other DRM init data and metadata. */
    public Format a(Object drmInitData, Metadata metadata) {
        return new Format(q, r, s, t, u, v, metadata, x, y, z, A, drmInitData, C, D, E, F, G, H, J, I, K, L, M, N, O, P, Q, R, S);
    }
}
