// Stand-in for Huawei's install referrer SDK, which no registry here serves: only the members the plug-in calls.
// It answers OK with the referrer in the system property yovo.huawei.referrer, else SERVICE_UNAVAILABLE.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient
{
    public static class InstallReferrerResponse
    {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
    }

    public static class Builder
    {
        public Builder setTest(boolean _isTest)
        {
            return this;
        }

        public InstallReferrerClient build()
        {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context _context)
    {
        return new Builder();
    }

    /**
     * Calls the listener at once on the caller's thread, unlike the Huawei SDK, which binds to a
     * service and reports later.
     */
    public void startConnection(InstallReferrerStateListener _listener)
    {
        _listener.onInstallReferrerSetupFinished( System.getProperty( "yovo.huawei.referrer" ) != null ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE );
    }

    public ReferrerDetails getInstallReferrer()
    {
        return new ReferrerDetails( System.getProperty( "yovo.huawei.referrer" ) );
    }

    public void endConnection()
    {
    }
}
