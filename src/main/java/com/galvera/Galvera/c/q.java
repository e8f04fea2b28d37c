package com.galvera.Galvera.c;

/**
 * A video's metadata.
 */
public class q
{
  /** The uploader's user id. */
  public String h;
  /** The description. */
  public String l;
  /** The game that the video shows. */
  public h p;
  /** The uploader. */
  public u q;
}
