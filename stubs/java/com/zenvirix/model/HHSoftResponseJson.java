// Stand-in for the vendor SDK's Gson target for a single-object reply (not available).
package com.zenvirix.model;

public class HHSoftResponseJson<T> {
    public int code;
    public String msg;
    public T result;
}
