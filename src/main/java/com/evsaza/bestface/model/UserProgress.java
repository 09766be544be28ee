/*
 * Serializable holder for one progress record: an integer level and count, name, title and note
 * strings, and creation and update times kept as long values. All members are plain accessors, so
 * any rules on these values are up to the callers. level can be set but has no getter here.
 */
package com.evsaza.bestface.model;

import java.io.Serializable;

public class UserProgress implements Serializable
{
    private int level;
    private String name;
    private String title;
    private String note;
    /**
     * Stays 0 until setCount is called.
     */
    private int count;
    private long createdTime;
    private long updatedTime;

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public long getCreatedTime()
    {
        return createdTime;
    }

    public void setCreatedTime(long createdTime)
    {
        this.createdTime = createdTime;
    }

    public long getUpdatedTime()
    {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime)
    {
        this.updatedTime = updatedTime;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

}
