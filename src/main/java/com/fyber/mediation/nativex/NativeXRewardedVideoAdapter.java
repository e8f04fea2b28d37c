/*
 * Serves NativeX rewarded videos through the mediation video API. The placement id comes only from
 * the configs at construction. videosAvailable has three branches: it sends a success validation
 * event when an ad is ready, asks NativeXAdapter for a session and flags the wanted fetch when
 * none exists, and otherwise posts a fetch on the main thread. The parent's createSessionCompleted
 * calls fetchRewardedVideo, as does each dismissal when pre-caching is on; it reruns
 * videosAvailable with the stored activity. onEvent turns NativeX events into validation results
 * and start, reward and close notifications. It uses _isShowing to route errors and _converted to
 * report the reward only at close.
 */
package com.fyber.mediation.nativex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.videos.mediation.RewardedVideoMediationAdapter;
import com.fyber.ads.videos.mediation.TPNVideoValidationResult;
import com.fyber.mediation.MediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.nativex.common.NetworkConnectionManager;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.mraid.AdInfo;

import java.util.Map;

public class NativeXRewardedVideoAdapter extends RewardedVideoMediationAdapter implements OnAdEventV2
{
    private static final String TAG = "NativeXRewardedVideoAdapter";

    /**
     * Constructor activity, used for fetches; startVideo uses its own argument.
     */
    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> configs;
    
    private NativeXAdapter _nxAdapter;
    /**
     * Fixed at construction; when null or empty, videosAvailable only logs and sends no validation
     * event.
     */
    private String _placementName;
    private boolean _isShowing = false;
    /**
     * Set by AD_CONVERTED during playback and consumed on DISMISSED, so the reward is reported
     * only when the video closes.
     */
    private boolean _converted = false;
    
    public NativeXRewardedVideoAdapter(MediationAdapter adapter, Activity activity, Map<String, Object> configs)
    {
        super(adapter);
        mActivity = activity;
        this.configs = configs;
        
        if(adapter instanceof NativeXAdapter)
        {
        	_nxAdapter = (NativeXAdapter)adapter;
        }
        
        // Placement id can only be provided by Fyber via the config params
        _placementName = MediationAdapter.getConfiguration(configs, NativeXAdapter.REWARDED_VIDEO_PLACEMENT, String.class);

        // No placement id will disable rewarded video
        if (StringUtils.nullOrEmpty(_placementName))
        {
            FyberLogger.w(TAG, "You need to provide the parameter: 'FYBNativeXRewardedVideoID. NativeX rewarded video will not be available");
        }
    }

    void fetchRewardedVideo()
    {
        try
        {
            // Reuses videosAvailable, so pre-cache fetches follow the same ready, session and
            // fetch branches.
            videosAvailable(mActivity);
        }
        catch (Exception e)
        {
            FyberLogger.e(TAG, "caught unhandled exception", e);
            super.sendValidationEvent(TPNVideoValidationResult.Error);
        }
    }

    @Override
    public void startVideo(Activity activity)
    {
        try
        {
        	// Connectivity is checked before readiness, so an offline device gets a video error
        	// even when an ad is cached.
        	if(!NetworkConnectionManager.getInstance(activity).isConnected())
        	{
                FyberLogger.e(TAG, "Cannot show ad; no internet connection available!");
                super.notifyVideoError();
        	}
        	else if (MonetizationManager.isAdReady(_placementName))
            {
                // Set before showAd so that ERROR events during the show go to notifyVideoError.
                _isShowing = true;
                MonetizationManager.showAd(activity, _placementName, this);
            }
            else
            {
                FyberLogger.e(TAG, "Video is not ready; cannot play video");
                super.notifyVideoError();
            }
        }
        catch (Exception e)
        {
            FyberLogger.e(TAG, "caught unhandled exception in startVideo()", e);
            super.notifyVideoError();
            _isShowing = false;
        }
    }

    @Override
    public void videosAvailable(Context context)
    {
        try
        {
            // Without a placement, nothing is sent back for this request.
            if (StringUtils.nullOrEmpty(_placementName))
            {
                FyberLogger.w(TAG, "You need to provide the parameter: 'FYBNativeXRewardedVideoID. NativeX Rewarded Video will not be available");
            }
            else if (MonetizationManager.isAdReady(_placementName))
            {
            	super.sendValidationEvent(TPNVideoValidationResult.Success);
            }
            else if(!_nxAdapter._isInitialized)
            {
            	// The flag is set before createSession so that createSessionCompleted fetches even
            	// with pre-caching off. Example: pre-cache off and no session gives a session
            	// request, then one fetch on success.
            	_nxAdapter._shouldFetchRVOnCreateSession = true;
            	_nxAdapter.createSession();
            }
            else
            {
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            MonetizationManager.fetchAd(mActivity, _placementName, NativeXRewardedVideoAdapter.this);
                        }
                        catch (Exception e)
                        {
                            FyberLogger.e(TAG, "caught exception in checkForAds() runnable", e);
                            sendValidationEvent(TPNVideoValidationResult.Error);
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            FyberLogger.e(TAG, "caught unhandled exception", e);
            super.sendValidationEvent(TPNVideoValidationResult.Error);
        }
    }
    
    @Override
    public void onEvent(AdEvent event, AdInfo info, String message)
    {
        try
        {
            switch (event)
            {
                case ALREADY_FETCHED:
                case FETCHED:
                    super.sendValidationEvent(TPNVideoValidationResult.Success);
                    break;
                case DISMISSED:
                    // Cleared first, so errors after the close count as fetch errors.
                    _isShowing = false;
                    // The reward comes before the close notification: setVideoPlayed runs only if
                    // AD_CONVERTED arrived during this show, and the flag then resets for the next
                    // video.
                    if (_converted)
                    {
                        super.setVideoPlayed();
                        _converted = false;
                    }
                    super.notifyCloseEngagement();
                    
                    // With pre-caching on, the next video is fetched right after the close.
                    if(_nxAdapter._fyberPreCache) {
                    	fetchRewardedVideo();
                    }
                    break;
                case ERROR:
                    // An error during a show is a playback error; otherwise it answers the fetch
                    // started by videosAvailable.
                    if (_isShowing)
                    {
                        FyberLogger.w(TAG, String.format("[%s] event=%s, message=%s, calling super.notifyVideoError()", _placementName, event, message));
                        super.notifyVideoError();
                    }
                    else
                    {
                        FyberLogger.w(TAG, String.format("[%s] event=%s, message=%s, calling super.sendValidationEvent(Error)", _placementName, event, message));
                        super.sendValidationEvent(TPNVideoValidationResult.Error);
                    }
                    break;
                    
                // A fetch that found no ad is reported apart from an error.
                case NO_AD:
                	super.sendValidationEvent(TPNVideoValidationResult.NoVideoAvailable);
                	break;
                    
                case AD_CONVERTED:
                    _converted = true;
                    break;
                    
                // A confirmed impression is reported as the video start.
                case IMPRESSION_CONFIRMED:
                    super.notifyVideoStarted();
                    break;
            }
        }
        catch (Exception e)
        {
            FyberLogger.e(TAG, "caught exception in onEvent()", e);
            // Exceptions are routed by the same _isShowing rule as ERROR events.
            if (_isShowing)
            {
                super.notifyVideoError();
            }
            else
            {
                super.sendValidationEvent(TPNVideoValidationResult.Error);
            }
        }
    }
    
    @Override
    public void startPrecaching()
    {
        // No fetch starts here; in this adapter, fetches start from videosAvailable, the session
        // callback and DISMISSED.
        FyberLogger.i(TAG, "startPrecaching()");
    }
}
