package com.galvera.Galvera.view.videoplayer;

import android.view.View;

/**
 * A component of the video player, such as its header or bottom bar.
 */
public interface c
{
  /** Lays the component's view out in the player that adds it. */
  void a(GalveraGenericVideoPlayerView player);

  /** The component's view. */
  View c();

  /** The key that the player finds the component by. */
  String d();
}
