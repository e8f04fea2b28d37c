/*
 * Tests the mediation adapter under Robolectric by starting it with a config map and driving its
 * interstitial and rewarded video sub-adapters. Two log tags are checked: the SDK's own calls, and
 * the adapter's reports under the host tag. Work the adapter posts to the main looper runs only
 * when a test calls idle(). Asserts placed before and after idle() therefore separate what happens
 * at once from what happens on the next looper turn.
 */
package com.fyber.mediation.nativex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fyber.mediation.MediationAdapter;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The SDK stand-in keeps its state for the whole run, so each test uses placement ids of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeXAdapterTest
{
    /**
     * A new activity is built for each test, because JUnit makes a new instance for each test
     * method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each placement id gets the test's id as a suffix: configs("int") gives "int-int" for the
     * interstitial and "rv-int" for the video.
     */
    private static Map<String, Object> configs(String id)
    {
        Map<String, Object> configs = new HashMap<>();
        configs.put("FYBNativeXAppID", "app-" + id);
        configs.put("FYBNativeXInterstitialID", "int-" + id);
        configs.put("FYBNativeXRewardedVideoID", "rv-" + id);
        return configs;
    }

    /** Starts the adapter as the host does, lets the session complete and clears the log. */
    private NativeXAdapter start(NativeXAdapter adapter, Map<String, Object> configs)
    {
        assertTrue(adapter.startAdapter(activity, configs));
        // The session completes only on the looper turn, so idle() must run before the log is
        // cleared. Otherwise the start's validation report would show up in the test's own
        // asserts.
        idle();
        ShadowLog.clear();
        return adapter;
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag)
    {
        // Keeps only the message texts, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> reports()
    {
        return logs(MediationAdapter.HOST_TAG);
    }

    private static NativeXInterstitialAdapter interstitial(NativeXAdapter adapter)
    {
        // The casts let tests call methods of the sub-adapters' own classes, such as onEvent.
        return (NativeXInterstitialAdapter) adapter.getInterstitialMediationAdapter();
    }

    private static NativeXRewardedVideoAdapter video(NativeXAdapter adapter)
    {
        return (NativeXRewardedVideoAdapter) adapter.getVideoMediationAdapter();
    }

    @Test
    public void startsAndFetchesOneVideoOnSession()
    {
        Map<String, Object> configs = configs("start");
        configs.put("buildType", "unity");
        NativeXAdapter adapter = new NativeXAdapter();
        assertTrue(adapter.startAdapter(activity, configs));
        assertEquals("Nativex", adapter.getName());
        assertEquals("5.5.7-r1", adapter.getVersion());
        assertNotNull(interstitial(adapter));
        assertNotNull(video(adapter));
        assertNull(adapter.getBannerMediationAdapter());
        // The adapter is not initialized until the session completes on the next looper turn.
        assertFalse(adapter._isInitialized);

        idle();
        assertTrue(adapter._isInitialized);
        // With buildType "unity", the SDK first gets the suffixed build type and then the call
        // that disables backup ads, in that order.
        assertEquals(Arrays.asList("setBuildType Fyber-unity", "disableBackupAds"), logs("NativeXSDK"));
        assertEquals(Arrays.asList("sendValidationEvent Success"), reports());
        // Completing the session also fetches the rewarded video for its placement, so the video
        // is ready before any request.
        assertTrue(MonetizationManager.isAdReady("rv-start"));
    }

    @Test
    public void refusesToStartWithoutAppId()
    {
        Map<String, Object> configs = configs("noapp");
        configs.remove("FYBNativeXAppID");
        NativeXAdapter adapter = new NativeXAdapter();
        assertFalse(adapter.startAdapter(activity, configs));
        assertNull(interstitial(adapter));
        assertNull(video(adapter));
    }

    @Test
    public void mapsBuildType()
    {
        // Both a null and an unknown build type map to the default. Only the first SDK log line is
        // compared, and the log is cleared before each start.
        String[][] cases = {{null, "Fyber"}, {"Other", "Fyber"}};
        for (String[] mapping : cases)
        {
            Map<String, Object> configs = configs("build");
            configs.put("buildType", mapping[0]);
            ShadowLog.clear();
            new NativeXAdapter().startAdapter(activity, configs);
            assertEquals("setBuildType " + mapping[1], logs("NativeXSDK").get(0));
        }
    }

    @Test
    public void precachingOffFetchesOnlyOnRequestAndOnce()
    {
        // Overriding isPrecachingDisabled turns precaching off. The start then disables lightning
        // play and waits for videosAvailable before fetching a video.
        NativeXAdapter adapter = new NativeXAdapter()
        {
            @Override
            public boolean isPrecachingDisabled()
            {
                return true;
            }
        };
        assertTrue(adapter.startAdapter(activity, configs("noprecache")));
        assertTrue(logs("NativeXSDK").contains("disableLightningPlay"));
        video(adapter).videosAvailable(activity);
        // The request only sets the flag. The fetch happens when the session completes on the
        // looper turn, and that clears the flag, so the video is fetched only once.
        assertTrue(adapter._shouldFetchRVOnCreateSession);
        idle();
        assertFalse(adapter._shouldFetchRVOnCreateSession);
        assertEquals(Arrays.asList("sendValidationEvent Success"), reports());

        ShadowLog.clear();
        video(adapter).startVideo(activity);
        // With precaching off, closing the video is not followed by a new fetch, so no validation
        // report follows the close engagements.
        video(adapter).onEvent(AdEvent.DISMISSED, null, null);
        idle();
        assertEquals(Arrays.asList("notifyVideoStarted", "setVideoPlayed", "notifyCloseEngagement",
                "notifyCloseEngagement"), reports());
    }

    @Test
    public void failedSessionIsAskedForAgainOnNextRequest()
    {
        NativeXAdapter adapter = start(new NativeXAdapter(), configs("retry"));
        adapter._isInitialized = false; // as after a start, until the session answers
        adapter.createSessionCompleted(false, true, "down");
        assertFalse(adapter._isInitialized);
        assertTrue(reports().isEmpty());

        // This request asks for the session again as posted work, so it is still pending until
        // idle(). This first request fetches no interstitial; a second request is needed for
        // setAdAvailable.
        interstitial(adapter).checkForAds(activity);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        idle();
        assertTrue(adapter._isInitialized);
        assertFalse(reports().contains("setAdAvailable"));
        interstitial(adapter).checkForAds(activity);
        idle();
        assertTrue(reports().contains("setAdAvailable"));
    }

    @Test
    public void interstitialIsFetchedShownAndClosed()
    {
        NativeXInterstitialAdapter interstitial = interstitial(start(new NativeXAdapter(), configs("int")));
        // A placement id in the context data takes precedence over the configured one. The fetch
        // therefore goes to "context-int", and "int-int" stays unfetched.
        interstitial.getContextData().put("tpn_placement_id", "context-int");
        interstitial.checkForAds(activity);
        // The fetch is answered on the looper turn, so nothing is reported before idle().
        assertTrue(reports().isEmpty());
        idle();
        assertEquals(Arrays.asList("setAdAvailable"), reports());
        assertTrue(MonetizationManager.isAdReady("context-int"));
        assertFalse(MonetizationManager.isAdReady("int-int"));

        ShadowLog.clear();
        // The second show fails with "Ad is not ready" because the first show used the fetched ad.
        // The ERROR event is reported as setAdNotAvailable, not as an interstitial error.
        interstitial.show(activity);
        interstitial.onEvent(AdEvent.USER_NAVIGATES_OUT_OF_APP, null, null);
        interstitial.onEvent(AdEvent.ERROR, null, "broken");
        interstitial.show(activity);
        assertEquals(Arrays.asList("interstitialShown", "interstitialClosed", "interstitialClicked",
                "setAdNotAvailable", "interstitialError Ad is not ready"), reports());
    }

    @Test
    public void placementsFallBackToConfigElseErrors()
    {
        // Without a context placement id, the configured interstitial id "int-config" is used.
        interstitial(start(new NativeXAdapter(), configs("config"))).checkForAds(activity);
        idle();
        assertTrue(MonetizationManager.isAdReady("int-config"));

        Map<String, Object> configs = configs("noid");
        configs.remove("FYBNativeXInterstitialID");
        configs.remove("FYBNativeXRewardedVideoID");
        NativeXAdapter adapter = start(new NativeXAdapter(), configs);
        // With no placement ids, both requests fail. The first report is the ad error, and neither
        // an available interstitial nor a successful video validation follows.
        video(adapter).videosAvailable(activity);
        interstitial(adapter).checkForAds(activity);
        idle();
        assertEquals("setAdError Error: no placement id", reports().get(0));
        assertFalse(reports().contains("setAdAvailable"));
        assertFalse(reports().contains("sendValidationEvent Success"));
    }

    @Test
    public void showingWithoutConnectionGivesErrors()
    {
        NativeXAdapter adapter = start(new NativeXAdapter(), configs("offline"));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes both shows fail at once, with no looper turn. The
        // video fetched at start stays ready.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        interstitial(adapter).show(activity);
        video(adapter).startVideo(activity);
        assertEquals(Arrays.asList("interstitialError Cannot show ad; No internet connection available!",
                "notifyVideoError"), reports());
        assertTrue(MonetizationManager.isAdReady("rv-offline"));
    }

    @Test
    public void videoIsPlayedClosedAndFetchedAgain()
    {
        NativeXRewardedVideoAdapter video = video(start(new NativeXAdapter(), configs("play")));
        video.videosAvailable(activity);
        // The second start comes after the first video has played, so it reports a video error.
        // Closing after playback fetches again, which gives the second validation success.
        video.startVideo(activity);
        video.startVideo(activity);
        idle();
        assertEquals(Arrays.asList("sendValidationEvent Success", "notifyVideoStarted", "setVideoPlayed",
                "notifyCloseEngagement", "notifyVideoError", "sendValidationEvent Success"), reports());
    }

    @Test
    public void videoEventsAnswerTheRequestOrThePlayback() throws Exception
    {
        NativeXRewardedVideoAdapter video = video(start(new NativeXAdapter(), configs("events")));
        // Before a video is shown, NO_AD and ERROR answer the video request as validation events.
        // Once _isShowing is true, an ERROR is reported as a playback error instead.
        video.onEvent(AdEvent.NO_AD, null, null);
        video.onEvent(AdEvent.ERROR, null, "while asking");
        // _isShowing is private, so it is set by reflection to put the adapter in the showing
        // state without playing a video.
        java.lang.reflect.Field showing = NativeXRewardedVideoAdapter.class.getDeclaredField("_isShowing");
        showing.setAccessible(true);
        showing.set(video, true);
        video.onEvent(AdEvent.ERROR, null, "while showing");
        assertEquals(Arrays.asList("sendValidationEvent NoVideoAvailable", "sendValidationEvent Error",
                "notifyVideoError"), reports());
    }
}
