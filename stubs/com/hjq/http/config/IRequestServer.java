// Stand-in for getActivity's EasyHttp com.hjq.http.config.IRequestServer: only the members this app calls.
package com.hjq.http.config;

/** The server configuration: host and body type. */
public interface IRequestServer extends IRequestHost, IRequestType {
}
