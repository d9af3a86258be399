// Stand-in for the Getui push SDK's GTNotificationMessage (SDK not served); the app reads none of its members.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
