package com.daldera.jellycar.RBOBD;

import com.github.pires.obd.commands.ObdCommand;

/**
 * One OBD command queued for the gateway service; the command carries its own result once the
 * service has run it.
 */
public class ObdCommandJob {

    public enum State { NEW, RUNNING, FINISHED, EXECUTION_ERROR, NOT_SUPPORTED }

    private final ObdCommand command;
    private State state = State.NEW;

    public ObdCommandJob(ObdCommand command) {
        this.command = command;
    }

    public ObdCommand getCommand() {
        return command;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
    }
}
