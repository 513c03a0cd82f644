/*
 * Mutable song record holding display text, links, counts and flags, exposed through plain getters
 * and setters with no validation. ResponseParser builds these from server and search responses,
 * setting title, artist, thumbnail, playLink, playCount, favoriteCount, itemId and downloadable.
 */
package com.calmenix.lagukeroncong.model;

/**
 * Song record filled by ResponseParser, ArtworkLoader and DatabaseHelper.
 */
public class Song
{
    private String title;
    private String artist;
    private String playLink;
    /**
     * ResponseParser never sets this; the playback_count value goes into playCount instead, so
     * this stays 0 for parsed songs.
     */
    private int playbackCount;
    /**
     * ResponseParser does not set this, so it stays 0 for parsed songs; a search result's id ends
     * up only inside playLink.
     */
    private long trackId;
    /**
     * Only changes through setFavourite, since the parser never sets it.
     */
    private boolean favourite = false;
    private String thumbnail;
    /**
     * ResponseParser sets neither available nor addedAt, so they keep their defaults of false and
     * 0.
     */
    private boolean available;
    private long addedAt;
    /**
     * Holds the server's is_download integer as received, which is 0 when the key is absent.
     */
    private int downloadable;
    private int playCount;
    private String itemId;
    private int favoriteCount;
    
    @Override
    public String toString()
    {
        // Returns the title alone, so a song whose title was never set prints as null.
        return title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getArtist()
    {
        return artist;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public String getPlayLink()
    {
        return playLink;
    }

    public void setPlayLink(String playLink)
    {
        this.playLink = playLink;
    }

    public int getPlaybackCount()
    {
        return playbackCount;
    }

    public void setPlaybackCount(int playbackCount)
    {
        this.playbackCount = playbackCount;
    }

    public long getTrackId()
    {
        return trackId;
    }

    public void setTrackId(long trackId)
    {
        this.trackId = trackId;
    }

    public boolean isFavourite()
    {
        return favourite;
    }

    public void setFavourite(boolean favourite)
    {
        this.favourite = favourite;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }

    public long getAddedAt()
    {
        return addedAt;
    }

    public void setAddedAt(long addedAt)
    {
        this.addedAt = addedAt;
    }

    public int getDownloadable()
    {
        return downloadable;
    }

    public void setDownloadable(int downloadable)
    {
        this.downloadable = downloadable;
    }

    public int getPlayCount()
    {
        return playCount;
    }

    public void setPlayCount(int playCount)
    {
        this.playCount = playCount;
    }

    public String getItemId()
    {
        return itemId;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    public int getFavoriteCount()
    {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount)
    {
        this.favoriteCount = favoriteCount;
    }
}
