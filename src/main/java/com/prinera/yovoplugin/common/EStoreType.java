/*
 * Store type; GetString gives "huawei" only for _HUAWEI and "android" otherwise, null included.
 */
package com.prinera.yovoplugin.common;

public enum EStoreType
{
    _GOOGLEPLAY,
    _HUAWEI;

    public static String GetString(EStoreType _me_storeType)
    {
        return _me_storeType == _HUAWEI ? "huawei" : "android";
    }
}
