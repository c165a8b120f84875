package com.daldera.jellycar.RBOBD;

import com.github.pires.obd.commands.ObdCommand;

/**
 * One OBD command queued for the gateway service; the command carries its own result once the
 * service has run it.
 */
public class ObdCommandJob {

    private final ObdCommand command;

    public ObdCommandJob(ObdCommand command) {
        this.command = command;
    }

    public ObdCommand getCommand() {
        return command;
    }
}
