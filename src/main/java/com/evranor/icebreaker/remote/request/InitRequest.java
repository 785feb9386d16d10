/*
 * Parameterless request that carries only the fixed operation name init.
 */
package com.evranor.icebreaker.remote.request;

public class InitRequest {
    private final String op = "init";

    public InitRequest() {}
}
