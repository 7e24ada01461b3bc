/*
 * Read-only bundle of an int type, a phone, a vipenddate kept as a string, content and statement
 * texts, and a list of Vip rules.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class BenefitsBean {
    private int type;
    private String phone;
    private String vipenddate;
    private String content;
    private String statement;
    /**
     * No default list is created here, so this field is null unless it is filled in.
     */
    private List<Vip> memberRuleList;

    public int getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getVipenddate() {
        return vipenddate;
    }

    public String getContent() {
        return content;
    }

    public String getStatement() {
        return statement;
    }

    public List<Vip> getMemberRuleList() {
        return memberRuleList;
    }
}
