/*
 * Lists the commands a CommandHolder can carry; RELOAD is the only constant.
 */
package com.selravia.photo.phone.dialer.commands;

public enum Command {
    RELOAD
}
