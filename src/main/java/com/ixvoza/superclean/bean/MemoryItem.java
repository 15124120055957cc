/*
 * An empty bean type with no fields, methods or constructors of its own.
 */
package com.ixvoza.superclean.bean;

public class MemoryItem {
}
