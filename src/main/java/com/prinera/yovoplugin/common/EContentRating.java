/*
 * Content rating levels, looked up by their index.
 */
package com.prinera.yovoplugin.common;

public enum EContentRating
{
    _CHILDREN,
    _TEENS,
    _ADULTS;

    public static EContentRating GetName(int _contentRating)
    {
        // Any value outside 1..2 gives _CHILDREN, so 0, -1 and 3 all map there.
        return _contentRating > 0 && _contentRating < values().length ? values()[_contentRating] : _CHILDREN;
    }
}
