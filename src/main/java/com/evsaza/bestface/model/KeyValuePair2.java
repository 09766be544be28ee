/*
 * Mutable key and value strings, plus an integer rank.
 */
package com.evsaza.bestface.model;

public class KeyValuePair2
{
    public KeyValuePair2()
    {

    }

    /**
     * This constructor leaves rank at 0.
     */
    public KeyValuePair2(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;
    public int rank;
}
