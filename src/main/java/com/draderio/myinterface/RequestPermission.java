/*
 * Two callbacks, each given the request code of a permission request.
 */
package com.draderio.myinterface;

public interface RequestPermission {
    void RequestOk(int requestcode);
    void RequestNo(int requestcode);
}
