/*
 * Builds a JSON event from a name and optional data and posts it to the video service's address
 * joined to a path. The post runs on a new thread, so the caller does not wait on the network. The
 * player is used only for the context that the service address is read from. If the event cannot
 * be built, the failure is logged and nothing is sent. A send failure or an answer other than 200
 * is logged and not retried.
 */
package com.galvera.Galvera.communication;

import android.util.Log;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.videoplayer.e;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the player's events to the video service.
 */
public final class h
{
  private static final String TAG = "GalveraEvents";

  private h()
  {
  }

  /**
   * Posts one JSON event, its name and the data when given, to the service's address followed by the path, off the
   * UI thread. A failure is logged.
   */
  public static void a(e player, final String name, JSONObject data, String path)
  {
    // A slash is put between the address and the path, so the path "event/click" gives the service
    // address followed by "/event/click".
    final String url = player.getContext().getString(R.string.galvera_service_url) + "/" + path;
    final JSONObject event = new JSONObject();
    try
    {
      event.put("name", name);
      if (data != null)
      {
        event.put("data", data);
      }
    }
    catch (JSONException e)
    {
      Log.w(TAG, "Cannot build event " + name, e);
      return;
    }
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          connection.setRequestMethod("POST");
          connection.setDoOutput(true);
          connection.setRequestProperty("Content-Type", "application/json");
          try (OutputStream out = connection.getOutputStream())
          {
            out.write(event.toString().getBytes(StandardCharsets.UTF_8));
          }
          // Reading the response code completes the request before the connection is closed.
          int status = connection.getResponseCode();
          connection.disconnect();
          if (status != HttpURLConnection.HTTP_OK)
          {
            Log.w(TAG, "Event " + name + " answered " + status);
          }
        }
        catch (IOException e)
        {
          Log.w(TAG, "Cannot send event " + name + " to " + url, e);
        }
      }
    }).start();
  }
}
