package com.ixvorix.stvv.rest.bean;

/**
 * One transaction of a cashless card (element of CashlessCardTransactions' "items"); nothing reads its
 * fields.
 */
public class CashlessCardTransaction {
}
