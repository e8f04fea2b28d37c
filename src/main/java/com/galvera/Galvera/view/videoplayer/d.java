package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.EnumSet;
import java.util.Set;

/**
 * The base of the player's components: it keeps the context, the player that added it and the states that it is
 * hidden in.
 */
public abstract class d implements c
{
  protected final Context context;
  /** Set when a player adds the component. */
  protected GalveraGenericVideoPlayerView player;
  private final Set<GalveraGenericVideoPlayerView.a> hiddenStates = EnumSet.noneOf(GalveraGenericVideoPlayerView.a.class);

  protected d(Context context)
  {
    this.context = context;
  }

  /** Hides the component while the player is in that state. */
  protected final void b(GalveraGenericVideoPlayerView.a state)
  {
    hiddenStates.add(state);
  }

  final boolean isHiddenIn(GalveraGenericVideoPlayerView.a state)
  {
    return hiddenStates.contains(state);
  }

  /** Inflates a layout for the component's view. */
  protected final View a(int layoutId)
  {
    return LayoutInflater.from(context).inflate(layoutId, null);
  }

  protected final String getString(int id)
  {
    return context.getString(id);
  }
}
