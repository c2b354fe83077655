package com.draderio.myinterface;

public interface RequestPermisstion {
    void RequestOk(int requestcode);
    void RequestNo(int requestcode);
}
