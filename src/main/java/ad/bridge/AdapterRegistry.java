/*
 * Maps string keys to ad adapters, keeps a reverse index of the keys each adapter holds, and
 * stores one reward per ad unit id. registerAdapter updates the forward map and the reverse index
 * together, so that a key sits in at most one adapter's key set. getAdapterKeys reads that index
 * back. setReward checks a currency amount before storing a success reward, and getReward looks
 * the reward up by ad unit id.
 */
package ad.bridge;

import com.mopub.common.MoPubReward;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AdapterRegistry {
    public final Map<String, AdAdapter> adapters = new TreeMap();
    public final Map<String, MoPubReward> rewards = new TreeMap();
    public final Map<String, Set<MoPubReward>> rewardsByKey = new TreeMap();
    public final Map<String, String> currencyTypes = new TreeMap();
    public final Map<String, String> customData = new TreeMap();
    public final Map<AdAdapter, MoPubReward> rewardByAdapter = new HashMap();
    public final Map<AdAdapter, Set<String>> adapterKeys = new HashMap();
    public String customerId;
    public String customerName;

    public AdapterRegistry() {
    }

    public void registerAdapter(String key, AdAdapter adapter) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(adapter);
        this.adapters.put(key, adapter);
        // Each key sits in at most one set, so stopping at the first other holder is enough. An
        // adapter left with no keys loses its entry entirely.
        Iterator iterator = this.adapterKeys.entrySet().iterator();

        // A key belongs to one adapter only: drop it from the first other adapter holding it.
        Map.Entry pairs;
        while(iterator.hasNext()) {
            pairs = (Map.Entry)iterator.next();
            if (!((AdAdapter)pairs.getKey()).equals(adapter) && ((Set)pairs.getValue()).contains(key)) {
                ((Set)pairs.getValue()).remove(key);
                if (((Set)pairs.getValue()).isEmpty()) {
                    iterator.remove();
                }
                break;
            }
        }

        // Registering the same key again with the same adapter leaves the set unchanged, because
        // the set ignores duplicates.
        Set<String> keys = this.adapterKeys.get(adapter);
        if (keys == null) {
            keys = new HashSet();
            this.adapterKeys.put(adapter, keys);
        }

        keys.add(key);
    }

    public AdAdapter getAdapter(String key) {
        return this.adapters.get(key);
    }

    public Set<String> getAdapterKeys(AdAdapter adapter) {
        Preconditions.checkNotNull(adapter);
        // Builds a new set on each call, so changing the result does not touch the index. An
        // adapter that was never registered gives an empty set.
        HashSet keys = new HashSet();
        Iterator entryIterator = this.adapterKeys.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<AdAdapter, Set<String>> pairs = (Map.Entry)entryIterator.next();
            // Matches by identity, whereas registerAdapter compares adapters with equals.
            if (adapter == pairs.getKey()) {
                keys.addAll(pairs.getValue());
            }
        }

        return keys;
    }
    public MoPubReward getReward(String adUnitId) {
        return this.rewards.get(adUnitId);
    }

    public void setReward(String adUnitId, String currencyType, String currencyAmount) {
        Preconditions.checkNotNull(adUnitId);
        // A null currency type or a null amount clears the ad unit's reward instead of storing
        // one.
        if (currencyType != null && currencyAmount != null) {
            int amount;
            try {
                // For example, "5" stores a reward of 5. Both "abc" and "-1" are logged and return
                // early, which leaves any earlier reward for that ad unit in place.
                amount = Integer.parseInt(currencyAmount);
            } catch (NumberFormatException exception) {
                MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, String.format(Locale.US, "Currency amount must be an integer: %s", currencyAmount));
                return;
            }

            if (amount < 0) {
                MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, String.format(Locale.US, "Currency amount cannot be negative: %s", currencyAmount));
                return;
            }

            this.rewards.put(adUnitId, MoPubReward.success(currencyType, amount));
        } else {
            this.rewards.remove(adUnitId);
        }
    }
}
