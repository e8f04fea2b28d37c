// Stand-in for the com.fyber mediation SDK (the host that loads the adapter): an ad service, not rebuilt.
// Only the members that the adapter calls or overrides are here.
package com.fyber.mediation;

import android.app.Activity;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.utils.FyberLogger;

import java.util.Map;
import java.util.Set;

public abstract class MediationAdapter
{
    /** The tag under which every report that an adapter makes to the host is logged. */
    public static final String HOST_TAG = "FyberHost";

    public static <T> T getConfiguration(Map<String, Object> configs, String key, Class<T> type)
    {
        Object value = configs == null ? null : configs.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** Logs one report to the host: its name and argument. */
    public static void report(String name, Object argument)
    {
        FyberLogger.i(HOST_TAG, argument == null ? name : name + " " + argument);
    }

    /** A host (or a test) that disables precaching overrides this. */
    public boolean isPrecachingDisabled()
    {
        return false;
    }

    /** A host (or a test) that knows its user overrides this. */
    public String getUserId()
    {
        return null;
    }

    public abstract String getName();

    public abstract String getVersion();

    public abstract boolean startAdapter(Activity activity, Map<String, Object> configs);

    public abstract RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter();

    public abstract InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter();

    public abstract BannerMediationAdapter<? extends MediationAdapter> getBannerMediationAdapter();

    protected abstract Set<?> getListeners();
}
