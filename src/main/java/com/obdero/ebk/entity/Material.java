/*
 * Holds a nested User, a MaterialDetails record, a collect id and two boolean flags, each behind a
 * getter and setter.
 */
package com.obdero.ebk.entity;

public class Material {

    private User user;

    private boolean userBuy;
    private boolean isInMyMaterias;

    private int collectId;

    public boolean isInMyMaterias() {
        return isInMyMaterias;
    }

    public void setInMyMaterias(boolean inMyMaterias) {
        isInMyMaterias = inMyMaterias;
    }

    /**
     * Prints user, userBuy, collectId and materia but not isInMyMaterias; user prints with
     * Object's default toString because User defines none.
     */
    @Override
    public String toString() {
        return "Material{" +
                "user=" + user +
                ", userBuy=" + userBuy +
                ", collectId=" + collectId +
                ", materia=" + materia +
                '}';
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isUserBuy() {
        return userBuy;
    }

    public void setUserBuy(boolean userBuy) {
        this.userBuy = userBuy;
    }

    public MaterialDetails getMateria() {
        return materia;
    }

    public void setMateria(MaterialDetails materias) {
        this.materia = materias;
    }

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    private MaterialDetails materia;

    /**
     * User is a non-static inner class, so each instance needs an enclosing Material and is
     * created as material.new User(); its four fields are public and have no accessors.
     */
    public class User {

        public String nickname;
        public String avatar;
        public int type;
        public int grade;
    }
}
