package report;

/** The logged-in user as the report upload sees it. */
class UserSession {

    /** The user id Analytics.onLoginSuccess saved (under the same hidden key), or "" before a login. */
    static String getUid() {
        // Read from preferences on every call, so a later login shows up at once.
        return ReportUtils.getString(ContextHolder.getContext(), strings.StringDecoder.decode(new byte[]{}, ""), "");
    }
}
