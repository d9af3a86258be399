// Stand-in for the vendor SDK's request-kind constants (not available); only the members the app uses.
package com.zenvirix.hhsoftsdkkit.utils;

public class HHSoftNetReqUtils {
    public enum RequestType { POST, PUT }

    public enum RequestBodyType { FORM, MULTIPART }
}
