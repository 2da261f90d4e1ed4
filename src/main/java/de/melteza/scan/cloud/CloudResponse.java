/*
 * Adds the ANSWER body, typed by the subclass, to the CloudProtocol header of a parsed reply.
 */
package de.melteza.scan.cloud;

import com.google.gson.annotations.SerializedName;

public abstract class CloudResponse <Response extends CloudResponse, AnswerType>  extends CloudProtocol<Response> {

  @SerializedName("ANSWER")
  private AnswerType mAnswer;


  protected CloudResponse() {
  }

  /**
   * Null when the reply had no ANSWER or when fromJson fell back to an empty response.
   */
  protected AnswerType getAnswer() {
    return mAnswer;
  }
}
