// Stand-in for the com.nativex ad SDK that the adapter calls: an ad service, not rebuilt.
// It reads the device's active network, so a test can take the network away.
package com.nativex.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkConnectionManager
{
    private final ConnectivityManager connectivity;

    private NetworkConnectionManager(Context context)
    {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkConnectionManager getInstance(Context context)
    {
        return new NetworkConnectionManager(context);
    }

    public boolean isConnected()
    {
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
