package com.ixvorix.stvv.custom;

/**
 * Event carrying a permission request's result as the activity received it, for fragments that
 * asked through the activity.
 */
public class PermissionBean
{
  private int requestCode = 0;
  private String[] permissions = null;
  private int[] grantResults = null;

  public PermissionBean(int requestCode, String[] permissions, int[] grantResults) {
    this.requestCode = requestCode;
    // The arrays are kept, not copied; grantResults[i] is the answer for permissions[i].
    this.permissions = permissions;
    this.grantResults = grantResults;
  }

  public int getRequestCode()
  {
    return requestCode;
  }

  public String[] getPermissions()
  {
    return permissions;
  }

  public int[] getGrantResults()
  {
    return grantResults;
  }
}
