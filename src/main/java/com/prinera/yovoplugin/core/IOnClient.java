/*
 * Callback the host implements; it is reached through PrineRa.OnStarting.
 */
package com.prinera.yovoplugin.core;

public interface IOnClient
{
    void OnStarting();
}
