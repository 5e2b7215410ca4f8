/*
 * Carries either success data or an error for one call, together with a message, an HTTP status
 * code and a StatusEnum that setData and setError set. Jackson maps the fields under their
 * @JsonProperty names.
 */
package com.valmerex.sdk.contracts.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valmerex.sdk.contracts.enums.StatusEnum;

public class ApiResponse<T>
{
    @JsonProperty("status")
    StatusEnum status;
    @JsonProperty("message")
    String message;
    @JsonProperty("httpStatusCode")
    Integer httpStatusCode;

    @JsonProperty("data")
    private T data;
    @JsonProperty("error")
    private Object error;

    public boolean isSuccess() {
        // False for a response whose status was never set.
        return this.status == StatusEnum.SUCCESS;
    }

    public T getData() {
        return data;
    }

    /**
     * Leaves any earlier error in place; setError likewise leaves data untouched.
     */
    public void setData(T data, String message, Integer httpStatusCode) {
        this.data = data;
        this.status = StatusEnum.SUCCESS;
        this.message = message;
        this.httpStatusCode = httpStatusCode;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error, String message, Integer httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
        this.message = message;
        this.error = error;
        this.status = StatusEnum.FAILURE;
    }
}
