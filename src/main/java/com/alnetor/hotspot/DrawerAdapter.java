/*
 * Declares an empty public class with no fields or methods, only the implicit constructor.
 */
package com.alnetor.hotspot;

/**
 * Holds no state and offers no behavior of its own.
 */
public class DrawerAdapter {
}
