package commands;

/** Logs in again on a new session of a user who has logged in before. */
public class ReloginCommand extends protocol.Command {
}
