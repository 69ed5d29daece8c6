package loader;

/** The launch splash (utils.SplashOverlay) under the name the activity-level SDK manager starts it by. */
public class ContentLoader extends utils.SplashOverlay {
}
