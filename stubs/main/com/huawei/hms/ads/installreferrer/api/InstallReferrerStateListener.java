// Stand-in for Huawei's install referrer SDK (see InstallReferrerClient).
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener
{
    void onInstallReferrerSetupFinished(int _responseCode);

    void onInstallReferrerServiceDisconnected();
}
