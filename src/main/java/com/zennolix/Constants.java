/*
 * Declares an empty final class with no fields or methods.
 */
package com.zennolix;

public final class Constants {
}
