/*
 * Describes a sample as a type plus two ints. fromConfig chooses the type from the config flags: 3
 * if t is set, else 2 if y, else 0 if x, and otherwise 1 with the config's dimensions. Every
 * factory passes mode 2, so the two ints are always stored in swapped order.
 */
package app.core;

import com.google.android.gms.internal.ads.AdSizeParcel;

public final class SampleInfo {
	
	public final int type;
    public final int first;
    public final int second;

    // mode 2 stores the last two values swapped
    public SampleInfo(int type, int first, int second, int mode) {
        // Modes 1 and 3, and any other value, keep first and second in order.
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    this.type = type;
                    this.first = first;
                    this.second = second;
                    return;
                }
                this.type = type;
                this.first = first;
                this.second = second;
                return;
            }
            this.type = type;
            this.second = first;
            this.first = second;
            return;
        }
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public static SampleInfo fromConfig(AdSizeParcel config) {
        // The flag order decides the result: with both t and x set, the type is 3.
        if (config.t) {
            return new SampleInfo(3, 0, 0, 2);
        }
        if (config.y) {
            return new SampleInfo(2, 0, 0, 2);
        }
        if (config.x) {
            return SampleInfo.empty();
        }
        // Mode 2 swaps the arguments, so here first becomes config.width and second becomes config.height.
        return SampleInfo.of(config.height, config.width);
    }

    public static SampleInfo empty() {
        return new SampleInfo(0, 0, 0, 2);
    }

    public static SampleInfo of(int first, int second) {
        // For example, of(5, 7) stores first = 7 and second = 5.
        return new SampleInfo(1, first, second, 2);
    }

    /**
     * True only for type 3, which fromConfig produces when config.t is set.
     */
    public boolean isAudio() {
    	return type == 3;
    }
}
