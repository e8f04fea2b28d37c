package com.galvera.Galvera.view.videoplayer;

import android.content.Context;

import com.galvera.Galvera.view.videoplayer.a.VideoHeaderView;

/**
 * The player of one video, with its own header.
 */
public class e extends GalveraGenericVideoPlayerView
{
  /** A component that shows the video's metadata. */
  public interface a
  {
    void a(com.galvera.Galvera.c.q video);
  }

  public e(Context context)
  {
    super(context);
    addComponent(new VideoHeaderView(context));
  }

  /** Hands the video's metadata to each component that shows it. */
  public void setVideo(com.galvera.Galvera.c.q video)
  {
    for (d component : components.values())
    {
      if (component instanceof a)
      {
        ((a) component).a(video);
      }
    }
  }
}
