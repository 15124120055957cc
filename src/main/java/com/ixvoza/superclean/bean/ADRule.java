/*
 * Pairs a path string with its description as two public, mutable fields.
 */
package com.ixvoza.superclean.bean;

public class ADRule {
    public ADRule(String path, String desc) {
        this.path = path;
        this.desc = desc;
    }

    public String path;
    public String desc;
}
