/*
 * Immutable pair of two strings, set once in the constructor and read back through two getters.
 */
package com.obvelin.nonvegrecipes;

class TableItems {

    private final String dname, dimg;

    public TableItems(String dname, String dimg) {
        this.dname = dname;
        this.dimg = dimg;
    }

    public String getDName() {
        return dname;
    }

    public String getDImage() {
        return dimg;
    }
}
