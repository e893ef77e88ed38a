/*
 * Carries two separate flags, one for profile creation and one for profile update. The constructor
 * always replaces their true defaults, and each flag has its own setter.
 */
package com.ixvorix.stvv.custom;

public class ProfileUpdate
{
  private boolean profileCreated = true;

  private boolean profileUpdated = true;

  public ProfileUpdate(boolean profileCreated, boolean profileUpdated) {
    this.profileCreated = profileCreated;
    this.profileUpdated = profileUpdated;
  }

  public boolean isProfileCreated()
  {
    return profileCreated;
  }

  public void setProfileCreated(boolean profileCreated)
  {
    this.profileCreated = profileCreated;
  }

  public boolean isProfileUpdated()
  {
    return profileUpdated;
  }

  public void setProfileUpdated(boolean profileUpdated)
  {
    this.profileUpdated = profileUpdated;
  }
}
