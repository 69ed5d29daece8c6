package ui;

/** The game's ad facade (ads.AdManager) under the name that attaches it to the launcher's activity. */
public class UiController extends ads.AdManager {
}
