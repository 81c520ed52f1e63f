/*
 * Passes a y5_2 source to p5_2 and adds nothing else.
 */
package app.core;

public final class ProxyTask extends com.google.android.gms.internal.ads.p5_2 {

	public ProxyTask(final com.google.android.gms.internal.ads.y5_2 source) {
		super(source);
	}
}
