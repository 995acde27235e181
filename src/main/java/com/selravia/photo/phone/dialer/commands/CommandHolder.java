/*
 * Wraps one Command that is checked non-null at construction and read back through getCommand;
 * nothing in the class changes it afterwards.
 */
package com.selravia.photo.phone.dialer.commands;

import kotlin.jvm.internal.Intrinsics;

public final class CommandHolder {

    private Command command;

    public CommandHolder(Command mCommand) {
        Intrinsics.checkNotNullParameter(mCommand, "mCommand");
        this.command = mCommand;
    }

    public final Command getCommand() {
        return this.command;
    }
}
