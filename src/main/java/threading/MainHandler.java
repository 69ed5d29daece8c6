package threading;

/** The main-thread handler holder (core.AppContext) under another name. */
public class MainHandler extends core.AppContext {
}
