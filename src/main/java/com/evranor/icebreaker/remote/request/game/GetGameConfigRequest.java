/*
 * BaseAuthRequest subclass whose only own field is the fixed op "getGameConfig".
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class GetGameConfigRequest extends BaseAuthRequest {

    private final String op = "getGameConfig";

}
