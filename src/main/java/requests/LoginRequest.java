package requests;

/** The login message of SocketClient (commands.LoginCommand). */
public class LoginRequest extends commands.LoginCommand {
}
