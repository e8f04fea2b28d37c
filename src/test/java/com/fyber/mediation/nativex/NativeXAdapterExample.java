package com.fyber.mediation.nativex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.mediation.MediationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Does the host's part: starts the adapter, asks for an interstitial and shows it, asks for a rewarded video and
 * plays it, then prints the reports that the adapter made to the host. Run: mvn test -Dtest=NativeXAdapterExample
 */
@RunWith(RobolectricTestRunner.class)
public class NativeXAdapterExample
{
    @Test
    public void run()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> configs = new HashMap<>();
        configs.put("FYBNativeXAppID", "example-app");
        configs.put("FYBNativeXInterstitialID", "example-interstitial");
        configs.put("FYBNativeXRewardedVideoID", "example-video");
        configs.put("buildType", "Fyber");

        NativeXAdapter adapter = new NativeXAdapter();
        System.out.println("startAdapter: " + adapter.startAdapter(activity, configs));
        shadowOf(Looper.getMainLooper()).idle();

        NativeXInterstitialAdapter interstitial = (NativeXInterstitialAdapter) adapter.getInterstitialMediationAdapter();
        interstitial.checkForAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.show(activity);

        NativeXRewardedVideoAdapter video = (NativeXRewardedVideoAdapter) adapter.getVideoMediationAdapter();
        video.videosAvailable(activity);
        video.startVideo(activity);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Reports to the host:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MediationAdapter.HOST_TAG))
        {
            System.out.println("  " + item.msg);
        }
    }
}
