/*
 * Enumerates two gender values, MALE and FEMALE, with no extra data.
 */
package com.sylarix.common.proto;

public enum Gender {
    MALE,
    FEMALE,
}
