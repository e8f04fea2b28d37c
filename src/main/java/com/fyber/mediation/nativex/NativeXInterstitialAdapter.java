/*
 * Serves NativeX interstitials through the mediation interstitial API. checkForAds resolves a
 * placement id once and then does one of three things: reports an ad when NativeX already holds
 * one, asks the parent NativeXAdapter for a session when none exists, or posts a fetch on the main
 * thread. The fetch result comes back through onEvent as available or not available. show plays a
 * ready ad and sets _isShowing, which onEvent uses to tell an error during a show from an error
 * answering a fetch. The same listener maps dismissal, leaving the app and confirmed impressions
 * to closed, clicked and shown notifications.
 */
package com.fyber.mediation.nativex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.interstitials.mediation.InterstitialMediationAdapter;
import com.fyber.mediation.MediationAdapter;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.StringUtils;
import com.nativex.common.NetworkConnectionManager;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.mraid.AdInfo;

import java.util.Map;

public class NativeXInterstitialAdapter extends InterstitialMediationAdapter implements OnAdEventV2
{
    private static final String TAG = "NativeXInterstitialAdapter";

    /**
     * Bound to the main looper, so the fetch posted by checkForAds runs on the UI thread from
     * whatever thread calls checkForAds.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> configs;
    
    /**
     * The activity given at construction; fetches use it, while show uses the activity passed to
     * it.
     */
    private Activity mActivity = null;
    /**
     * Set only when the parent is a NativeXAdapter; checkForAds reads the session state through
     * it.
     */
    private NativeXAdapter _nxAdapter;
    /**
     * Empty until initPlacementName finds an id; once set, it is kept for the adapter's lifetime.
     */
    private String _placementName = "";
    /**
     * True from showAd until DISMISSED, or cleared when show throws; decides how onEvent reports
     * an ERROR.
     */
    private boolean _isShowing = false;

    public NativeXInterstitialAdapter(MediationAdapter adapter, Activity activity, Map<String, Object> configs)
    {
        super(adapter);
        mActivity = activity;
        this.configs = configs;
        
        if(adapter instanceof NativeXAdapter)
        {
        	_nxAdapter = (NativeXAdapter)adapter;
        }
    }

    @Override
    protected void show(Activity activity)
    {
        try
        {   
        	// Connectivity is checked before readiness, so an offline device gets the connection
        	// error even when an ad is cached.
        	if(!NetworkConnectionManager.getInstance(activity).isConnected())
        	{
                FyberLogger.e(TAG, "Cannot show ad; no internet connection available!");
                super.interstitialError("Cannot show ad; No internet connection available!");
        	}
        	else if (MonetizationManager.isAdReady(_placementName))
            {
                // Set before showAd, so events raised during the call are already treated as show
                // events.
                _isShowing = true;
                MonetizationManager.showAd(activity, _placementName, this);
            }
            else
            {
                super.interstitialError("Ad is not ready");
            }
        }
        catch (Exception e)
        {
            FyberLogger.e(TAG, "caught unhandled exception in show()", e);
            super.interstitialError(e.getLocalizedMessage());
            // Cleared because showAd may have thrown after the flag was set.
            _isShowing = false;
        }
    }

    private void initPlacementName()
    {
        // Resolution runs only while the name is null or empty.
        if (!StringUtils.notNullNorEmpty(_placementName))
        {
            // Placement id can either be configured on Fyber's Dashboard
            // or provided by Fyber via the context data
            // if both exist, the context data has priority
            String contextPlacementId = (String) getContextData().get("tpn_placement_id");
            String configPlacementId = MediationAdapter.getConfiguration(configs, NativeXAdapter.INTERSTITIAL_PLACEMENT, String.class);
            
            FyberLogger.d(TAG, "Context placement id: " + contextPlacementId); 
            FyberLogger.d(TAG, "Config placement id: " + configPlacementId);
            // Context data wins over the config. Context "p1" with config "p2" uses "p1"; no
            // context id with config "p2" uses "p2"; if both are missing, an ad error is set and
            // the name stays empty.
            if (StringUtils.notNullNorEmpty(contextPlacementId))
            {
                _placementName = contextPlacementId;
            }
            else if (StringUtils.notNullNorEmpty(configPlacementId))
            {
	            FyberLogger.w(TAG, "No placement id found in context data, falling back to configs.");
	            _placementName = configPlacementId;
            }
            else
            {
                FyberLogger.w(TAG, "Error: no placement id");
                super.setAdError("Error: no placement id");
            }
            FyberLogger.d(TAG, "Using placement id: " + _placementName);
        }
    }

    @Override
    protected void checkForAds(Context context)
    {
        try
        {
            // initialize/set the placement name based on the placement id set on the Dashboard or provided by Fyber
            initPlacementName();

            // No NativeX call is made without a placement, so the case where initPlacementName
            // found no id ends here.
            if (StringUtils.nullOrEmpty(_placementName))
            {
                FyberLogger.w(TAG, "Error: no placement id");
                super.setAdError("Error: no placement id");
            }
            else if(MonetizationManager.isAdReady(_placementName))
            {
            	super.setAdAvailable();
            }
            else if(!_nxAdapter._isInitialized)
            {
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
                            MonetizationManager.fetchAd(mActivity, _placementName, NativeXInterstitialAdapter.this);
                        }
                        catch (Exception e)
                        {
                            FyberLogger.e(TAG, "caught exception in checkForAds() runnable", e);
                            // The runnable runs after checkForAds has returned, outside its try
                            // block, so it reports its own failure.
                            setAdNotAvailable();
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            FyberLogger.e(TAG, "caught unhandled exception", e);
            super.setAdNotAvailable();
        }
    }

    @Override
    public void onEvent(AdEvent event, AdInfo info, String message)
    {
        try
        {
            switch (event)
            {
                // Both fetch outcomes mean NativeX holds an ad for the placement.
                case ALREADY_FETCHED:
                case FETCHED:
                    super.setAdAvailable();
                    break;
                case DISMISSED:
                    // Cleared before notifying, so a later ERROR is treated as a fetch error.
                    _isShowing = false;
                    super.interstitialClosed();
                    break;
                // Leaving the app from the ad is reported as a click.
                case USER_NAVIGATES_OUT_OF_APP:
                	super.interstitialClicked();
                	break;
				case IMPRESSION_CONFIRMED:
					super.interstitialShown();
					break;
                case ERROR:
                    // Without a show under way, the error answers the fetch started by checkForAds.
                    if (!_isShowing)
                    {
                        FyberLogger.w(TAG, String.format("--- [%s] event=%s, message=%s, calling super.setAdNotAvailable() ---", _placementName, event, message));
                        super.setAdNotAvailable();
                        break;
                    }
                    FyberLogger.w(TAG, String.format("--- [%s] event=%s, message=%s, calling super.interstitialError(%s) ---", _placementName, event, message, message));
                    super.interstitialError(message);
                    break;
            }
        }
        catch (Exception e)
        {
            FyberLogger.e(TAG, "caught exception in onEvent()", e);
            // Any failure while handling an event is reported as an interstitial error, even when
            // no show is under way.
            super.interstitialError(e.getLocalizedMessage());
        }
    }
}
