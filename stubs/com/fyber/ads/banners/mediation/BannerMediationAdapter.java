// Stand-in for the com.fyber mediation SDK (the host): an ad service, not rebuilt. The adapter serves no banners.
package com.fyber.ads.banners.mediation;

import com.fyber.mediation.MediationAdapter;

public abstract class BannerMediationAdapter<V extends MediationAdapter>
{
}
