package com.selravia.photo.phone.dialer.commands;

import l.s.c.f_2;

/**
 * Holds one Command, which is set only in the constructor and never changed.
 */
public final class CommandHolder {

    private Command command;

    public CommandHolder(Command mCommand) {
        f_2.e(mCommand, "mCommand");
        this.command = mCommand;
    }

    public final Command getCommand() {
        return this.command;
    }
}
