package com.galvera.Galvera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.a.VideoHeaderViewTest;
import com.galvera.Galvera.view.videoplayer.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Makes a player on an Activity, gives it a video whose game is installed and one whose game is not, plays, pauses
 * and clicks the header's buttons, printing what the header shows and each intent started. Start the event receiver
 * first (java stubs/EventReceiver.java); it prints each event. Run: mvn test -Dtest=VideoHeaderExample
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHeaderExample
{
  @Test
  public void run() throws InterruptedException
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    e player = new e(activity);
    activity.setContentView(player);
    View header = player.a("header").c();
    VideoHeaderViewTest.install("com.example.installed");

    for (String game : new String[] {"com.example.installed", "com.example.notinstalled"})
    {
      com.galvera.Galvera.c.q video = new com.galvera.Galvera.c.q();
      video.h = "42";
      video.l = "Speedrun of " + game;
      video.p = new com.galvera.Galvera.c.h();
      video.p.k = game;
      video.q = new com.galvera.Galvera.c.u();
      video.q.username = "alice";
      video.q.avatarUrl = activity.getString(R.string.galvera_service_url) + "/avatars/alice.png";
      player.setVideo(video);
      Button install = header.findViewById(R.id.installButton);
      System.out.println("Video: " + ((TextView) header.findViewById(R.id.videoDescription)).getText() + " | "
          + ((TextView) header.findViewById(R.id.videoUploaderUsername)).getText() + " | button: " + install.getText());
      for (GalveraGenericVideoPlayerView.a state : GalveraGenericVideoPlayerView.a.values())
      {
        player.setState(state);
        System.out.println("  " + state + ": header " + (header.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
      }
      for (View button : new View[] {install, header.findViewById(R.id.userAvatarButton)})
      {
        player.setState(GalveraGenericVideoPlayerView.a.PLAYING);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  click " + activity.getResources().getResourceEntryName(button.getId()) + ": started "
            + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().toUri(0) + ", player " + player.getState());
      }
    }
    Thread.sleep(1000); // lets the events reach the receiver
  }
}
