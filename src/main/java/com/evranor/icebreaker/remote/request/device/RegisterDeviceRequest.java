/*
 * BaseAuthRequest subclass whose only own field is the fixed op "registerDevice".
 */
package com.evranor.icebreaker.remote.request.device;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class RegisterDeviceRequest extends BaseAuthRequest {

    private final String op = "registerDevice";

}
