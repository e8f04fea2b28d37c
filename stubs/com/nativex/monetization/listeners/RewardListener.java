// Stand-in for the com.nativex ad SDK that the adapter calls: an ad service, not rebuilt.
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener
{
    void onRedeem(RedeemRewardData rewardData);
}
