package com.galvera.Galvera.c;

/**
 * A user who uploads videos.
 */
public class u
{
  public String avatarUrl;
  public String username;
}
