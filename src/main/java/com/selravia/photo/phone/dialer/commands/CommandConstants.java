/*
 * Declares a final class that has no fields, methods or constants.
 */
package com.selravia.photo.phone.dialer.commands;

public final class CommandConstants {
}
