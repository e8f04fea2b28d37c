package com.fyber.mediation.configs;

import com.fyber.mediation.annotations.ConfigKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines the config keys needed for the NativeX SDK
 *
 */
@ConfigKey(name = "Nativex")
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface NativeXConfigs
{

    /**
     * The NativeX app id, required to create session and interact with the NativeX services.
     */
    @ConfigKey(name = "FYBNativeXAppID")
    String appId() default "";
    
    /**
     * The NativeX interstitial placement id, used to request interstitial ads.
     */
    @ConfigKey(name = "FYBNativeXInterstitialID")
    String interstitialPlacementId() default "";
    
    /**
     * The NativeX rewarded video placement id, required to request rewarded video ads.
     */
    @ConfigKey(name = "FYBNativeXRewardedVideoID")
    String rewardedVideoPlacementId() default "";
}
