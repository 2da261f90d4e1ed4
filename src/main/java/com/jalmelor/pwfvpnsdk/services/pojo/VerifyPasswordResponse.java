package com.jalmelor.pwfvpnsdk.services.pojo;

/**
 * Answer of the password check and change calls: the shared response fields only.
 */
public class VerifyPasswordResponse extends BaseResponse {
}
