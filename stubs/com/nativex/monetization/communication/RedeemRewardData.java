// Stand-in for the com.nativex ad SDK that the adapter calls: an ad service, not rebuilt.
package com.nativex.monetization.communication;

public class RedeemRewardData
{
}
