/*
 * Answer from the two-button dialog, passed on to IRequestPermission.
 */
package com.prinera.yovoplugin.common;

public enum EButtonResponse
{
    _YES,
    _NO
}
