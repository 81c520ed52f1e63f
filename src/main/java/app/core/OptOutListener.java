/*
 * Copies one opt-out flag from a string map into ContentSettings: kind 0 reads
 * content_url_opted_out, and any other kind reads content_vertical_opted_out.
 */
package app.core;

import java.util.Map;

public final class OptOutListener implements OptOutCallback {
	
	public final int kind;
	public final internal.ContentSettings listener;
	
	public OptOutListener(internal.ContentSettings listener, int kind) {
		this.kind = kind;
		if (kind != 1) {
	        this.listener = listener;
		}
		else {
			this.listener = listener;
		}
    }

	@Override
	public final void onFlags(final Map map) {
		switch(kind) {
		case 0:
			// parseBoolean gives false for a missing key and for any text other than "true" in any
			// letter case.
			listener.setContentUrlOptedOut(Boolean.parseBoolean((String) map.get("content_url_opted_out")));
			break;
		default:
			listener.setContentVerticalOptedOut(Boolean.parseBoolean((String) map.get("content_vertical_opted_out")));
			break;
		}
	}
}
