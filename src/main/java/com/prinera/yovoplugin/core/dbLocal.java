/*
 * Wraps the private SharedPreferences file "yovoplugin". It keeps the first-start flag, the client
 * ID with its is-random flag, and whether the client-ID request was answered. Each getInstance
 * builds a new wrapper from DevInfo's activity, so DevInfo must be initialised first, and wrappers
 * share state only through the file. Writes use apply, which updates memory at once and saves to
 * disk later.
 */
package com.prinera.yovoplugin.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class dbLocal
{
    private final SharedPreferences m_preferences;

    public static dbLocal getInstance()
    {
        return new dbLocal( DevInfo.getInstance().m_activity );
    }

    private dbLocal(final Context _context)
    {
        m_preferences = _context.getSharedPreferences( "yovoplugin", Context.MODE_PRIVATE );
    }

    public boolean IsFirstStart()
    {
        // Defaults to true, so a missing or cleared file counts as a first start.
        return m_preferences.getBoolean( "firstStart", true );
    }

    public void SetFirstStart(boolean _isFirstStart)
    {
        m_preferences.edit().putBoolean( "firstStart", _isFirstStart ).apply();
    }

    public String GetClientID()
    {
        // Reading the ID also copies its stored random flag into DevInfo, false if none is stored.
        // An empty string means no ID has been stored.
        DevInfo.getInstance()._CLIENT_ID_IS_RANDOM = m_preferences.getBoolean( "clientIDIsRandom", false );
        return m_preferences.getString( "clientID", "" );
    }

    public String SetClientID(String _clientID, boolean _isRandom)
    {
        // The ID and its flag go in one edit so they are saved together.
        m_preferences.edit().putString( "clientID", _clientID ).putBoolean( "clientIDIsRandom", _isRandom ).apply();
        DevInfo.getInstance()._CLIENT_ID_IS_RANDOM = _isRandom;
        return _clientID;
    }

    public String ClientIDCreateRND()
    {
        // Gives a random UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    public boolean GetRequestPermissionClienID_Selected()
    {
        return m_preferences.getBoolean( "requestPermissionClientIDSelected", false );
    }

    public void SetRequestPermissionClienID_Selected(boolean _isSelected)
    {
        m_preferences.edit().putBoolean( "requestPermissionClientIDSelected", _isSelected ).apply();
    }
}
