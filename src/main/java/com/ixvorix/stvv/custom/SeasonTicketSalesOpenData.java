/*
 * Pairs an open flag with the text for a button. The constructor sets both, and setters can change
 * them afterwards.
 */
package com.ixvorix.stvv.custom;

public class SeasonTicketSalesOpenData
{
  private boolean open = false;

  private String buttonText = "";

  public SeasonTicketSalesOpenData(boolean open, String buttonText) {
    this.open = open;
    this.buttonText = buttonText;
  }

  public boolean isOpen()
  {
    return open;
  }

  public void setOpen(boolean open)
  {
    this.open = open;
  }

  public String getButtonText()
  {
    return buttonText;
  }

  public void setButtonText(String buttonText)
  {
    this.buttonText = buttonText;
  }
}
