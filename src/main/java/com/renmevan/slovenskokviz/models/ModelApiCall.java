/*
 * Carries the outcome of an API call: a result code, an HTTP-style status number, the response
 * body and an error message. Success can be read two ways: isCodeSuccessfull checks the status
 * range, while isSuccess parses the body as JSON and reads its success flag.
 */
package com.renmevan.slovenskokviz.models;

import org.json.JSONObject;

import app.model.ResultCode;

public class ModelApiCall {

    public ResultCode apiResultCode;
    public int callCode;
    public String data;
    public String error;

    public ModelApiCall(ResultCode apiResultCode, int callCode) {
        this.apiResultCode = apiResultCode;
        this.callCode = callCode;
    }

    public ModelApiCall(ResultCode apiResultCode, int callCode, String json) {
        this.apiResultCode = apiResultCode;
        this.callCode = callCode;
        this.data = json;
    }

    /**
     * Leaves callCode at 0 and data null, so both isCodeSuccessfull and isSuccess return false for
     * a call built from an exception.
     */
    public ModelApiCall(ResultCode resultCode, Exception e) {
        this.apiResultCode = resultCode;
        error = e.getMessage();
    }

    public ResultCode getApiResultCode() {
        return apiResultCode;
    }

    public void setApiResultCode(ResultCode resultCode) {
        this.apiResultCode = resultCode;
    }

    public int getCallCode() {
        return callCode;
    }

    public void setCallCode(int callCode) {
        this.callCode = callCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String body) {
        this.data = body;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isCodeSuccessfull() {
        // Half-open range of 200 to 299, so 204 gives true and 300 gives false.
        return callCode >= 200 && callCode < 300;
    }

    public boolean isSuccess() {
        try {
            // Any exception here, such as from null or non-JSON data, is printed and caught, and
            // the method returns false.
            JSONObject object = new JSONObject(getData());
            // True only when the success key exists and reads as true, so a body with success
            // false or with no such key gives false.
            if (object.has("success") && object.optBoolean("success", false)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    @Override
    public String toString() {
        return "ModelApiCall{" +
                "code=" + apiResultCode +
                ", data=" + (data == null ? "IS NULL" : data) +
                ", error='" + (error == null ? "IS NULL" : error) + '\'' +
                '}';
    }
}
