/*
 * Pairs a QuetionNum count with a list of the nested Record entries, each carrying number, isDone
 * and isRight, with plain accessors throughout.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionRecord implements  Serializable {
    private List<Record> record;

    /**
     * Prints the list through its own toString, and because Record does not override toString,
     * each entry appears as its class name and hash.
     */
    @Override
    public String toString() {
        return "QuestionRecord{" +
                "QuetionNum=" + QuetionNum +
                ", record=" + record +
                '}';
    }

    /**
     * The field is spelled QuetionNum, its accessors follow that spelling, and nothing checks it
     * against the size of the list.
     */
    private Integer QuetionNum;

    /**
     * Inside QuestionRecord this nested Record hides the top-level com.obdero.ebk.entity.Record,
     * so every unqualified Record in this file means QuestionRecord.Record. All its fields are
     * Integers and may be null.
     */
    public static class Record implements  Serializable{

        private Integer isDone;

        public Integer getIsRight() {
            return isRight;
        }

        public void setIsRight(Integer isRight) {
            this.isRight = isRight;
        }

        public Integer getIsDone() {
            return isDone;
        }

        public void setIsDone(Integer isDone) {
            this.isDone = isDone;
        }

        public Integer getNumber() {
            return number;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        private Integer isRight;

        private Integer number;

    }

    public List<Record> getRecord() {
        return record;
    }

    /**
     * Stores the given list by reference; null is accepted, and toString then prints record=null.
     */
    public void setRecord(List<Record> record) {
        this.record = record;
    }

    public Integer getQuetionNum() {
        return QuetionNum;
    }

    public void setQuetionNum(Integer quetionNum) {
        QuetionNum = quetionNum;
    }
}
