/*
 * Mutable holder for one track's title, artwork URL, duration and track number, with plain getters
 * and setters and no checks.
 */
package com.calmenix.lagukeroncong.model;

public class TrackEntry
{
    String title, artworkUrl;
    /**
     * A long whose unit this class does not fix; the setter accepts any value, including
     * negatives.
     */
    long duration;
    int trackNumber;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public long getDuration()
    {
        return duration;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public String getArtworkUrl()
    {
        return artworkUrl;
    }

    public void setArtworkUrl(String artworkUrl)
    {
        this.artworkUrl = artworkUrl;
    }

    public int getTrackNumber()
    {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber)
    {
        this.trackNumber = trackNumber;
    }
}
