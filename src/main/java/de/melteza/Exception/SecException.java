package de.melteza.Exception;

public class SecException extends SecurityException
{
  private static final String SEC_EX = "Permission denied (missing %s permission?";

  /**
   * Construct an exception object initialized with the given messages.
   *
   * @param msg explanation of the error
   */
  public SecException(final String msg)
  {
    // The given text is inserted into SEC_EX, so pass the permission name alone.
    super(String.format(SEC_EX, msg));

  }
}
