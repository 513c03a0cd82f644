/*
 * Plain mutable holder for an album's name, artist, track count and release date, with no
 * validation in any setter.
 */
package com.calmenix.lagukeroncong.model;

public class Album
{
    String name, artist;
    int trackCount;
    /**
     * Stored as a long whose unit this class does not fix.
     */
    long releaseDate;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getArtist()
    {
        return artist;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public int getTrackCount()
    {
        return trackCount;
    }

    public void setTrackCount(int trackCount)
    {
        this.trackCount = trackCount;
    }

    public long getReleaseDate()
    {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate)
    {
        this.releaseDate = releaseDate;
    }
}
