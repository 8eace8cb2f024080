// Stand-in for the Play Store's install referrer service under Robolectric: a package com.android.vending with the
// referrer service, bound to a local binder that answers the given referrer.
package com.prinera.yovoplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class PlayStoreStandIn
{
    public static void Install(final String _referrer) throws Exception
    {
        Application _application = RuntimeEnvironment.getApplication();
        ComponentName _service = new ComponentName( "com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService" );
        PackageInfo _package = new PackageInfo();
        _package.packageName = _service.getPackageName();
        _package.setLongVersionCode( 80837300 );
        ShadowPackageManager _packageManager = shadowOf( _application.getPackageManager() );
        _packageManager.installPackage( _package );
        _packageManager.addServiceIfNotPresent( _service );
        _packageManager.addIntentFilterForService( _service, new IntentFilter( "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE" ) );
        shadowOf( _application ).setComponentNameAndServiceForBindService( _service, new IGetInstallReferrerService.Stub()
        {
            // Ignores the request and returns only install_referrer, without the click and install
            // timestamps that the Play Store service also returns.
            public Bundle c(Bundle _request)
            {
                Bundle _response = new Bundle();
                _response.putString( "install_referrer", _referrer );
                return _response;
            }
        } );
    }
}
