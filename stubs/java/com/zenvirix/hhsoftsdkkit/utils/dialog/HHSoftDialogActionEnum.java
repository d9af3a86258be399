// Stand-in for the vendor SDK's dialog button enum (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils.dialog;

/** POSITIVE: the right button; NEGATIVE: the left button. */
public enum HHSoftDialogActionEnum {
    POSITIVE, NEGATIVE
}
