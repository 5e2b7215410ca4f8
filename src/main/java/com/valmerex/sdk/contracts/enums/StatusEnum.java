/*
 * Outcome of an ApiResponse; only SUCCESS makes isSuccess true.
 */
package com.valmerex.sdk.contracts.enums;

public enum StatusEnum {
    SUCCESS,
    FAILURE
}
