package SuperPackage;

import javax.microedition.lcdui.Image;

/**
 * Nearest-neighbour resampling of images to the sizes the screen asks for, and the corner image
 * that every state draws last.
 */
public final class ImageScaler {

    static Image cornerAdImage;

    /**
     * Each target pixel takes the source pixel at the same relative position; alpha is kept.
     */
    public static Image scale(final Image image, final int width, final int height) {
        final int sourceWidth = image.getWidth();
        final int sourceHeight = image.getHeight();
        final int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        final int[] target = new int[width * height];
        for (int y = 0; y < height; ++y) {
            final int row = y * sourceHeight / height * sourceWidth;
            for (int x = 0; x < width; ++x) {
                target[y * width + x] = source[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(target, width, height, true);
    }
}
