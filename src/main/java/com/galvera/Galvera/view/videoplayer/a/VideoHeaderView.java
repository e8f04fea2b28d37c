/*
 * Shows a header over the video player: the view obtained from a(R.layout.galvera_video_header),
 * holding an avatar button, description text, uploader name and an install button. a(q) stores the
 * metadata, fills the texts and avatar URL, and shows the install button only when p.k is
 * non-empty and does not contain the app's package name. The button label follows the same
 * GalveraDevice.a(p.k) check that the install click branches on. Both click handlers do nothing
 * until metadata has been set. a(GalveraGenericVideoPlayerView) places the header below the
 * player's "bottombar" view when that view exists.
 */
package com.galvera.Galvera.view.videoplayer.a;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.GalveraImageButton;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoHeaderView extends com.galvera.Galvera.view.videoplayer.d implements com.galvera.Galvera.view.videoplayer.e.a
{
  private Button installButton;
  private TextView uploaderView;
  private GalveraImageButton avatarButton;
  private TextView descriptionView;
  private com.galvera.Galvera.c.q videoData;
  /**
   * Root returned by c() and positioned by a(GalveraGenericVideoPlayerView); the child views are
   * looked up inside it.
   */
  private View headerView;
  
  public VideoHeaderView(Context context)
  {
    super(context);
    b(GalveraGenericVideoPlayerView.a.ERROR);
    b(GalveraGenericVideoPlayerView.a.IDLE);
    b(GalveraGenericVideoPlayerView.a.COMPLETED);
    headerView = a(R.layout.galvera_video_header);
    avatarButton = headerView.findViewById(R.id.userAvatarButton);
    descriptionView = headerView.findViewById(R.id.videoDescription);
    uploaderView = headerView.findViewById(R.id.videoUploaderUsername);
    installButton = headerView.findViewById(R.id.installButton);
    installButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // Clicks before a(q) has supplied metadata are ignored.
        if (videoData != null)
        {
          final com.galvera.Galvera.c.h game = videoData.p;
          // Branches on GalveraDevice.a(game.k), the test that picks the launch or install label
          // in a(q); each branch sends its own event name, "playgameButton" or "appstoreButton".
          if (com.galvera.Galvera.device.GalveraDevice.a(game.k))
          {
            com.galvera.Galvera.view.d.a(game.k);
            com.galvera.Galvera.communication.h.a((com.galvera.Galvera.view.videoplayer.e) player, "playgameButton", null, "event/click");
          }
          else
          {
        	player.d();
            headerView.post(new com.galvera.Galvera.view.g(game));
            com.galvera.Galvera.communication.h.a((com.galvera.Galvera.view.videoplayer.e) player, "appstoreButton", null, "event/click");
          }
        }
      }
    });
    avatarButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        if (videoData != null)
        {
          // The profile event is sent only when the player is an e; the navigation below runs
          // either way.
          if (player instanceof com.galvera.Galvera.view.videoplayer.e)
          {
            JSONObject object = new JSONObject();
            try
            {
              // If put throws, the event is still sent, with an object lacking user_id.
              object.put("user_id", videoData.h);
            }
            catch (JSONException e)
            {
            }
            com.galvera.Galvera.communication.h.a((com.galvera.Galvera.view.videoplayer.e) player, "playerUserProfile", object, "event/player");
          }
          // The path is built from the field h; for example, h of "42" gives "/users/42".
          com.galvera.Galvera.view.f.b("/users/" + videoData.h, com.galvera.Galvera.view.f.c.OLD_OR_NEW_ACTIVITY, 
              new com.galvera.Galvera.view.f.b() {

            @Override
            public final void a()
            {
              player.d();
            }
            
          });
        }
      }
    });
  }

  @Override
  public final void a(com.galvera.Galvera.c.q videoMetadata)
  {
    videoData = videoMetadata;
    avatarButton.setNormalStateUrl(videoData.q.avatarUrl);
    descriptionView.setText(videoData.l);
    uploaderView.setText(getString(R.string.galvera_by_text) + " " + videoData.q.username);
    // Every guard must pass: the button, p with a non-empty k, a context, and k not containing the
    // app's package name. For example, k equal to this app's package name hides the button.
    if (installButton != null && videoData.p != null && videoData.p.k != null && videoData.p.k.length() > 0 && context != null && !videoData.p.k.contains(context.getPackageName()))
    {
      installButton.setVisibility(View.VISIBLE);
      if (com.galvera.Galvera.device.GalveraDevice.a(videoData.p.k))
      {
        installButton.setText(R.string.galvera_launch_game_text);
      }
      else
      {
        installButton.setText(R.string.galvera_install_game_text);
      }
    }
    else if (installButton != null)
    {
      installButton.setVisibility(View.GONE);
    }
  }
  
  @Override
  public final void a(GalveraGenericVideoPlayerView videoPlayer)
  {
    com.galvera.Galvera.view.videoplayer.c bottomBarView = videoPlayer.a("bottombar");
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Without a bottom bar or its view, the header keeps plain full-width, wrap-content params.
    if (bottomBarView != null && bottomBarView.c() != null)
    {
      // place the header below the bottom bar
      layoutParams.addRule(RelativeLayout.BELOW, bottomBarView.c().getId());
    }
    headerView.setLayoutParams(layoutParams);
  }
  
  @Override
  public final View c()
  {
    return headerView;
  }
  
  @Override
  public final String d()
  {
    return "header";
  }
}
