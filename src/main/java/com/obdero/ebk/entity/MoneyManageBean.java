/*
 * Three money figures, balance, income and expenditure, all kept as Strings, so any arithmetic
 * needs parsing and null handling by the caller.
 */
package com.obdero.ebk.entity;

public class MoneyManageBean {
    private String balance;
    private String income;
    private String expenditure;

    public String getBalance() {
        return balance;
    }

    public String getIncome() {
        return income;
    }

    public String getExpenditure() {
        return expenditure;
    }
}
