package app.core;

import com.google.android.gms.internal.ads.zzkc;

/** Told of an audio renderer's input format change. */
public interface AdDelegate {
    void onFormatChanged(zzkc format);

    void onFormatEvaluated(zzkc format, AdRequestInfo info);
}
