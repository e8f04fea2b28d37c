// Stand-in for the com.nativex ad SDK that the adapter calls: an ad service, not rebuilt.
package com.nativex.monetization.listeners;

public interface SessionListener
{
    void createSessionCompleted(boolean success, boolean critical, String errorMessage);
}
