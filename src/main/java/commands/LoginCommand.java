package commands;

/** Logs in on a new session; the socket URL carries who logs in. */
public class LoginCommand extends protocol.Command {
}
