/*
 * Callback signalling that install handling finished and start-up may continue.
 */
package com.prinera.yovoplugin.core;

interface IOnInstallReceiver
{
    void Done();
}
