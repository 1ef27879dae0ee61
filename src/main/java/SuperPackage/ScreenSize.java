package SuperPackage;

/**
 * The full-screen size recorded once by ApplicationMidlet.startApp. GameCanvas lays out from it
 * and treats any other size as an unsupported orientation.
 */
final class ScreenSize {

    static int width;
    static int height;
}
