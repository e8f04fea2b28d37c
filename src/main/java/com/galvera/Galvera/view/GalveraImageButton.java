package com.galvera.Galvera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
 * An image button whose unpressed image is loaded from a URL; until then, and while pressed, it shows the placeholder
 * image that its layout gives it.
 */
public class GalveraImageButton extends ImageButton
{
  private static final String TAG = "GalveraImageButton";
  private final Drawable placeholder;
  /** The URL asked for last; an earlier load that ends after it is not shown. */
  private String normalStateUrl;

  public GalveraImageButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    placeholder = getDrawable();
  }

  /**
   * Shows the placeholder, then loads the image off the UI thread and shows it unpressed; a failed load keeps the
   * placeholder.
   */
  public void setNormalStateUrl(final String url)
  {
    normalStateUrl = url;
    setImageDrawable(placeholder);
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
              if (!url.equals(normalStateUrl))
              {
                return;
              }
              StateListDrawable states = new StateListDrawable();
              states.addState(new int[] {android.R.attr.state_pressed}, placeholder);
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
