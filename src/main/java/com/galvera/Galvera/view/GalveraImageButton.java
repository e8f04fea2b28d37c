package com.galvera.Galvera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.StateSet;
import android.widget.ImageButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image button whose unpressed image is loaded from a URL; until then, and while pressed, it shows the image
 * that it was given.
 */
public class GalveraImageButton extends ImageButton
{
  private static final String TAG = "GalveraImageButton";

  public GalveraImageButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  /** Loads the image off the UI thread and shows it unpressed; a failed load keeps the image shown. */
  public void setNormalStateUrl(final String url)
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try (InputStream in = new URL(url).openStream())
        {
          final Bitmap bitmap = BitmapFactory.decodeStream(in);
          if (bitmap == null)
          {
            throw new IOException("not an image");
          }
          new Handler(Looper.getMainLooper()).post(new Runnable()
          {
            @Override
            public void run()
            {
              StateListDrawable states = new StateListDrawable();
              states.addState(new int[] {android.R.attr.state_pressed}, getDrawable());
              states.addState(StateSet.WILD_CARD, new BitmapDrawable(getResources(), bitmap));
              setImageDrawable(states);
            }
          });
        }
        catch (IOException e)
        {
          Log.w(TAG, "Cannot load " + url, e);
        }
      }
    }).start();
  }
}
