package com.bribeza.famulus.utilities;

/**
 * An entry of a spinner: an id, the name shown and whether it is the assigned one.
 */
public class KeyValuePair {
    private int id;
    private String name;
    private boolean assigned;

    public KeyValuePair(int id, String name, boolean assigned) {
        this.id = id;
        this.name = name;
        this.assigned = assigned;
    }

    public int getId() {
        return id;
    }

    /**
     * The adapter shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
