/*
 * Reads the advertising id off the main thread and passes it, with a numeric status, to the
 * DevInfo singleton. doInBackground leaves the id empty unless use is enabled and ad tracking is
 * not limited, and records which branch it took in m_errorID. onPostExecute then runs on the UI
 * thread and hands both values to DevInfo.OnClienID, which chooses the final client id.
 */
package com.prinera.yovoplugin.core;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.prinera.yovoplugin.common.EContentRating;

public class ClientID extends AsyncTask<Context, Void, String>
{
    /**
     * Written by doInBackground and read by onPostExecute. A value of -1 means an id was obtained
     * and 1 to 5 each mark one failure branch, so the default 0 is always replaced before it is
     * read.
     */
    private int m_errorID = 0;

    private boolean m_isClienIDUsing = false;
    private EContentRating me_contentRating = EContentRating._CHILDREN;

    public ClientID(boolean _isClienIDUsing, EContentRating _me_contentRating)
    {
        m_isClienIDUsing = _isClienIDUsing;
        me_contentRating = _me_contentRating;
    }

    protected String doInBackground(final Context... _contextParams)
    {
        String _clientID = "";
        Context _context = _contextParams[0];
        try
        {
            if ( m_isClienIDUsing )
            {
                try
                {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo( _context );

                    if ( adInfo != null )
                    {
                        if ( adInfo.isLimitAdTrackingEnabled() )
                        {
                            m_errorID = 4;
                        }
                        else
                        {
                            m_errorID = -1;
                            _clientID = adInfo.getId();
                        }
                    }
                    else
                    {
                        m_errorID = 3;
                    }
                }
                catch ( Exception e )
                {
                    m_errorID = 2;
                }
            }
            else
            {
                m_errorID = 1;
            }
        }
        catch ( Exception e )
        {
            m_errorID = 5;
        }
        return _clientID;
    }

    protected void onPostExecute(final String _clienID)
    {
        super.onPostExecute( _clienID );
        DevInfo.getInstance().OnClienID( _clienID, m_errorID );
    }
}
