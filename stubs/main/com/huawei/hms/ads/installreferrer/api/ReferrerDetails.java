// Stand-in for Huawei's install referrer SDK (see InstallReferrerClient).
package com.huawei.hms.ads.installreferrer.api;

public class ReferrerDetails
{
    private final String m_installReferrer;

    public ReferrerDetails(String _installReferrer)
    {
        m_installReferrer = _installReferrer;
    }

    public String getInstallReferrer()
    {
        return m_installReferrer;
    }
}
