package sRMPqp3_nabob;

/** The application context holder under another name. */
public class AppContext extends core.AppContext {
}
