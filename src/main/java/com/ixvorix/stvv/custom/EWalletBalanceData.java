package com.ixvorix.stvv.custom;

/**
 * Event carrying a wallet balance, fixed at construction.
 */
public class EWalletBalanceData
{
  private double balance = 0.0d;

  /**
   * Stored as given; zero or negative amounts are not rejected.
   */
  public EWalletBalanceData(double balance) {
    this.balance = balance;
  }
}
