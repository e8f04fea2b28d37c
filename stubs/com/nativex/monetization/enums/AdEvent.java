// Stand-in for the com.nativex ad SDK that the adapter calls: an ad service, not rebuilt.
package com.nativex.monetization.enums;

public enum AdEvent
{
    FETCHED, ALREADY_FETCHED, NO_AD, ERROR, IMPRESSION_CONFIRMED, AD_CONVERTED, USER_NAVIGATES_OUT_OF_APP, DISMISSED
}
