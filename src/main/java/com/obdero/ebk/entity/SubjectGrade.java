/*
 * Immutable subject grade built in one constructor call: a name, a total, the grade stored as text
 * and an ok flag.
 */
package com.obdero.ebk.entity;

public class SubjectGrade {
    private String name;
    private int all;
    private String grade;
    private boolean ok;

    /**
     * The grade becomes its decimal string and ok is true for any nonzero type. For example,
     * ("Math", 100, 85, 2) gives grade "85" and ok true, while type 0 gives ok false.
     */
    public SubjectGrade(String name, int all, int grade, int type) {
        this.name = name;
        this.all = all;
        this.grade = String.valueOf(grade);
        this.ok = type != 0;
    }

    public String getName() {
        return name;
    }

    public int getAll() {
        return all;
    }

    public String getGrade() {
        return grade;
    }

    public boolean isok() {
        return ok;
    }
}
