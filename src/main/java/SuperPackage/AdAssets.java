package SuperPackage;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdsListener;

/**
 * The two ad bands and the URL their selection opens. They hold the /res/add.png banner until an
 * ad arrives; the game's AdManager reports to an instance of this class.
 */
final class AdAssets implements AdsListener {

    static final String APP_ID = "YOUR_APP_ID";
    static Image topAdImage;
    static Image bottomAdImage;
    static String adUrl;

    /**
     * The ad image, scaled to the band, goes in both bands; a reply with no ad or no image leaves
     * the bands as they are.
     */
    public void adsReceived(final Vector ads) {
        if (ads.size() > 0 && ads.elementAt(0) != null) {
            AdAssets.topAdImage = AdAssets.bottomAdImage = ImageScaler.scale((Image) ads.elementAt(0), AdAssets.topAdImage.getWidth(), AdAssets.topAdImage.getHeight());
            AdAssets.adUrl = (String) ads.elementAt(1);
        }
    }

    public void adsReceivedError(final int errorCode) {
        System.out.println("Ads error=" + errorCode);
    }
}
