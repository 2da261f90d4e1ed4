package com.jalmelor.pwfvpnsdk.services.pojo;

/**
 * Answer of the dictionary call: the shared response fields only.
 */
public class DictionaryResponse extends BaseResponse {
}
