package com.galvera.Galvera.view;

import android.content.Context;
import android.content.Intent;

import com.galvera.Galvera.device.GalveraDevice;

/**
 * Launches installed apps.
 */
public final class d
{
  private d()
  {
  }

  /** Starts the installed package's launch intent, when it has one. */
  public static void a(String packageName)
  {
    Context context = GalveraDevice.getContext();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
    if (launch != null)
    {
      context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }
}
