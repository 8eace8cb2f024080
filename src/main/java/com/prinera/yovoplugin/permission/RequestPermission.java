/*
 * Shows the advertising-ID consent dialog as soon as it is constructed. The message is chosen by
 * m_language, with m_yourPolicyLink appended, and each of the two buttons reports its
 * EButtonResponse to the listener. The static fields must be set before construction, and DevInfo
 * must hold an activity.
 */
package com.prinera.yovoplugin.permission;

import android.app.AlertDialog;

import com.prinera.yovoplugin.common.EButtonResponse;
import com.prinera.yovoplugin.core.DevInfo;

public class RequestPermission
{
    public static boolean m_isShowRequestPermissionPolicy = false;
    public static String m_yourPolicyLink = "";
    public static int m_language = 0;

    // { message, Yes, No } a language, English first
    private static final String[][] mc_texts = {
        { "May this app use your advertising ID to show ads that suit you? Privacy policy: ", "Yes", "No" },
        { "¿Puede esta aplicación usar su ID de publicidad para mostrarle anuncios adecuados? Política de privacidad: ", "Sí", "No" } };

    public RequestPermission(final IRequestPermission _iRequestPermission)
    {
        // Languages out of range fall back to the first row: with two rows, 1 picks Spanish, while
        // 0, -1 or 2 pick English.
        String[] _texts = mc_texts[m_language > 0 && m_language < mc_texts.length ? m_language : 0];
        // The dialog is not cancelable, so back or outside taps cannot close it and one of the two
        // button callbacks always ends it.
        new AlertDialog.Builder( DevInfo.getInstance().m_activity )
                .setMessage( _texts[0] + m_yourPolicyLink )
                .setCancelable( false )
                .setPositiveButton( _texts[1], (_dialog, _which) -> _iRequestPermission.OnShowRequestPermissionGAID( EButtonResponse._YES ) )
                .setNegativeButton( _texts[2], (_dialog, _which) -> _iRequestPermission.OnShowRequestPermissionGAID( EButtonResponse._NO ) )
                .show();
    }
}
