/*
 * Bridges the mediation framework to the NativeX monetization SDK. startAdapter records the build
 * type and turns off backup ads, and also Lightning Play when pre-caching is off. It then checks
 * the app id and API level, builds the interstitial and rewarded video adapters, and asks for a
 * NativeX session on the UI thread. The answer arrives in createSessionCompleted, which sets
 * _isInitialized and may start a rewarded video fetch. The two format adapters read the
 * package-private fields _isInitialized, _fyberPreCache and _shouldFetchRVOnCreateSession, and
 * call createSession again when no session exists, so those fields are the state the three classes
 * share.
 */
package com.fyber.mediation.nativex;

import android.app.Activity;
import android.os.Build;

import com.fyber.ads.banners.mediation.BannerMediationAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.nativex.common.SharedPreferenceManager;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

@AdapterDefinition(name = NativeXAdapter.ADAPTER_NAME, version = "5.5.7-r1", apiVersion = 5, sdkFeatures = {"banners", "blended"})  
public class NativeXAdapter extends MediationAdapter implements SessionListener, RewardListener
{
    public static final String TAG = "NativeXFyberAdapter";
	public static final String ADAPTER_NAME = "Nativex";
	static final boolean NX_ENABLE_LOGGING = false;
	// Config keys read from the configs map; their values match the names declared in
	// NativeXConfigs.
	public static final String APP_ID = "FYBNativeXAppID";
    public static final String INTERSTITIAL_PLACEMENT = "FYBNativeXInterstitialID";
    public static final String REWARDED_VIDEO_PLACEMENT = "FYBNativeXRewardedVideoID";
    
    private NativeXRewardedVideoAdapter rewardedVideoAdapter;
    private NativeXInterstitialAdapter interstitialAdapter;
    
    // Held through a WeakReference, so the activity can be collected; createSession only logs an
    // error when it is gone.
    private WeakReference<Activity> _activity;
    private String _appId;
    // True unless the host disabled pre-caching; when true, each successful session and each
    // rewarded video dismissal starts a new rewarded video fetch.
    boolean _fyberPreCache;
    // Set to true only by a successful createSessionCompleted and reset to false in startAdapter;
    // while false, the format adapters request a session instead of fetching.
    boolean _isInitialized = false;
    // Set by the rewarded video adapter when it wanted an ad before a session existed, so the
    // session callback fetches even with pre-caching off; cleared as that fetch starts.
    boolean _shouldFetchRVOnCreateSession = false;

    @Override
    public String getName()
    {
        return ADAPTER_NAME;
    }

    @Override
    public String getVersion()
    {
        return "5.5.7-r1";
    }

    @Override
    public RewardedVideoMediationAdapter<? extends MediationAdapter> getVideoMediationAdapter()
    {
        // Null until startAdapter gets past the app id and API level checks.
        return rewardedVideoAdapter;
    }

    @Override
    public InterstitialMediationAdapter<? extends MediationAdapter> getInterstitialMediationAdapter()
    {
        return interstitialAdapter;
    }

    @Override
    public BannerMediationAdapter<? extends MediationAdapter> getBannerMediationAdapter()
    {
        return null;
    }

    @Override
    protected Set<?> getListeners()
    {
        return null;
    }

    @Override
    public boolean startAdapter(Activity activity, Map<String, Object> configs)
    {
        try
        {
            // Only a case-insensitive "Unity" gives "Fyber-unity"; null or any other value gives
            // "Fyber". For example, "unity" becomes "Fyber-unity" and "Android" becomes "Fyber".
            String buildType = getConfiguration(configs, "buildType", String.class);
            if (buildType == null)
            {
                FyberLogger.d(TAG, "Build type not found, setting to default (Fyber).");
                SharedPreferenceManager.setBuildType("Fyber");
            }
            else if (buildType.equalsIgnoreCase("Unity"))
            {
                FyberLogger.d(TAG, "Build type set to Unity.");
                SharedPreferenceManager.setBuildType("Fyber-unity");
            }
            else
            {
                FyberLogger.d(TAG, "Unknown build type found, setting to default (Fyber).");
                SharedPreferenceManager.setBuildType("Fyber");
            }

            // disable NativeX's SDK backup feature
            MonetizationManager.disableBackupAds();

            // Read before the app id checks, so the Lightning Play switch is applied even when the
            // adapter then refuses to start.
            _fyberPreCache = !isPrecachingDisabled();
            
            //disable Lightning Play if fyber doesn't want to pre-cache
            if(!_fyberPreCache)
            	MonetizationManager.disableLightningPlay();

            _appId = getConfiguration(configs, APP_ID, String.class);
            _activity = new WeakReference<Activity>(activity);
            // Reset so that after a restart the format adapters wait for a new
            // createSessionCompleted before fetching.
            _isInitialized = false;

            // A missing or empty app id returns false before the format adapters are built in this
            // call.
            if (StringUtils.nullOrEmpty(_appId))
            {
                FyberLogger.e(TAG, "You need to provide the parameter: 'FYBNativeXAppID . NativeX Adapter won’t start");
                return false;
            }
            
            // NativeX SDK requires API level 11 and above
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            {
                FyberLogger.e(TAG, "NativeX is not supported for devices lower than API 11");
                return false;
            }
            
            //initialize the ad format specific adapters
            interstitialAdapter = new NativeXInterstitialAdapter(this, activity, configs);
            rewardedVideoAdapter = new NativeXRewardedVideoAdapter(this, activity, configs);
            
            // Both format adapters exist before the session is requested, because
            // createSessionCompleted may call rewardedVideoAdapter.fetchRewardedVideo.
            createSession();
        }
        catch (Exception e)
        {
            // Any exception in the start sequence is reported as a failed start instead of
            // propagating to the caller.
            FyberLogger.e(TAG, "Caught unhandled exception", e);
            return false;
        }
        return true;
    }
    
    void createSession()
    {
        try {
            // Checked on every call, because the weak reference can be cleared between
            // startAdapter and a later retry from a format adapter.
            if( _activity != null && _activity.get() != null) 
            {
                // create NativeX monetization session
                // session has to be established before any ads can be fetched from NativeX servers
                _activity.get().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The activity is read again inside the runnable; this object is passed as
                        // the SessionListener, so the outcome is handled in
                        // createSessionCompleted.
                        MonetizationManager.createSession(_activity.get(), _appId, getUserId(), NativeXAdapter.this);
                    }
                });
            }
            else
            {
                FyberLogger.e(TAG, "Cannot create session; activity is null!");
            }
        }
        catch (Exception e)
        {
            FyberLogger.e(TAG, "Caught unhandled exception", e);
        }
    }
    
    @Override
    public void onRedeem(RedeemRewardData rewardData)
    {
        // rewards redeemed through NativeX are not handled
    }

    @Override
    public void createSessionCompleted(boolean success, boolean critical, String errorMessage)
    {
        try
        {
            if (success)
            {
            	_isInitialized = true;
            	// Fetches when pre-caching is on or when a video request came before the session;
            	// the flag is cleared first so it causes one fetch. Example: with pre-cache off
            	// and the flag true, one fetch runs and the flag becomes false.
            	if (_fyberPreCache || _shouldFetchRVOnCreateSession)
            	{
            		_shouldFetchRVOnCreateSession = false;
                    rewardedVideoAdapter.fetchRewardedVideo();
            	}
            }
            else
            {
                // _isInitialized stays false, so the next checkForAds or videosAvailable call
                // requests a session again.
                FyberLogger.e(TAG, "CreateSession did not succeed; cannot fetch NativeX ads!");
            }
        }
        catch (Exception e)
        {
            FyberLogger.e(TAG, "caught unhandled exception", e);
        }
    }

}
