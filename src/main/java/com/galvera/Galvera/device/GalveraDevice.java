package com.galvera.Galvera.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The device that the library runs on. It holds the application context that the library's static calls use; the
 * video player sets it when it is made.
 */
public final class GalveraDevice
{
  private static Context context;

  private GalveraDevice()
  {
  }

  public static void setContext(Context applicationContext)
  {
    context = applicationContext;
  }

  public static Context getContext()
  {
    return context;
  }

  /** Whether the package is installed. */
  public static boolean a(String packageName)
  {
    try
    {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      return false;
    }
  }
}
