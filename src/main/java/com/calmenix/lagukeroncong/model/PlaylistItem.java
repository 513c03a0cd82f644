/*
 * Mutable playlist record whose public fields ResponseParser.parsePlaylists fills directly.
 */
package com.calmenix.lagukeroncong.model;

public class PlaylistItem
{
  public String playlistId;
  public String name;
  public String artist;
  public String thumbnailUrl;
  public int downloadable=0;
  public int playbackCount;
  
  
}
