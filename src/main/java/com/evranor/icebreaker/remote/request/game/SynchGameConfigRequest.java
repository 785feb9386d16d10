/*
 * BaseAuthRequest subclass whose only own field is the fixed op "synchGameConfig".
 */
package com.evranor.icebreaker.remote.request.game;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

public class SynchGameConfigRequest extends BaseAuthRequest {

    private final String op = "synchGameConfig";

}
