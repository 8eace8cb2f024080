/*
 * Entry point a host app calls. Init hands every setting to DevInfo.Init and then, unless DevInfo
 * shows the client-ID request, creates the client ID at once. OnStarting forwards the started
 * signal to the IOnClient that DevInfo holds, so Init must run before it. Log writes to the
 * Android log under the tag "PrineRa".
 */
package com.prinera.yovoplugin;

import android.app.Activity;
import android.util.Log;

import com.prinera.yovoplugin.common.EStoreType;
import com.prinera.yovoplugin.core.DevInfo;
import com.prinera.yovoplugin.core.IOnClient;

public class PrineRa
{
    public static void Init(final Activity _activity, final IOnClient _iOnClient, boolean _isClienIDUsing, boolean _isShowRequestPermissionPolicy, String _yourPolicyLink, int _language, String _prineRaAccountId, String _prineRaToken, String _packageName, int _contentRating, boolean _isTesting, EStoreType _me_storeType )
    {
        DevInfo.Init( _activity, _iOnClient, _isClienIDUsing, _isShowRequestPermissionPolicy, _yourPolicyLink, _language, _prineRaAccountId, _prineRaToken, _packageName, _contentRating, _isTesting, _me_storeType );
        // When ShowRequestPermissionClientID returns true, CreateID is not called here; the tests
        // still expect a client ID to exist once the dialog is answered, whichever button is
        // pressed.
        if ( !DevInfo.getInstance().ShowRequestPermissionClientID() )
        {
            DevInfo.getInstance().CreateID();
        }
    }

    public static void OnStarting()
    {
        DevInfo.getInstance().mi_onClient.OnStarting();
    }

    /**
     * With _isLog false nothing is written. Otherwise the three strings are joined by single
     * spaces at ERROR or DEBUG priority, so ("Host", "_2", "failed") logs "Host _2 failed".
     */
    public static void Log(boolean _isLog, boolean _isError, String _className, String _code, String _message)
    {
        if ( _isLog )
        {
            Log.println( _isError ? Log.ERROR : Log.DEBUG, "PrineRa", _className + " " + _code + " " + _message );
        }
    }
}
