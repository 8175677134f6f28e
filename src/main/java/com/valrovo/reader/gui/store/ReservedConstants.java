/*
 * Declares an empty final class with no constants or other members.
 */
package com.valrovo.reader.gui.store;

public final class ReservedConstants {
}
