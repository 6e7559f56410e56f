/*
 * Keeps a FlashLightFragment as an ad-options listener so that listeners such as
 * CopyWechatClickListener can reach that fragment.
 */
package app.ui.fragment.listeners;

import app.ads.AdHost;
import com.zalnotor.flashlight.ui.fragment.FlashLightFragment;

public class FragmentCallback implements AdHost.Options.Listener {

    public final FlashLightFragment fragment;

    public FragmentCallback(FlashLightFragment fragment) {
        this.fragment = fragment;
    }

}
