package com.galvera.Galvera.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvera.Galvera.R;
import com.galvera.Galvera.device.GalveraDevice;

/**
 * Opens pages of the video service.
 */
public final class f
{
  /** Where a page opens. */
  public enum c
  {
    /** In the activity that shows such pages, reused or started anew. */
    OLD_OR_NEW_ACTIVITY
  }

  /** Called once the page is opened. */
  public interface b
  {
    void a();
  }

  private f()
  {
  }

  /** Opens the path at the service's address, then calls the callback. */
  public static void b(String path, c mode, b callback)
  {
    Context context = GalveraDevice.getContext();
    Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.galvera_service_url) + path));
    context.startActivity(page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    callback.a();
  }
}
