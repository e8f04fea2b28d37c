package com.galvera.Galvera.c;

/**
 * A game that a video shows.
 */
public class h
{
  /** The game's package name; empty when the game has none. */
  public String k;
}
