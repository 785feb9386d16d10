/*
 * Declares a single no-argument, no-result cancel() method for implementers.
 */
package com.sylarix.common.proto;

public interface Cancelable {
    void cancel();
}
