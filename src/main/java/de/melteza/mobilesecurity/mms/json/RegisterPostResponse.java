/*
 * Response type for registration that adds nothing to its base class.
 */
package de.melteza.mobilesecurity.mms.json;

import de.melteza.mobilesecurity.mms.json.base.register.PostResponse;

public class RegisterPostResponse extends PostResponse {
}
