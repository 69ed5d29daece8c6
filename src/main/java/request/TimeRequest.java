package request;

/** Asks the game server for its time (answered with a response.TimeResponse). */
public class TimeRequest extends protocol.Command {
}
