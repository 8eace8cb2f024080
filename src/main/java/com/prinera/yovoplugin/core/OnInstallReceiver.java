/*
 * Reads how the app was installed and forwards the result as a parameter string. onReceive clears
 * the first-start flag and queries the install referrer service. A successful reply is normalised
 * and committed, while failure responses fall back to the "referrer" extra of the launching
 * intent. InstallCommit sends at most one commit per object and always calls the callback's Done,
 * so start-up continues whether or not any data was found.
 */
package com.prinera.yovoplugin.core;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.prinera.yovoplugin.PrineRa;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class OnInstallReceiver
{
    private InstallReferrerClient m_referrerClient = null;
    private IOnInstallReceiver mi_onInstallReceiver = null;
    /**
     * Set by the first commit, so later calls to InstallCommit only signal Done and close the
     * connection.
     */
    private boolean m_isCommit = false;

    public void onReceive(final Context _context, final Intent _intent, final IOnInstallReceiver _iOnInstallReceiver)
    {
        mi_onInstallReceiver = _iOnInstallReceiver;
        // A one-element array lets the anonymous listener write the value from inside its
        // callback.
        String[] _utmParamsInstall = {""};
        try
        {
            // The first-start flag is cleared before the connection is tried, so a failed lookup
            // is not repeated on the next launch.
            dbLocal.getInstance().SetFirstStart( false );
            if ( _intent != null)
            {
                m_referrerClient = InstallReferrerClient.newBuilder(_context).build();
                m_referrerClient.startConnection(new InstallReferrerStateListener()
                {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode)
                    {
                        switch (responseCode)
                        {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established
                                try
                                {
                                    ReferrerDetails response = m_referrerClient.getInstallReferrer();
                                    _utmParamsInstall[0] = response.getInstallReferrer();
                                    // A value that is still percent-encoded, with an encoded '='
                                    // or '&', is decoded once before the checks that follow.
                                    if (_utmParamsInstall[0].contains("%3D") || _utmParamsInstall[0].contains("%26"))
                                    {
                                        _utmParamsInstall[0] = URLDecoder.decode(_utmParamsInstall[0], "UTF-8");
                                    }

                                    if (!_utmParamsInstall[0].contains("utm_"))
                                    {
                                        // Data without utm keys is kept whole under utm_raw with
                                        // '&' turned into '$'. For example, "a=1&b=2" becomes
                                        // "utm_raw=a=1$b=2", so it stays a single parameter when
                                        // appended.
                                        _utmParamsInstall[0] = "utm_raw=" + _utmParamsInstall[0].replace("&", "$");
                                    }

                                    if ( _utmParamsInstall[0].length() > 0 )
                                    {
                                        // The leading '&' lets the string be appended to an
                                        // existing query, giving "&utm_raw=a=1$b=2" in the example
                                        // above.
                                        _utmParamsInstall[0] = "&" + _utmParamsInstall[0];
                                    }

                                    // Referrers containing both "not" and "set" are logged, and
                                    // they are still committed below.
                                    if (_utmParamsInstall[0].contains("not") && _utmParamsInstall[0].contains("set"))
                                    {
                                        PrineRa.Log(true, true, getClass().getName(), "_OnRef_10501", _utmParamsInstall[0]);
                                    }
                                }
                                catch (RemoteException | UnsupportedEncodingException e)
                                {
                                }
                                // Also runs after a RemoteException, in which case the empty
                                // default string is committed.
                                InstallCommit(_context, _utmParamsInstall[0]);
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                // Each failure response gets its own code. OnInstallError logs
                                // that code only in its testBuild case.
                                OnInstallError(_context, _intent, 402);
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                OnInstallError(_context, _intent, 403);
                                break;
                            default:
                                OnInstallError(_context, _intent, 404);
                                break;
                        }
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected()
                    {
                        PrineRa.Log(true, true, getClass().getName(),"_OnRef_333", "onInstallReferrerServiceDisconnected");
                    }

                });
            }
        }
        catch ( Exception error )
        {
            // Code 401 covers any exception while the client is built or connected.
            OnInstallError(_context, _intent, 401);
        }
    }

    private void InstallCommit(final Context _context, final String _referrerClientData)
    {
        if (!m_isCommit)
        {
            m_isCommit = true;
            // The data is kept in the static InstallCommit.m_referrerClientData, which
            // OnInstallError checks, and it is also passed to the task.
            InstallCommit.m_referrerClientData =_referrerClientData;
            new InstallCommit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _referrerClientData);
            mi_onInstallReceiver.Done();
        }
        else
        {
            mi_onInstallReceiver.Done();
        }
        // The connection is closed after every commit. Any exception from endConnection, such as
        // on a client that was never built, is ignored.
        try
        {
            m_referrerClient.endConnection();
        }
        catch ( Exception e )
        {
        }
    }

    private void OnInstallError(final Context _context, final Intent _intent, final int _error)
    {
        // The fallback source is the utm values parsed from the intent's "referrer" extra. With
        // none, start-up continues and nothing is committed.
        String _utmParams = GetUTMParams(_intent);
        if (_utmParams.isEmpty())
        {
            PrineRa.Log(true, true, getClass().getName(), "_OnRef_10777" , "isEmpty=true");
            mi_onInstallReceiver.Done();
            try
            {
                m_referrerClient.endConnection();
            }
            catch ( Exception e )
            {
            }
        }
        else
        {
            // When the stored commit data contains "testBuild", it is replaced by the intent's utm
            // values and the error code is logged before they are committed.
            if (InstallCommit.m_referrerClientData.contains("testBuild"))
            {
                InstallCommit.m_referrerClientData = _utmParams;
                PrineRa.Log(true, true, getClass().getName(), "_OnRef_10555" , String.valueOf(_error));
            }
            InstallCommit(_context, _utmParams);
        }
    }

    private String GetUTMParams(final Intent _intent)
    {
        // Keeps only the five utm keys below, in the order they appear, and drops the rest. For
        // example, "utm_source=a&x=1&utm_medium=b" gives "utm_source=a&utm_medium=b". Unlike the
        // service path, no leading '&' is added.
        String _utmParams = "";
        Bundle extras = _intent.getExtras();
        if (extras == null)
        {
            return _utmParams;
        }

        String referrerData = extras.getString("referrer");
        if (referrerData == null)
        {
            return _utmParams; //no utm params saved
        }

        String decodedReferrer = "";
        try {
            // If decoding fails, the string stays empty, the split yields one empty piece, and the
            // result is "".
            decodedReferrer = URLDecoder.decode(referrerData, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
        }

        String[] utms = decodedReferrer.split("&"); //just parsing parameters with support for several instances of the same param
        if (utms.length > 0)
        {
            _utmParams = "";
            for (String utm : utms)
            {
                String[] utmKeyValue = utm.split("=");
                // Pieces without exactly one '=' are skipped, such as "utm_term" or
                // "utm_term=a=b". A key that repeats is appended each time it appears.
                if (utmKeyValue.length == 2)
                {
                    switch (utmKeyValue[0])
                    {
                        case "utm_campaign":
                            _utmParams += "utm_campaign=" + utmKeyValue[1] + "&";
                            break;
                        case "utm_term":
                            _utmParams += "utm_term=" + utmKeyValue[1] + "&";
                            break;
                        case "utm_content":
                            _utmParams += "utm_content=" + utmKeyValue[1] + "&";
                            break;
                        case "utm_source":
                            _utmParams += "utm_source=" + utmKeyValue[1] + "&";
                            break;
                        case "utm_medium":
                            _utmParams += "utm_medium=" + utmKeyValue[1] + "&";
                            break;
                    }
                }
            }
        }

        // Removes the '&' left after the last kept pair.
        if (_utmParams.length() > 0 && _utmParams.substring(_utmParams.length()-1).equals("&"))
        {
            _utmParams = _utmParams.substring(0, _utmParams.length()-1);
        }
        return _utmParams;
    }
}
