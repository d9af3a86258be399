// Stand-in for the Getui push SDK's GTCmdMessage (SDK not served); the app reads none of its members.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
