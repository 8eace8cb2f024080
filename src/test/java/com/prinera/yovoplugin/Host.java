/*
 * Host app for the tests. It builds a Robolectric activity and starts the plug-in with a fixed
 * policy link, language 0, account, token and package, and with testing on. The started callback
 * sets m_isStarted, which WaitStarted polls.
 */
package com.prinera.yovoplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.prinera.yovoplugin.common.EStoreType;
import com.prinera.yovoplugin.core.DevInfo;

import org.robolectric.Robolectric;

// The host app's part: an Activity that starts the plug-in and waits for its started callback.
public class Host
{
    public final Activity m_activity;
    public boolean m_isStarted = false;

    public Host(final Intent _intent) throws Exception
    {
        // Clears DevInfo's private static mc_this by reflection, so each Host starts with a fresh
        // DevInfo instead of one left by an earlier host.
        java.lang.reflect.Field _this = DevInfo.class.getDeclaredField( "mc_this" );
        _this.setAccessible( true );
        _this.set( null, null );
        m_activity = Robolectric.buildActivity( Activity.class, _intent ).setup().get();
    }

    public void Start(int _contentRating, boolean _isShowPolicy, boolean _isClientIDUsing, EStoreType _me_storeType)
    {
        PrineRa.Init( m_activity, () -> m_isStarted = true, _isClientIDUsing, _isShowPolicy, "https://policy.host.example/", 0, "acc1", "tok1", "com.host.example", _contentRating, true, _me_storeType );
    }

    public boolean WaitStarted() throws InterruptedException
    {
        // Up to 500 rounds of 20 ms, about 10 seconds. Each round runs the tasks posted to the
        // main looper, which Robolectric holds until idle is called.
        for ( int i = 0; i < 500 && !m_isStarted; i++ )
        {
            shadowOf( Looper.getMainLooper() ).idle();
            Thread.sleep( 20 );
        }
        return m_isStarted;
    }
}
