/*
 * A Runnable that opens the store page for one game's package name.
 */
package com.galvera.Galvera.view;

import android.content.Intent;
import android.net.Uri;

import com.galvera.Galvera.device.GalveraDevice;

/**
 * Opens a game's store page.
 */
public final class g implements Runnable
{
  private final com.galvera.Galvera.c.h game;

  public g(com.galvera.Galvera.c.h game)
  {
    this.game = game;
  }

  @Override
  public void run()
  {
    Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + game.k));
    // The new-task flag is needed because the intent starts from the application context, not from
    // an activity.
    GalveraDevice.getContext().startActivity(store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
