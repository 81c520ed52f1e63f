/*
 * Robolectric tests of the ad bridge classes: an adapter registry that maps keys to adapters and
 * parses reward amounts from text, VAST node holders and their null checks, a close-button image
 * listener, and the runnable run once the video is prepared. Each test builds plain objects, calls
 * one class and asserts the resulting fields directly, with no mocks.
 */
package ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.media2.player.MediaPlayer;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.EndCardType;
import com.mopub.mobileads.VastCompanionAdConfig;
import com.mopub.mobileads.VastResource;
import com.mopub.mobileads.VastVideoCloseButtonWidget;
import com.mopub.mobileads.VastVideoViewController;
import com.mopub.network.MoPubImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Node;

/**
 * Robolectric supplies working Android classes such as Bitmap and ImageView on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {

    @Test
    public void registryKeepsOneAdapterPerKeyAndRewardsFromText() {
        AdapterRegistry registry = new AdapterRegistry();
        AdAdapter a = new AdAdapter();
        AdAdapter b = new AdAdapter();
        registry.registerAdapter("k1", a);
        registry.registerAdapter("k2", a);
        // Adapter a was under k1 and k2; re-pointing k1 to b leaves a with only k2 in the reverse
        // map.
        registry.registerAdapter("k1", b);
        assertSame(b, registry.getAdapter("k1"));
        assertEquals(Collections.singleton("k2"), registry.getAdapterKeys(a));
        // Moving k2 to b leaves a with no keys, so its reverse-map entry must be removed entirely,
        // not left empty.
        registry.registerAdapter("k2", b);
        assertFalse(registry.adapterKeys.containsKey(a));
        assertEquals(2, registry.getAdapterKeys(b).size());

        // The amount is parsed from text: "5" gives 5.
        registry.setReward("unit", "coins", "5");
        MoPubReward reward = registry.getReward("unit");
        assertEquals(5, reward.amount);
        // "1.5" and "-1" are both rejected, so the earlier reward object stays in place, as the
        // assertSame below checks.
        registry.setReward("unit", "coins", "1.5");
        registry.setReward("unit", "coins", "-1");
        assertSame(reward, registry.getReward("unit"));
        // Zero is accepted as an amount.
        registry.setReward("unit", "coins", "0");
        assertEquals(0, registry.getReward("unit").amount);
        // A null currency clears the unit's reward.
        registry.setReward("unit", null, "5");
        assertNull(registry.getReward("unit"));
    }

    @Test
    public void vastNodeHoldersAndAdaptersKeepTheirNode() throws Exception {
        // A standalone DOM element, only needed as a non-null node.
        Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("InLine");
        assertSame(node, new CheckedNodeAdapter(node).node);
        assertSame(node, new XmlNodeHolder(node).node);
        assertSame(node, new MediaNodeHolder(node).mediaNode);
        // VastNodeAdapter accepts null; the other three throw NullPointerException, and
        // MediaNodeHolder's message names its field.
        assertNull(new VastNodeAdapter(null).node);
        assertThrows(NullPointerException.class, () -> new CheckedNodeAdapter(null));
        assertThrows(NullPointerException.class, () -> new XmlNodeHolder(null));
        assertEquals("mediaNode cannot be null",
                assertThrows(NullPointerException.class, () -> new MediaNodeHolder(null)).getMessage());
    }

    @Test
    public void closeButtonShowsTheDownloadedImage() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        VastVideoCloseButtonWidget button = new VastVideoCloseButtonWidget();
        button.imageView = new ImageView(RuntimeEnvironment.getApplication());
        // A response carrying a bitmap sets it on the button's image view and marks the image as
        // custom.
        new CloseButtonImageListener(button, "http://x/close.png").onResponse(new MoPubImageLoader.ImageContainer(bitmap), true);
        assertTrue(button.hasCustomImage);
        assertSame(bitmap, ((BitmapDrawable) button.imageView.getDrawable()).getBitmap());

        VastVideoCloseButtonWidget noView = new VastVideoCloseButtonWidget();
        // Without an image view, the response is ignored and the flag stays false.
        new CloseButtonImageListener(noView, "http://x/close.png").onResponse(new MoPubImageLoader.ImageContainer(bitmap), true);
        assertFalse(noView.hasCustomImage);
    }

    @Test
    public void preparedVideoSizesTheWidgetsAndTellsTheListeners() {
        // Duration is 30000 ms, with playback already at 1000 ms.
        MediaPlayer player = new MediaPlayer(30000);
        player.position = 1000;
        VastCompanionAdConfig companion = new VastCompanionAdConfig(new VastResource(VastResource.Type.STATIC_RESOURCE));
        VastVideoViewController controller = new VastVideoViewController(player, companion, 5000);
        List<Object> calls = new ArrayList<>();
        controller.videoPreparedListener = calls::add;
        controller.companionAdListener = (config, duration) -> calls.addAll(Arrays.asList(config, duration));
        new VideoPreparedRunnable(player, controller, null).run();
        // Order and types both matter: the prepared listener gets the duration as a long, then the
        // companion listener gets the config and the duration as an int.
        assertEquals(Arrays.asList(30000L, companion, 30000), calls);
        // Volume is set to full.
        assertEquals(1.0f, player.volume, 0f);
        // A static-resource companion gives a STATIC end card.
        assertEquals(EndCardType.STATIC, controller.endCardType);
        assertEquals(30000, controller.progressBarWidget.duration);
        assertEquals(5000, controller.progressBarWidget.skipOffset);
        assertTrue(controller.progressBarWidget.visible);
        assertEquals(5000, controller.radialCountdownWidget.countdown);
        // Remaining time is the skip offset minus the position: 5000 - 1000 = 4000.
        assertEquals(4000, controller.radialCountdownWidget.remaining);
        assertTrue(controller.calibrationDone);

        // No companion config, so the end card must be NONE; the listeners are no-ops because only
        // the end card is checked.
        VastVideoViewController bare = new VastVideoViewController(player, null, 5000);
        bare.videoPreparedListener = duration -> { };
        bare.companionAdListener = (config, duration) -> { };
        new VideoPreparedRunnable(player, bare, null).run();
        assertEquals(EndCardType.NONE, bare.endCardType);
    }
}
