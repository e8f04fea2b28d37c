// Stand-in for the com.fyber mediation SDK (the host): an ad service, not rebuilt. Each report to the host is
// logged under MediationAdapter.HOST_TAG.
package com.fyber.ads.videos.mediation;

import android.app.Activity;
import android.content.Context;

import com.fyber.mediation.MediationAdapter;

public abstract class RewardedVideoMediationAdapter<V extends MediationAdapter>
{
    public RewardedVideoMediationAdapter(V adapter)
    {
    }

    public abstract void startVideo(Activity activity);

    public abstract void videosAvailable(Context context);

    public abstract void startPrecaching();

    protected void sendValidationEvent(TPNVideoValidationResult result)
    {
        MediationAdapter.report("sendValidationEvent", result);
    }

    protected void notifyVideoStarted()
    {
        MediationAdapter.report("notifyVideoStarted", null);
    }

    protected void setVideoPlayed()
    {
        MediationAdapter.report("setVideoPlayed", null);
    }

    protected void notifyCloseEngagement()
    {
        MediationAdapter.report("notifyCloseEngagement", null);
    }

    protected void notifyVideoError()
    {
        MediationAdapter.report("notifyVideoError", null);
    }
}
