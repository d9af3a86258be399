// Stand-in for the vendor SDK's parsed reply (not available); only the members the app uses.
package com.zenvirix.hhsoftsdkkit.model;

/** code and msg of the reply; object is the parsed model (or list), result the raw "result" text. */
public class HHSoftBaseResponse<T> {
    public int code;
    public String msg;
    public Object object;
    public String result;
}
