package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvera.Galvera.device.GalveraDevice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The video player: it holds its components by key and shows each one's view except in the states that the
 * component is hidden in.
 */
public class GalveraGenericVideoPlayerView extends RelativeLayout
{
  public enum a
  {
    IDLE, PLAYING, PAUSED, COMPLETED, ERROR
  }

  final Map<String, d> components = new LinkedHashMap<>();
  private a state = a.IDLE;

  public GalveraGenericVideoPlayerView(Context context)
  {
    super(context);
    GalveraDevice.setContext(context.getApplicationContext());
  }

  public void addComponent(d component)
  {
    component.player = this;
    component.a(this);
    addView(component.c());
    components.put(component.d(), component);
    show(component);
  }

  /** The component with that key, or null. */
  public c a(String key)
  {
    return components.get(key);
  }

  public a getState()
  {
    return state;
  }

  public void setState(a newState)
  {
    state = newState;
    for (d component : components.values())
    {
      show(component);
    }
  }

  private void show(d component)
  {
    component.c().setVisibility(component.isHiddenIn(state) ? View.GONE : View.VISIBLE);
  }

  /** Pauses a playing player. */
  public void d()
  {
    if (state == a.PLAYING)
    {
      setState(a.PAUSED);
    }
  }
}
