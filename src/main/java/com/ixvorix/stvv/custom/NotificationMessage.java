package com.ixvorix.stvv.custom;

/**
 * Event carrying the text of a push message, fixed at construction.
 */
public class NotificationMessage
{
  private String message = null;

  /**
   * The message is stored unchecked and may be null.
   */
  public NotificationMessage(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
