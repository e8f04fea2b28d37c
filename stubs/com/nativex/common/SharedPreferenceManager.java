// Stand-in for the com.nativex ad SDK that the adapter calls: an ad service, not rebuilt.
package com.nativex.common;

import android.util.Log;

public final class SharedPreferenceManager
{
    private SharedPreferenceManager()
    {
    }

    public static void setBuildType(String buildType)
    {
        Log.i("NativeXSDK", "setBuildType " + buildType);
    }
}
