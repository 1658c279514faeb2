/*
 * Immutable id and name pair, set once in the constructor and only read afterwards.
 */
package com.bravavik.baselibrary.bean;

public class PopBean {
    private String id;
    private String name;

    public PopBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
