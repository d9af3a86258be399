// Stand-in for the vendor SDK's Gson target for a list reply (not available).
package com.zenvirix.model;

import java.util.List;

public class HHSoftResponseListJson<T> {
    public int code;
    public String msg;
    public List<T> result;
}
