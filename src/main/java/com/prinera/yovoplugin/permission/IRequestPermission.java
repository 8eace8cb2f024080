/*
 * Receives the answer from the dialog that RequestPermission shows.
 */
package com.prinera.yovoplugin.permission;

import com.prinera.yovoplugin.common.EButtonResponse;

public interface IRequestPermission
{
    void OnShowRequestPermissionGAID(EButtonResponse _e);
}
