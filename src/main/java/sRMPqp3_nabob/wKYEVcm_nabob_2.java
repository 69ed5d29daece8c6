package sRMPqp3_nabob;

/** The application context holder under another name. */
public class wKYEVcm_nabob_2 extends core.AppContext {
}
