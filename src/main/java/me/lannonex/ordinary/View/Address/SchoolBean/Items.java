package me.lannonex.ordinary.View.Address.SchoolBean;

import java.io.Serializable;

/**
 * 学校
 */
public class Items implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
