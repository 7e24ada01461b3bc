package com.obdero.ebk.entity;

import java.io.Serializable;
import java.util.List;

public class Record implements  Serializable {

    public List<record_> getRecord() {
        return record;
    }

    public void setRecord(List<record_> record) {
        this.record = record;
    }

    private List<record_> record;

    /**
     * record_ is package-private, so code outside com.obdero.ebk.entity can call getRecord but
     * cannot name the element type or call its getters. It is a different class from
     * QuestionRecord.Record.
     */
    static class record_ implements  Serializable{

        private Integer questionId;

        public Integer getQuestionId() {
            return questionId;
        }

        public void setQuestionId(Integer questionId) {
            this.questionId = questionId;
        }

        public Integer getIsDone() {
            return isDone;
        }

        public void setIsDone(Integer isDone) {
            this.isDone = isDone;
        }

        public Integer getIsRight() {
            return isRight;
        }

        public void setIsRight(Integer isRight) {
            this.isRight = isRight;
        }

        private Integer isDone;

        private Integer isRight;

    }

    public Integer getQuetionNum() {
        return QuetionNum;
    }

    public void setQuetionNum(Integer quetionNum) {
        QuetionNum = quetionNum;
    }

    private Integer QuetionNum;
}
