package com.calmenix.lagukeroncong.model;

/**
 * Song record filled by ResponseParser. The parser stores the "thumb" value in link, "link_play"
 * in artwork, "playback_count" in position and "is_download" in playCount, so readers must use the
 * same crossed fields.
 */
public class Song
{
    private String title;
    private String artist;
    private String artwork;
    private int playbackCount;
    private long trackId;
    /**
     * Only changes through setDownloaded, since the parser never sets it.
     */
    private boolean downloaded = false;
    private String link;
    private boolean available;
    private long addedAt;
    private int playCount;
    private int position;
    private String itemId;
    private int favoriteCount;
    
    /**
     * Returns the title, so list widgets that call toString show the title, or "null" when no
     * title is set.
     */
    @Override
    public String toString()
    {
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

    public String getArtwork()
    {
        return artwork;
    }

    public void setArtwork(String artwork)
    {
        this.artwork = artwork;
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

    public boolean isDownloaded()
    {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded)
    {
        this.downloaded = downloaded;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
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

    public int getPlayCount()
    {
        return playCount;
    }

    public void setPlayCount(int playCount)
    {
        this.playCount = playCount;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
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
