/*
 * Declares an empty parameter class with no fields or methods.
 */
package com.sylarix.common.flow;

public class FlowParam {
}
