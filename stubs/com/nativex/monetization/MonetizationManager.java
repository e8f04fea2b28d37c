// Stand-in for the com.nativex ad SDK that the adapter calls: an ad service, not rebuilt.
// It keeps real state: a session, and the placements fetched and not yet shown. The state is static, as in an SDK,
// and lives for the whole process.
package com.nativex.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.HashSet;
import java.util.Set;

public final class MonetizationManager
{
    private static final String TAG = "NativeXSDK";
    private static final Set<String> readyPlacements = new HashSet<>();
    private static boolean sessionCreated;

    private MonetizationManager()
    {
    }

    /** Answers on the main thread: success for a non-empty app id. */
    public static void createSession(Activity activity, final String appId, String userId, final SessionListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                sessionCreated = appId != null && !appId.isEmpty();
                if (sessionCreated)
                {
                    listener.createSessionCompleted(true, false, null);
                }
                else
                {
                    listener.createSessionCompleted(false, true, "No app id given");
                }
            }
        });
    }

    public static void fetchAd(Activity activity, String placement, OnAdEventV2 listener)
    {
        if (!sessionCreated)
        {
            listener.onEvent(AdEvent.ERROR, null, "No session");
        }
        else if (!readyPlacements.add(placement))
        {
            listener.onEvent(AdEvent.ALREADY_FETCHED, new AdInfo(), null);
        }
        else
        {
            listener.onEvent(AdEvent.FETCHED, new AdInfo(), null);
        }
    }

    public static boolean isAdReady(String placement)
    {
        return readyPlacements.contains(placement);
    }

    /** A ready ad is used up, watched through and closed. */
    public static void showAd(Activity activity, String placement, OnAdEventV2 listener)
    {
        if (!readyPlacements.remove(placement))
        {
            listener.onEvent(AdEvent.ERROR, null, "Ad not ready: " + placement);
            return;
        }
        AdInfo info = new AdInfo();
        listener.onEvent(AdEvent.IMPRESSION_CONFIRMED, info, null);
        listener.onEvent(AdEvent.AD_CONVERTED, info, null);
        listener.onEvent(AdEvent.DISMISSED, info, null);
    }

    public static void disableBackupAds()
    {
        Log.i(TAG, "disableBackupAds");
    }

    public static void disableLightningPlay()
    {
        Log.i(TAG, "disableLightningPlay");
    }
}
