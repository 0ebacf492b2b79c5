/*
 * Records one like as the like's own id and the User who gave it; equality compares the id alone.
 */
package com.belvavia.ijb.mvp.model.bean;

public class Liked {

    /**
     * 贊 id
     */
    private int id;

    /**
     * 點贊的用戶
     */
    private User user;

    public Liked() {

    }

    public Liked(int id, User user) {
        this.id = id;
        this.user = user;
    }

    public Liked(User user) {
        this.user = user;
    }

    /**
     * Builds the liker from only a user id, and the like id stays 0 until setId is called.
     */
    public Liked(int userId) {
        this.user = new User(userId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object obj) {
        // Ids decide equality whatever the user, so Social.remove(Liked) drops the first like with
        // that id.
        if (obj instanceof Liked) {
            Liked l = (Liked) obj;
            return l.getId() == id;
        }
        return false;

    }

    @Override
    public String toString() {
        return "Liked [id=" + id + ", user=" + user + "]\n";
    }
}
