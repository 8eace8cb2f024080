/*
 * Holds one shared record of device, app and account details and drives the start-up steps that
 * settle the client id. Init builds the instance once and collects everything at that moment.
 * ShowRequestPermissionClientID may show a consent dialog, and its answer leads to CreateID, which
 * runs ClientID in the background. The result returns through OnClienID, which fixes _CLIENT_ID,
 * and then OnStart reads the install referrer on first start or calls the install callback
 * directly. Both paths end in PrineRa.OnStarting.
 */
package com.prinera.yovoplugin.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.prinera.yovoplugin.BuildConfig;
import com.prinera.yovoplugin.PrineRa;
import com.prinera.yovoplugin.common.EButtonResponse;
import com.prinera.yovoplugin.common.EContentRating;
import com.prinera.yovoplugin.common.EStoreType;
import com.prinera.yovoplugin.permission.IRequestPermission;
import com.prinera.yovoplugin.permission.RequestPermission;

public class DevInfo
{
    //region Singleton initialization
    private static DevInfo mc_this;

    /**
     * Only the first call builds the instance. Later calls are ignored, so their arguments,
     * including a different activity, never take effect.
     */
    public static void Init(final Activity _activity, final IOnClient _iOnClient, boolean _isClienIDUsing, boolean _isShowRequestPermissionPolicy, String _yourPolicyLink, int _language, String _prineRaAccountId, String _prineRaToken, String _packageName, int _contentRating, boolean _isTesting, EStoreType _me_storeType )
    {
        if ( mc_this == null )
        {
            mc_this = new DevInfo();
            mc_this.InitLocal( _activity, _iOnClient, _isClienIDUsing, _isShowRequestPermissionPolicy, _yourPolicyLink, _language, _prineRaAccountId, _prineRaToken, _packageName, _contentRating, _isTesting, _me_storeType );
        }
    }

    /**
     * Returns null until Init has run, so ClientID's callback depends on Init having happened
     * first.
     */
    public static DevInfo getInstance()
    {
        return mc_this;
    }
    //endregion

    public String m_auth = "";

    public String _SDK_VERSION_FULL = "";
    public String _OPERATING_SYSTEM = "";
    public String _OPERATING_SYSTEM_VERSION = "-987";
    public String _BUNDLE_CODE = "0";

    public String _LANGUAGE_DEVICE = "EN";

    public String _MAKE = "";
    public String _MODEL = "";
    public String _MAC = "";
    public int _GENDER = 2;
    public int _DEVICE_TYPE = 0;
    public int _CONNECTION_TYPE = -1;
    public int _YOB = 0;

    public String _CLIENT_ID = "";
    public boolean _CLIENT_ID_IS_RANDOM = false;
    public String _SESSION_ID = "";

    public Activity m_activity = null;

    public DisplayInfo mc_displayInfo = null;

    public String m_prineRaAccountId = "";
    public String m_prineRaToken = "";
    public String m_packageName = "";
    public EContentRating me_contentRating = EContentRating._CHILDREN;

    public boolean m_isTesting = false;

    public EStoreType me_storeType = EStoreType._GOOGLEPLAY;

    public IOnClient mi_onClient = null;
    public Boolean m_isClienIDUsing = false;

    /**
     * Shared end point of OnStart. It is called directly on later starts and by the install
     * receiver on first start, and it always continues with PrineRa.OnStarting.
     */
    private IOnInstallReceiver mi_onInstallReceiver = new IOnInstallReceiver()
    {
        public void Done()
        {
            PrineRa.OnStarting();
        }
    };

    private DevInfo()
    {
    }

    public void InitLocal( Activity _activity, IOnClient _iOnClient, boolean _isClienIDUsing, boolean _isShowRequestPermissionPolicy, String _yourPolicyLink, int _language, String _prineRaAccountId, String _prineRaToken, String _packageName, int _contentRating, boolean _isTesting, EStoreType _me_storeType )
    {
        m_activity = _activity;
        mi_onClient = _iOnClient;

        m_isClienIDUsing = _isClienIDUsing;

        RequestPermission.m_isShowRequestPermissionPolicy = _isShowRequestPermissionPolicy;
        RequestPermission.m_yourPolicyLink = _yourPolicyLink;
        RequestPermission.m_language = _language;

        m_prineRaAccountId = _prineRaAccountId;
        m_prineRaToken = _prineRaToken;
        // Built from the raw values. For example, account "a1" and token "t9" give
        // "?id=a1&token=t9".
        m_auth = "?id=" + m_prineRaAccountId + "&token=" + m_prineRaToken;
        m_packageName = _packageName;
        me_contentRating = EContentRating.GetName( _contentRating );

        m_isTesting = _isTesting;
        me_storeType = _me_storeType;

        // The reported operating system string comes from the store type, not from the platform.
        _OPERATING_SYSTEM = EStoreType.GetString( me_storeType );
        _SDK_VERSION_FULL = BuildConfig._SDK_VERSION_FULL;
        _OPERATING_SYSTEM_VERSION = String.valueOf( Build.VERSION.SDK_INT );

        _MAKE = Build.BRAND;
        _MODEL = Build.MODEL;
        _GENDER = 2;

        // Set to 1 when the device has no phone radio and to 0 otherwise.
        _DEVICE_TYPE = ((TelephonyManager) m_activity.getSystemService( Context.TELEPHONY_SERVICE )).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE ? 1 : 0;
        _CONNECTION_TYPE = GetConnectionType();
        _YOB = 0;

        try
        {
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.P )
            {
                // Uses versionCode below API 28 (P) and getLongVersionCode from then on. If the
                // lookup throws, _BUNDLE_CODE keeps its default "0".
                _BUNDLE_CODE = String.valueOf( m_activity.getPackageManager().getPackageInfo( m_activity.getPackageName(), 0 ).versionCode );
            }
            else
            {
                _BUNDLE_CODE = String.valueOf( m_activity.getPackageManager().getPackageInfo( m_activity.getPackageName(), 0 ).getLongVersionCode() );
            }
        }
        catch ( Exception e )
        {
        }

        ChangeOrientationDevice();
    }

    /**
     * Returns the ConnectivityManager type of the active network, or -1 when there is no active
     * network or it is not connected.
     */
    private int GetConnectionType()
    {
        NetworkInfo networkInfo = ((ConnectivityManager) m_activity.getSystemService( Context.CONNECTIVITY_SERVICE )).getActiveNetworkInfo();
        if ( networkInfo != null && networkInfo.isConnected() )
        {
            return networkInfo.getType();
        }
        return -1;
    }

    private void ChangeOrientationDevice()
    {
        mc_displayInfo = new DisplayInfo( m_activity ).SetDevInfo( m_activity );
    }

    /**
     * Returns true only when the consent dialog is shown, and CreateID then runs from the dialog's
     * callback. It returns false for a children rating, for the policy dialog switched off, or for
     * an answer already stored, and in those cases CreateID is not started here.
     */
    public boolean ShowRequestPermissionClientID()
    {
        if ( me_contentRating != EContentRating._CHILDREN && RequestPermission.m_isShowRequestPermissionPolicy )
        {
            if ( dbLocal.getInstance().GetRequestPermissionClienID_Selected() )
            {
                return false;
            }
            else
            {
                new RequestPermission( new IRequestPermission()
                {
                    public void OnShowRequestPermissionGAID(EButtonResponse _e)
                    {
                        switch ( _e )
                        {
                            case _YES:
                                // Only a yes is stored, so after any other answer the dialog is
                                // offered again on a later call. The client id is created either
                                // way.
                                dbLocal.getInstance().SetRequestPermissionClienID_Selected( true );

                            default:
                                break;
                        }
                        CreateID();
                    }
                } );
                return true;
            }
        }
        return false;
    }

    public void CreateID()
    {
        // The activity serves as the context for the advertising id lookup. The result arrives
        // later in OnClienID.
        new ClientID( m_isClienIDUsing, me_contentRating ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, m_activity );
    }

    public void OnClienID(final String _clienID, final int _errorID)
    {
        // A negative error id means an advertising id was read. An id containing "00000000" is
        // still treated like a failure and falls back to the stored or random id. A positive error
        // id also falls back, while 0 leaves _CLIENT_ID unchanged, and OnStart runs in every case.
        if ( _errorID < 0 )
        {
            if ( _clienID.contains( "00000000" ) )
            {
                ClientIdCheck();
            }
            else
            {
                _CLIENT_ID = dbLocal.getInstance().SetClientID( _clienID, false );
            }
        }
        else if ( _errorID > 0 )
        {
            ClientIdCheck();
        }

        OnStart();
    }

    private void ClientIdCheck()
    {
        // The stored id is preferred. Only when it is empty is a random id created and stored with
        // the random flag set to true.
        _CLIENT_ID = dbLocal.getInstance().GetClientID();
        if ( _CLIENT_ID.isEmpty() )
        {
            _CLIENT_ID = dbLocal.getInstance().SetClientID( dbLocal.getInstance().ClientIDCreateRND(), true );
        }
    }

    private void OnStart()
    {
        // On first start the install referrer is read, through OnInstallReceiverHua for the Huawei
        // store and OnInstallReceiver otherwise.
        if ( dbLocal.getInstance().IsFirstStart() )
        {
            if (me_storeType == EStoreType._HUAWEI)
            {
                OnInstallReceiverHua.Init();
            }
            else
            {
                new OnInstallReceiver().onReceive(m_activity.getApplicationContext(), m_activity.getIntent(), mi_onInstallReceiver);
            }
        }
        else
        {
            mi_onInstallReceiver.Done();
        }
    }
}
