/*
 * Pairs a close-dialog flag with a status string; the flag's getter is named closeDialog, not
 * isCloseDialog.
 */
package com.ixvorix.stvv.custom;

public class PendingStatusDialog
{
  private boolean closeDialog = false;

  /**
   * Null unless the constructor or setStatus supplies a value.
   */
  private String status = null;

  public PendingStatusDialog(boolean closeDialog, String status)
  {
    this.closeDialog = closeDialog;
    this.status = status;
  }

  public boolean closeDialog()
  {
    return closeDialog;
  }

  public void setCloseDialog(boolean closeDialog)
  {
    this.closeDialog = closeDialog;
  }

  public String getStatus()
  {
    return status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }
}
