/*
 * Huawei-store branch of start-up. It clears the first-start flag and asks the Huawei install
 * referrer client for the referrer. On OK it sends the referrer with InstallCommit, and on every
 * path it then calls PrineRa.OnStarting. DevInfo must be initialised first, because the activity
 * and the testing flag come from it.
 */
package com.prinera.yovoplugin.core;

import android.os.AsyncTask;

import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;
import com.prinera.yovoplugin.PrineRa;

public class OnInstallReceiverHua
{
    public static void Init()
    {
        // Cleared before the referrer is asked for, so a later IsFirstStart returns false even if
        // this fetch fails.
        dbLocal.getInstance().SetFirstStart( false );
        final InstallReferrerClient _referrerClient = InstallReferrerClient.newBuilder( DevInfo.getInstance().m_activity ).setTest( DevInfo.getInstance().m_isTesting ).build();
        _referrerClient.startConnection( new InstallReferrerStateListener()
        {
            public void onInstallReferrerSetupFinished(int _responseCode)
            {
                try
                {
                    if ( _responseCode == InstallReferrerClient.InstallReferrerResponse.OK )
                    {
                        InstallCommit.m_referrerClientData = _referrerClient.getInstallReferrer().getInstallReferrer();
                        // Runs on the thread pool, so this callback does not wait for the HTTP
                        // request and OnStarting can fire before the event is sent.
                        new InstallCommit().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, InstallCommit.m_referrerClientData );
                    }
                    else
                    {
                        PrineRa.Log( true, true, getClass().getName(), "_OnRefHua", String.valueOf( _responseCode ) );
                    }
                    _referrerClient.endConnection();
                }
                catch ( Exception e )
                {
                    PrineRa.Log( true, true, getClass().getName(), "_OnRefHua", e.toString() );
                }
                // Placed outside the try, so the host hears that start-up finished whether the
                // referrer arrived, failed or threw.
                PrineRa.OnStarting();
            }

            // Left empty, so a lost connection neither logs nor calls OnStarting.
            public void onInstallReferrerServiceDisconnected()
            {
            }
        } );
    }
}
