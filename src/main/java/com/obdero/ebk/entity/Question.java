/*
 * Holds one exam question (id, number, topic, four options, stored answer and score) together with
 * answering state: currentAnswer, isDone, isRight, isSubmitted and examNumber. Apart from
 * setCurrentAnswer, every member simply stores or returns a field. setCurrentAnswer branches on
 * type: type 0 replaces the answer, type 1 toggles a letter in a multi-letter string kept in
 * alphabetical order, and other types ignore the call. setType must therefore run before any
 * setCurrentAnswer call.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class Question implements Serializable {
    private int id;
    private Integer number;
    private String topic;
    /**
     * This field is boxed, so it is null until setType runs, and the switch in setCurrentAnswer
     * then throws NullPointerException when unboxing it.
     */
    private Integer type;//0单选，1多选
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String answer;
    private int score;
    /**
     * isDone and isRight change only through their setters; nothing in this class compares
     * currentAnswer with answer to set them.
     */
    private int  isDone;
    private int isRight;
    private boolean isSubmitted;

    public int getExamNumber() {
        return examNumber;
    }

    public void setExamNumber(int examNumber) {
        this.examNumber = examNumber;
    }

    private  int examNumber;

    /**
     * The boolean field isSubmitted gets accessors isSubmitted and setSubmitted, so its JavaBeans
     * property name is submitted.
     */
    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public String getCurrentAnswer() {
        return currentAnswer;
    }

    /**
     * For type 1 the argument is expected to be a single lowercase letter from a to d, and only
     * those four letters reach the ordering cases below.
     */
    public void setCurrentAnswer(String currentAnswer) {
        switch (type) {
            case 0:
                // For a single choice, each call overwrites the previous answer, so choosing b
                // then c leaves "c", and passing null or an empty string clears it.
                this.currentAnswer = currentAnswer;
                break;
            case 1:
                // The first multiple-choice pick is stored as it is, with no check on its value.
                if (this.currentAnswer==null||this.currentAnswer.equals(""))
                    this.currentAnswer=currentAnswer;
                else {
                    // A letter already present is deselected by removing it, so "abd" with "b"
                    // becomes "ad"; the break skips the insertion cases, so a second tap undoes
                    // the first.
                    if (this.currentAnswer.contains(currentAnswer)){
                        this.currentAnswer=this.currentAnswer.replace(currentAnswer,"");
                        break;
                    }
                    // A new letter is inserted so the string stays in a, b, c, d order when it was
                    // ordered before; a string matching no case leaves the answer unchanged.
                    switch (currentAnswer) {
                        // Because a sorts first, it is prepended, so "cd" becomes "acd".
                        case "a":
                            if (this.currentAnswer==null||this.currentAnswer.equals(""))
                                this.currentAnswer=currentAnswer;
                            else
                            this.currentAnswer="a"+this.currentAnswer;
                            break;
                        // When a is absent, b is prepended, so "cd" becomes "bcd".
                        case "b":
                            if (this.currentAnswer==null||this.currentAnswer.equals(""))
                                this.currentAnswer=currentAnswer;
                            else {
                                //代表包含A
                                if (this.currentAnswer.contains("a")) {
                                    // When a is present, the result is rebuilt from which of c and
                                    // d exist: "a" gives "ab", "ac" gives "abc", "ad" gives "abd"
                                    // and "acd" gives "abcd".
                                    if (!this.currentAnswer.contains("c")&&!this.currentAnswer.contains("d"))
                                        this.currentAnswer="ab";
                                    else if (this.currentAnswer.contains("c")&&!this.currentAnswer.contains("d"))
                                        this.currentAnswer="abc";
                                    else if (!this.currentAnswer.contains("c")&&this.currentAnswer.contains("d"))
                                        this.currentAnswer="abd";
                                    else this.currentAnswer="abcd";
                                }
                                else this.currentAnswer="b"+this.currentAnswer;
                            }
                            break;
                        case "c":
                            if (this.currentAnswer==null||this.currentAnswer.equals(""))
                                this.currentAnswer=currentAnswer;
                            else {
                                // With neither a nor b present, c is prepended, so "d" becomes
                                // "cd"; with either present and no d, c is appended, so "ab"
                                // becomes "abc".
                                if (this.currentAnswer.contains("a")||this.currentAnswer.contains("b"))
                                {
                                    //D
                                    if (this.currentAnswer.contains("d")){
                                        // Because d must stay after c, the result is rebuilt: "ad"
                                        // gives "acd", "bd" gives "bcd" and "abd" gives "abcd".
                                        if (this.currentAnswer.contains("a")&&!this.currentAnswer.contains("b"))
                                            this.currentAnswer="acd";
                                        else if (!this.currentAnswer.contains("a")&&this.currentAnswer.contains("b"))
                                            this.currentAnswer="bcd";
                                        else this.currentAnswer="abcd";
                                    }
                                    else
                                    this.currentAnswer+="c";
                                }
                                else this.currentAnswer="c"+this.currentAnswer;
                            }
                            break;
                        // Because d sorts last, it is appended, so "ac" becomes "acd".
                        case "d":
                            if (this.currentAnswer==null||this.currentAnswer.equals(""))
                                this.currentAnswer=currentAnswer;
                            else
                            this.currentAnswer+="d";
                            break;
                    }
                }
                break;
            // Any type other than 0 or 1 ignores the call and keeps the previous currentAnswer.
            case 2:
                break;
            default:
                break;
        }
    }

    /**
     * This field is null until the first setCurrentAnswer call and holds the letters chosen so
     * far, separate from answer.
     */
    private String currentAnswer;//当前的答案


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Only the stored question data and score are printed; isDone, isRight, isSubmitted,
     * examNumber and currentAnswer are left out.
     */
    @Override
    public String toString() {
        return "Question{" +
                "id=" + id +
                ", number=" + number +
                ", topic='" + topic + '\'' +
                ", type=" + type +
                ", optionA='" + optionA + '\'' +
                ", optionB='" + optionB + '\'' +
                ", optionC='" + optionC + '\'' +
                ", optionD='" + optionD + '\'' +
                ", answer='" + answer + '\'' +
                ", score=" + score +
                '}';
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

}
