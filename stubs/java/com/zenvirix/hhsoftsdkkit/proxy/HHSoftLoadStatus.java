// Stand-in for the vendor SDK's page load-state enum (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.proxy;

public enum HHSoftLoadStatus {
    LOADING, SUCCESS, NODATA, FAILED
}
