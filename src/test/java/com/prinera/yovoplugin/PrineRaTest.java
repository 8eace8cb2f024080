/*
 * Robolectric tests of start-up: device info, the consent dialog, creating and storing the client
 * ID, install events for both stores, and logging. SetUp gives each test a fresh event server, and
 * each new Host resets DevInfo. TearDown stops the server and clears the Huawei referrer property
 * so it cannot reach other tests.
 */
package com.prinera.yovoplugin;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.prinera.yovoplugin.common.EStoreType;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.dbLocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PrineRaTest
{
    private EventServerStandIn m_eventServer;

    @Before
    public void SetUp() throws Exception
    {
        m_eventServer = new EventServerStandIn();
    }

    @After
    public void TearDown()
    {
        m_eventServer.Stop();
        System.clearProperty( "yovo.huawei.referrer" );
    }

    /**
     * Starts with the policy dialog off and the client ID on, and fails the test unless the
     * started callback arrives.
     */
    private Host Started(int _contentRating, EStoreType _me_storeType, Intent _intent) throws Exception
    {
        Host _host = new Host( _intent );
        _host.Start( _contentRating, false, true, _me_storeType );
        assertTrue( _host.WaitStarted() );
        return _host;
    }

    // a first start's install event, with the Play Store stand-in answering _referrer (none: no Play Store)
    private String FirstStartEvent(String _referrer, Intent _intent) throws Exception
    {
        if ( _referrer != null )
        {
            PlayStoreStandIn.Install( _referrer );
        }
        // Clearing the preferences after the start makes the next call in the same test a first
        // start again.
        Started( 0, EStoreType._GOOGLEPLAY, _intent ).m_activity.getSharedPreferences( "yovoplugin", 0 ).edit().clear().commit();
        // Null when no install event arrives within 5 seconds.
        return m_eventServer.Next( 5 );
    }

    @Test
    public void StartCollectsDeviceInfo() throws Exception
    {
        Started( 0, EStoreType._GOOGLEPLAY, new Intent( Intent.ACTION_MAIN ) );
        DevInfo _devInfo = DevInfo.getInstance();
        assertEquals( "android", _devInfo._OPERATING_SYSTEM );
        // The expected SDK version and OS version under this Robolectric setup.
        assertEquals( "5.4.8", _devInfo._SDK_VERSION_FULL );
        assertEquals( "35", _devInfo._OPERATING_SYSTEM_VERSION );
        // Built from the account ID and token that Host.Start passes to Init.
        assertEquals( "?id=acc1&token=tok1", _devInfo.m_auth );
        assertTrue( _devInfo.mc_displayInfo.m_width > 0 && _devInfo.mc_displayInfo.m_height > 0 );
    }

    @Test
    public void PolicyDialogUntilYes() throws Exception
    {
        // Each answer gets its own Host. Rating 1 with the policy on must show the dialog and hold
        // back the started callback until a button is clicked, and either answer must still leave
        // a client ID.
        for ( int _answer : new int[]{ AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE } )
        {
            Host _host = new Host( new Intent( Intent.ACTION_MAIN ) );
            _host.Start( 1, true, true, EStoreType._GOOGLEPLAY );
            AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue( _dialog.isShowing() );
            assertFalse( _host.m_isStarted );
            _dialog.getButton( _answer ).performClick();
            assertTrue( _host.WaitStarted() );
            assertFalse( DevInfo.getInstance()._CLIENT_ID.isEmpty() );
        }
        // A later start with the policy off must show no new dialog, so the latest dialog is still
        // the one answered above.
        AlertDialog _answered = ShadowAlertDialog.getLatestAlertDialog();
        Started( 1, EStoreType._GOOGLEPLAY, new Intent( Intent.ACTION_MAIN ) );
        assertSame( _answered, ShadowAlertDialog.getLatestAlertDialog() );
    }

    @Test
    public void ChildrenContentShowsNoDialog() throws Exception
    {
        Host _host = new Host( new Intent( Intent.ACTION_MAIN ) );
        _host.Start( 0, true, true, EStoreType._GOOGLEPLAY );
        // Rating 0 shows no dialog even with the policy on, yet start-up still completes.
        assertNull( ShadowAlertDialog.getLatestAlertDialog() );
        assertTrue( _host.WaitStarted() );
    }

    @Test
    public void ClientIDRandomWhenNoAdvertisingIDThenStored() throws Exception
    {
        Started( 0, EStoreType._GOOGLEPLAY, new Intent( Intent.ACTION_MAIN ) );
        String _clientID = DevInfo.getInstance()._CLIENT_ID;
        // 36 characters is the length of the UUID text from ClientIDCreateRND, and the random flag
        // must be set.
        assertEquals( 36, _clientID.length() );
        assertTrue( DevInfo.getInstance()._CLIENT_ID_IS_RANDOM );

        // Preferences persist across Hosts within a test, so the second start must reuse the
        // stored ID.
        Started( 0, EStoreType._GOOGLEPLAY, new Intent( Intent.ACTION_MAIN ) );
        assertEquals( _clientID, DevInfo.getInstance()._CLIENT_ID );

        DevInfo.getInstance().OnClienID( "00000000-0000-0000-0000-000000000000", -1 );
        assertEquals( _clientID, DevInfo.getInstance()._CLIENT_ID );

        // This second ID passed to OnClienID is expected to be stored through dbLocal and to clear
        // the random flag, while the one above leaves the earlier ID in place.
        DevInfo.getInstance().OnClienID( "38400000-8cf0-11bd-b23e-10b96e40000d", -1 );
        assertEquals( "38400000-8cf0-11bd-b23e-10b96e40000d", dbLocal.getInstance().GetClientID() );
        assertFalse( DevInfo.getInstance()._CLIENT_ID_IS_RANDOM );
    }

    @Test
    public void FirstStartCommitsPlayReferrerOnce() throws Exception
    {
        // The referrer comes as a URL-encoded intent extra, and no Play Store is installed yet.
        Intent _intent = new Intent( Intent.ACTION_MAIN ).putExtra( "referrer", "utm_source%3Dmail%26gclid%3D5%26utm_campaign%3Dwinter" );
        String _event = FirstStartEvent( null, _intent );
        assertTrue( _event, _event.startsWith( "/install?id=acc1&token=tok1&sdk=5.4.8&os=android&" ) );
        // The expected tail shows the extra decoded with gclid dropped, placed after
        // clientidrandom, the last device field.
        assertTrue( _event, _event.endsWith( "&clientidrandom=true&utm_source=mail&utm_campaign=winter" ) );
        // With neither a Play Store nor a referrer extra, no install event is expected.
        assertNull( FirstStartEvent( null, new Intent( Intent.ACTION_MAIN ) ) );

        // Once PlayStoreStandIn is installed, its referrer is used instead of the intent's.
        assertTrue( FirstStartEvent( "utm_source%3Dgoogle%26utm_medium%3Dcpc", _intent ).endsWith( "=true&utm_source=google&utm_medium=cpc" ) );
        // A referrer without name=value form is expected as utm_raw, with '&' turned into '$'.
        assertTrue( FirstStartEvent( "abc&def", _intent ).endsWith( "=true&utm_raw=abc$def" ) );
        // A plain referrer is expected to pass through unchanged, even from an intent with no
        // action.
        assertTrue( FirstStartEvent( "utm_source=store", new Intent() ).endsWith( "=true&utm_source=store" ) );
        // An already encoded value is expected to be kept as sent, not decoded again.
        assertTrue( FirstStartEvent( "utm_source=(not%20set)", _intent ).endsWith( "=true&utm_source=(not%20set)" ) );
        assertTrue( ShadowLog.getLogsForTag( "PrineRa" ).stream().anyMatch( _log -> _log.msg.contains( "_OnRef_10501" ) ) );
        // Every first start above has been consumed, so no further event may arrive.
        assertNull( m_eventServer.Next( 1 ) );
    }

    @Test
    public void FirstStartCommitsHuaweiReferrer() throws Exception
    {
        // The Huawei client answers OK only while this property is set, and returns it as the
        // referrer.
        System.setProperty( "yovo.huawei.referrer", "utm_source=appgallery" );
        Started( 0, EStoreType._HUAWEI, new Intent( Intent.ACTION_MAIN ) );
        String _event = m_eventServer.Next( 5 );
        // For the Huawei store, os is expected as "huawei" and the referrer comes last.
        assertTrue( _event, _event.contains( "&os=huawei&" ) && _event.endsWith( "&utm_source=appgallery" ) );
    }

    @Test
    public void LaterStartSendsNoInstallEvent() throws Exception
    {
        PlayStoreStandIn.Install( "utm_source=google" );
        Started( 0, EStoreType._GOOGLEPLAY, new Intent( Intent.ACTION_MAIN ) );
        assertNotNull( m_eventServer.Next( 5 ) );
        // The flag saved by the first start persists within the test, so this start is not a first
        // start and sends nothing within 1 second.
        Started( 0, EStoreType._GOOGLEPLAY, new Intent( Intent.ACTION_MAIN ) );
        assertNull( m_eventServer.Next( 1 ) );
    }

    @Test
    public void LogWritesOnlyWhenAsked()
    {
        PrineRa.Log( false, true, "Host", "_1", "quiet" );
        PrineRa.Log( true, true, "Host", "_2", "failed" );
        PrineRa.Log( true, false, "Host", "_3", "note" );
        // The call with _isLog false writes nothing, so only two entries exist, in call order.
        assertEquals( 2, ShadowLog.getLogsForTag( "PrineRa" ).size() );
        assertEquals( Log.ERROR, ShadowLog.getLogsForTag( "PrineRa" ).get( 0 ).type );
        assertEquals( "Host _2 failed", ShadowLog.getLogsForTag( "PrineRa" ).get( 0 ).msg );
        assertEquals( Log.DEBUG, ShadowLog.getLogsForTag( "PrineRa" ).get( 1 ).type );
    }
}
