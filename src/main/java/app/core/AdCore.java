package app.core;

import com.google.android.gms.internal.ads.zzkc;

/** Told of a renderer's input format change. */
public interface AdCore {
    void onFormatChanged(zzkc format);

    void onFormatEvaluated(zzkc format, AdRequestInfo info);
}
