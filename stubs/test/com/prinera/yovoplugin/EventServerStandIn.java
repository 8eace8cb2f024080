// Stand-in for the plug-in's event server (an ad service): an HTTP server on 127.0.0.1 that prints and keeps
// each request it receives and answers 200. It points the plug-in at itself through the system property yovo.url.event.
package com.prinera.yovoplugin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class EventServerStandIn
{
    private final LinkedBlockingQueue<String> m_requests = new LinkedBlockingQueue<>();
    private final HttpServer m_server;

    public EventServerStandIn() throws IOException
    {
        m_server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        m_server.createContext( "/", _exchange ->
        {
            String _request = _exchange.getRequestURI().toString();
            System.out.println( "event server: GET " + _request );
            m_requests.add( _request );
            _exchange.sendResponseHeaders( 200, -1 );
            _exchange.close();
        } );
        m_server.start();
        System.setProperty( "yovo.url.event", "http://127.0.0.1:" + m_server.getAddress().getPort() + "/" );
    }

    // the next request received, or null after _seconds
    public String Next(int _seconds) throws InterruptedException
    {
        return m_requests.poll( _seconds, TimeUnit.SECONDS );
    }

    public void Stop()
    {
        m_server.stop( 0 );
    }
}
