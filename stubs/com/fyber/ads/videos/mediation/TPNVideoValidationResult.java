// Stand-in for the com.fyber mediation SDK (the host): an ad service, not rebuilt.
package com.fyber.ads.videos.mediation;

public enum TPNVideoValidationResult
{
    Success, NoVideoAvailable, Error
}
