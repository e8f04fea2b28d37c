// Stand-in for the com.fyber mediation SDK (the host): an ad service, not rebuilt. Each report to the host is
// logged under MediationAdapter.HOST_TAG.
package com.fyber.ads.interstitials.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.MediationAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class InterstitialMediationAdapter<V extends MediationAdapter>
{
    private final Map<String, String> contextData = new HashMap<>();

    public InterstitialMediationAdapter(V adapter)
    {
    }

    /** The context data that the host fills before it asks for an ad. */
    public Map<String, String> getContextData()
    {
        return contextData;
    }

    protected abstract void checkForAds(Context context);

    protected abstract void show(Activity activity);

    protected void setAdAvailable()
    {
        MediationAdapter.report("setAdAvailable", null);
    }

    protected void setAdNotAvailable()
    {
        MediationAdapter.report("setAdNotAvailable", null);
    }

    protected void setAdError(String message)
    {
        MediationAdapter.report("setAdError", message);
    }

    protected void interstitialShown()
    {
        MediationAdapter.report("interstitialShown", null);
    }

    protected void interstitialClicked()
    {
        MediationAdapter.report("interstitialClicked", null);
    }

    protected void interstitialClosed()
    {
        MediationAdapter.report("interstitialClosed", null);
    }

    protected void interstitialError(String message)
    {
        MediationAdapter.report("interstitialError", message);
    }
}
