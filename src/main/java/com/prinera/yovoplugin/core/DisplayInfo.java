/*
 * Screen size and density. The constructor reads only density, so width and height stay 0 until
 * SetDevInfo fills them from the same metrics. SetDevInfo returns this so calls can be chained.
 */
package com.prinera.yovoplugin.core;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayInfo
{
    public int m_width = 0;
    public int m_height = 0;
    public float m_density = 1f;

    public DisplayInfo(final Activity _activity)
    {
        m_density = _activity.getResources().getDisplayMetrics().density;
    }

    public DisplayInfo SetDevInfo(final Activity _activity)
    {
        DisplayMetrics _metrics = _activity.getResources().getDisplayMetrics();
        m_width = _metrics.widthPixels;
        m_height = _metrics.heightPixels;
        return this;
    }
}
