package de.melteza.mobilesecurity.mms.json;

import de.melteza.mobilesecurity.mms.json.base.auth.PostResponse;

/**
 * Class AuthPostResponse; Represents the response of an AuthPostRequest.
 */
public class AuthPostResponse extends PostResponse {

    /**
     * Constructor method for AuthPostResponse.
     *
     */
    public AuthPostResponse(){
    }
}
