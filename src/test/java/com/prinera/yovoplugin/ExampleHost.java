/*
 * Runs the plug-in end to end under Robolectric, driven by system properties, the way a host app
 * would. It starts the event server and the Play Store referrer service, starts the host and
 * answers any dialog. It then waits for the started callback and prints every public DevInfo
 * field, the display info, the stored client ID and each request the server received.
 */
package com.prinera.yovoplugin;

import android.app.AlertDialog;
import android.content.Intent;

import com.prinera.yovoplugin.common.EStoreType;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.dbLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Starts the plug-in as a host app does: mvn -q test -Dtest=ExampleHost [-Dyovo.store=huawei] [-Dyovo.rating=1]
// [-Dyovo.policy=true] [-Dyovo.answer=no] [-Dyovo.clientid=false] [-Dyovo.referrer=...] [-Dyovo.huawei.referrer=...]
@RunWith(RobolectricTestRunner.class)
public class ExampleHost
{
    @Test
    public void Run() throws Exception
    {
        // Created first because its constructor sets yovo.url.event, which InstallCommit reads
        // when it sends.
        EventServerStandIn _eventServer = new EventServerStandIn();
        // Installed before the host starts, so the referrer service already exists when the
        // plug-in looks for it.
        PlayStoreStandIn.Install( System.getProperty( "yovo.referrer", "utm_source%3Dexample%26utm_medium%3Dhost" ) );
        Host _host = new Host( new Intent( Intent.ACTION_MAIN ) );
        // yovo.rating defaults to 0, and the client ID stays on unless yovo.clientid is exactly
        // "false". Any yovo.store other than "huawei" means Google Play.
        _host.Start( Integer.getInteger( "yovo.rating", 0 ), Boolean.getBoolean( "yovo.policy" ), !"false".equals( System.getProperty( "yovo.clientid" ) ),
                "huawei".equals( System.getProperty( "yovo.store" ) ) ? EStoreType._HUAWEI : EStoreType._GOOGLEPLAY );
        // Null when no dialog was shown, as with rating 0 in ChildrenContentShowsNoDialog.
        AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
        if ( _dialog != null )
        {
            System.out.println( "dialog: " + org.robolectric.Shadows.shadowOf( _dialog ).getMessage() );
            // Clicking delivers the answer; PolicyDialogUntilYes expects no started callback
            // before it.
            _dialog.getButton( "no".equals( System.getProperty( "yovo.answer" ) ) ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE ).performClick();
        }
        System.out.println( "started: " + _host.WaitStarted() );
        // getFields lists public fields only, inherited ones included; static fields print too
        // because get ignores the instance for them.
        for ( java.lang.reflect.Field _field : DevInfo.class.getFields() )
        {
            System.out.println( "DevInfo." + _field.getName() + " = " + _field.get( DevInfo.getInstance() ) );
        }
        System.out.println( "display: " + DevInfo.getInstance().mc_displayInfo.m_width + "x" + DevInfo.getInstance().mc_displayInfo.m_height + " @" + DevInfo.getInstance().mc_displayInfo.m_density );
        System.out.println( "stored client ID: " + dbLocal.getInstance().GetClientID() );
        // Drains the received requests, waiting up to 2 seconds for each, and stops at the first
        // gap.
        for ( String _request; (_request = _eventServer.Next( 2 )) != null; )
        {
            System.out.println( "event server received: " + _request );
        }
        _eventServer.Stop();
    }
}
