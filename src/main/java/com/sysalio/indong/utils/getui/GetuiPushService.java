/*
 * Subclasses the Getui SDK's PushService without adding any behaviour.
 */
package com.sysalio.indong.utils.getui;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {

}
