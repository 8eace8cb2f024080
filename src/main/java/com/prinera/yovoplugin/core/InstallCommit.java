/*
 * Sends one install event on a background thread. It builds a GET URL from the event base URL,
 * "install", DevInfo's auth string, the device fields as encoded name=value pairs and then the
 * referrer given as the first argument. A non-200 reply or any exception is only logged, never
 * thrown, and the task returns no result. When the system property yovo.url.event is set, it
 * replaces the built-in base URL.
 */
package com.prinera.yovoplugin.core;

import android.os.AsyncTask;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.PrineRa;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class InstallCommit extends AsyncTask<String, Void, Void>
{
    /**
     * Static, so the last referrer handed over stays readable after the task ends;
     * OnInstallReceiverHua sets it before running the task.
     */
    public static String m_referrerClientData = "";

    protected Void doInBackground(final String... _referrerParams)
    {
        DevInfo _devInfo = DevInfo.getInstance();
        // Holds name then value in turn, and the loop steps by two, so the array must keep an even
        // length.
        String[] _fields = { "sdk", _devInfo._SDK_VERSION_FULL, "os", _devInfo._OPERATING_SYSTEM, "osv", _devInfo._OPERATING_SYSTEM_VERSION,
                "bundle", _devInfo._BUNDLE_CODE, "package", _devInfo.m_packageName, "make", _devInfo._MAKE, "model", _devInfo._MODEL,
                "devicetype", String.valueOf( _devInfo._DEVICE_TYPE ), "connectiontype", String.valueOf( _devInfo._CONNECTION_TYPE ),
                "clientid", _devInfo._CLIENT_ID, "clientidrandom", String.valueOf( _devInfo._CLIENT_ID_IS_RANDOM ) };
        try
        {
            // m_auth comes straight after "install", so it must open the query string, as in the
            // tests' "?id=acc1&token=tok1".
            StringBuilder _url = new StringBuilder( System.getProperty( "yovo.url.event", BuildConfig._URL_EVENT ) + "install" + _devInfo.m_auth );
            for ( int i = 0; i < _fields.length; i += 2 )
            {
                // Only values are encoded, because the names are plain literals. URLEncoder throws
                // on a null value, and the catch below logs it, so a null field means no event is
                // sent.
                _url.append( '&' ).append( _fields[i] ).append( '=' ).append( URLEncoder.encode( _fields[i + 1], "UTF-8" ) );
            }
            String _referrer = _referrerParams[0];
            // The referrer is appended as is, without encoding. An '&' goes first unless the
            // referrer is empty or already starts with one, so "utm_source=x" becomes
            // "&utm_source=x". A missing or null referrer throws and is logged.
            _url.append( _referrer.isEmpty() || _referrer.startsWith( "&" ) ? "" : "&" ).append( _referrer );

            HttpURLConnection _connection = (HttpURLConnection) new URL( _url.toString() ).openConnection();
            _connection.setConnectTimeout( BuildConfig._HTTP_CONNECT_TIMEOUT );
            _connection.setReadTimeout( BuildConfig._HTTP_READ_TIMEOUT );
            // getResponseCode sends the request and waits for the status; the body is never read.
            int _responseCode = _connection.getResponseCode();
            _connection.disconnect();
            if ( _responseCode != HttpURLConnection.HTTP_OK )
            {
                PrineRa.Log( true, true, getClass().getName(), "_InstallCommit", "HTTP " + _responseCode );
            }
        }
        catch ( Exception e )
        {
            PrineRa.Log( true, true, getClass().getName(), "_InstallCommit", e.toString() );
        }
        return null;
    }
}
