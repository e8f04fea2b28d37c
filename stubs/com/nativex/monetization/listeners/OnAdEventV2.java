// Stand-in for the com.nativex ad SDK that the adapter calls: an ad service, not rebuilt.
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2
{
    void onEvent(AdEvent event, AdInfo info, String message);
}
