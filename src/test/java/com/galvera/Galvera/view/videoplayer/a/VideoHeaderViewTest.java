/*
 * Tests the video header by making the single-video player, taking its "header" component, and
 * driving it through setVideo, setState and clicks. Started intents are read from the
 * application's shadow after idling the main looper. Events arrive on the server's threads, so
 * each event test polls the queue with a timeout. Packages are installed through the shadow
 * package manager, which is where the header's installed check and launch intent get their
 * answers.
 */
package com.galvera.Galvera.view.videoplayer.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.e;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The header in its player as a caller makes it, with the video service played by a server on the setting's port: it
 * serves the avatar image and keeps each event that it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHeaderViewTest
{
  /**
   * The player is made during field setup, before serve() runs. Making it sets the device context
   * that the header's static calls use.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final e player = new e(activity);
  private final View header = player.a("header").c();
  private final String service = activity.getString(R.string.galvera_service_url);
  private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
  private HttpServer server;

  @Before
  public void serve() throws IOException
  {
    activity.setContentView(player);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 3 by 2 PNG, so the avatar test can recognise the loaded bitmap by its width of 3.
    ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
    // The server listens on the loopback address at the port of the service setting, so the
    // header's requests to the service address reach it.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Uri.parse(service).getPort()), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      // Only /avatar.png gets the image. Any other path is treated as an event and queued as the
      // path, a space and the request body, which is the form the event asserts compare against.
      if (path.equals("/avatar.png"))
      {
        exchange.sendResponseHeaders(200, png.size());
        png.writeTo(exchange.getResponseBody());
      }
      else
      {
        events.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // A length of -1 sends the 200 with no response body.
        exchange.sendResponseHeaders(200, -1);
      }
      exchange.close();
    });
    server.start();
  }

  @After
  public void stop()
  {
    // Stopping with no delay frees the port for the next test's server.
    server.stop(0);
  }

  /**
   * Every video has uploader id 7, so the profile opens at /users/7 and the profile event carries
   * "7".
   */
  private com.galvera.Galvera.c.q video(String gamePackage)
  {
    com.galvera.Galvera.c.q video = new com.galvera.Galvera.c.q();
    video.h = "7";
    video.l = "A fine run";
    video.p = new com.galvera.Galvera.c.h();
    video.p.k = gamePackage;
    video.q = new com.galvera.Galvera.c.u();
    video.q.username = "alice";
    video.q.avatarUrl = service + "/avatar.png";
    return video;
  }

  /** Installs a package with a launcher activity. */
  public static void install(String packageName)
  {
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    packages.installPackage(info);
    ComponentName main = new ComponentName(packageName, packageName + ".Main");
    packages.addActivityIfNotPresent(main);
    // The launcher filter lets getLaunchIntentForPackage find the main activity. Without it the
    // package would count as installed but have no launch intent.
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    packages.addIntentFilterForActivity(main, launcher);
  }

  private Button installButton()
  {
    return header.findViewById(R.id.installButton);
  }

  private static Intent started()
  {
    // Idling first runs the work posted to the main looper, so starts queued by click handlers are
    // seen. getNextStartedActivity returns null when nothing was started.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test
  public void hiddenWhileIdleCompletedOrError()
  {
    assertTrue(player.a("header") instanceof VideoHeaderView);
    // The header starts hidden because a new player is IDLE.
    assertEquals(View.GONE, header.getVisibility());
    for (GalveraGenericVideoPlayerView.a state : GalveraGenericVideoPlayerView.a.values())
    {
      player.setState(state);
      // The header is shown only in PLAYING and PAUSED.
      boolean shown = state == GalveraGenericVideoPlayerView.a.PLAYING || state == GalveraGenericVideoPlayerView.a.PAUSED;
      assertEquals(state.name(), shown ? View.VISIBLE : View.GONE, header.getVisibility());
    }
  }

  @Test
  public void showsTheVideoAndTheGameButton() throws InterruptedException
  {
    player.setVideo(video("com.example.store"));
    assertEquals("A fine run", ((TextView) header.findViewById(R.id.videoDescription)).getText().toString());
    assertEquals("by alice", ((TextView) header.findViewById(R.id.videoUploaderUsername)).getText().toString());
    assertEquals(View.VISIBLE, installButton().getVisibility());
    assertEquals("Install", installButton().getText().toString());
    install("com.example.installed");
    player.setVideo(video("com.example.installed"));
    assertEquals("Launch", installButton().getText().toString());
    // An empty package name, and a name made of the host app's package plus ".pro", both leave the
    // game button hidden.
    player.setVideo(video(""));
    assertEquals(View.GONE, installButton().getVisibility());
    player.setVideo(video(activity.getPackageName() + ".pro"));
    assertEquals(View.GONE, installButton().getVisibility());

    ImageView avatar = header.findViewById(R.id.userAvatarButton);
    // The avatar loads on another thread and is shown through a post to the main looper. The loop
    // sleeps and idles up to 250 times, about 5 seconds, until the state list's current drawable
    // is the bitmap.
    for (int i = 0; i < 250 && !(avatar.getDrawable().getCurrent() instanceof BitmapDrawable); i++)
    {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(3, ((BitmapDrawable) avatar.getDrawable().getCurrent()).getBitmap().getWidth());
  }

  @Test
  public void placedBelowTheBottomBar()
  {
    // A bare player gets a bottom bar before the header, so the header is laid out below the bar.
    // The single-video player has no bar, so its header has no BELOW rule, which reads as 0.
    GalveraGenericVideoPlayerView generic = new GalveraGenericVideoPlayerView(activity);
    final View bar = new View(activity);
    bar.setId(View.generateViewId());
    // The anonymous component keyed "bottombar" only supplies a view with a generated id.
    generic.addComponent(new com.galvera.Galvera.view.videoplayer.d(activity)
    {
      public void a(GalveraGenericVideoPlayerView videoPlayer) {}
      public View c() { return bar; }
      public String d() { return "bottombar"; }
    });
    VideoHeaderView below = new VideoHeaderView(activity);
    generic.addComponent(below);
    assertEquals(bar.getId(), ((RelativeLayout.LayoutParams) below.c().getLayoutParams()).getRules()[RelativeLayout.BELOW]);
    assertEquals(0, ((RelativeLayout.LayoutParams) header.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
  }

  @Test
  public void installButtonLaunchesAnInstalledGame() throws InterruptedException
  {
    install("com.example.launch");
    player.setVideo(video("com.example.launch"));
    player.setState(GalveraGenericVideoPlayerView.a.PLAYING);
    installButton().performClick();
    // An installed game is launched without pausing the player, and the click is posted to
    // /event/click as a playgameButton event.
    assertEquals("com.example.launch", started().getComponent().getPackageName());
    assertEquals(GalveraGenericVideoPlayerView.a.PLAYING, player.getState());
    assertEquals("/event/click {\"name\":\"playgameButton\"}", events.poll(5, TimeUnit.SECONDS));
  }

  @Test
  public void installButtonPausesAndOpensTheStore() throws InterruptedException
  {
    player.setVideo(video("com.example.store"));
    player.setState(GalveraGenericVideoPlayerView.a.PLAYING);
    installButton().performClick();
    // Unlike the launch path, the store path pauses a playing player.
    assertEquals(GalveraGenericVideoPlayerView.a.PAUSED, player.getState());
    Intent store = started();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=com.example.store", store.getDataString());
    assertEquals("/event/click {\"name\":\"appstoreButton\"}", events.poll(5, TimeUnit.SECONDS));
  }

  @Test
  public void avatarOpensTheProfile() throws InterruptedException
  {
    player.setVideo(video("com.example.store"));
    player.setState(GalveraGenericVideoPlayerView.a.PLAYING);
    header.findViewById(R.id.userAvatarButton).performClick();
    // The profile event goes to /event/player with the uploader id as user_id. The profile page
    // opens at the service address plus /users/7.
    assertEquals("/event/player {\"name\":\"playerUserProfile\",\"data\":{\"user_id\":\"7\"}}", events.poll(5, TimeUnit.SECONDS));
    assertEquals(service + "/users/7", started().getDataString());
    assertEquals(GalveraGenericVideoPlayerView.a.PAUSED, player.getState());
  }

  @Test
  public void clicksBeforeAnyVideoDoNothing() throws InterruptedException
  {
    player.setState(GalveraGenericVideoPlayerView.a.PLAYING);
    installButton().performClick();
    header.findViewById(R.id.userAvatarButton).performClick();
    // Without a video, clicks start nothing and send nothing. The 300 ms poll sets how long the
    // test waits for a stray event.
    assertNull(started());
    assertEquals(GalveraGenericVideoPlayerView.a.PLAYING, player.getState());
    assertNull(events.poll(300, TimeUnit.MILLISECONDS));
  }
}
