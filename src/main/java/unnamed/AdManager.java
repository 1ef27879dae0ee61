/*
 * Requests one advertisement at a time from a remote ad service and reports it to an AdsListener.
 * The first AdManager built in a run starts a UserAgentThread and blocks until it ends.
 * fetchUserAgent fills two statics from SaveStore or from the service: userAgent, URL-encoded and
 * posted as the ua form field, and userAgentHeader, raw and sent as the User-Agent of every GET.
 * start() launches an AdsThread. fetchAds posts the stored id, size, ua, store and wrapper to
 * adUrl, parses the JSON reply, downloads the image, may call the beacon URL, and passes the ad
 * fields to the listener as a Vector.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import SuperPackage.SaveStore;

public final class AdManager
{

    /**
     * Takes the ad id, the requested width and height, and the app store and wrapper values that
     * postRequest later sends. Encoding the static userAgent again here leaves it unchanged,
     * because urlEncode never rewrites '%' or the hex digits it emits, so "a%20b" comes back as
     * "a%20b".
     */
    public AdManager(MIDlet midlet, String s, int i, int j, AdsListener adslistener, String s1, String s2)
    {
        uaThread = null;
        adsThread = null;
        adUrl = "http://api.adservice.example/Advertisement/1.1/GetAds";
        userAgentUrl = "http://api.adservice.example/Advertisement/1.1/GetUserAgent?model=";
        setUserAgentUrl = "http://api.adservice.example/Advertisement/1.1/SetUserAgent?model=";
        width = 0xf0;
        height = 320;
        adImage = null;
        clickUrl = "";
        adId = "";
        showAt = "";
        adFound = "";
        beaconUrl = "";
        listener = null;
        userAgentKey = "deviceuseragent";
        appStore = "other";
        wrapper = "";
        uaFetchFailed = false;
        
        try
        {
            this.midlet = midlet;
            adId = s;
            width = i;
            height = j;
            listener = adslistener;
            appStore = s1;
            wrapper = s2;
            userAgent = urlEncode(userAgent);
            // the user agent is looked up only once per application run
            if(uaFetchCount == 0)
            {
                uaThread = new UserAgentThread(this);
                uaThread.start();
                try
                {
                    // The constructor does not return until that thread ends, so the first
                    // construction lasts as long as the thread's work.
                    uaThread.join();
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
                // The count rises even when the join is interrupted, so no later instance repeats
                // the lookup.
                uaFetchCount++;
                System.out.println((new StringBuffer()).append("Count of getUserAgentInThread = ").append(uaFetchCount).toString());
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Each call creates and starts another thread and replaces the reference in adsThread.
     */
    public final void start()
    {
        adsThread = new AdsThread(this);
        adsThread.start();
    }

    /**
     * Percent-encodes only space, '-', '/', ':', '<' and '>'; every other character, including
     * '%', '&' and '=', is copied as is. For example "a b/c-d" becomes "a%20b%2Fc%2Dd". A null
     * argument throws NullPointerException.
     */
    private static String urlEncode(String s)
    {
        StringBuffer stringbuffer = new StringBuffer();
        char c = 0;
        for(int i = 0; i < s.length(); i++)
        {
            switch(c = s.charAt(i))
            {
            case 32: // ' '
                stringbuffer.append("%20");
                break;

            case 45: // '-'
                stringbuffer.append("%2D");
                break;

            case 47: // '/'
                stringbuffer.append("%2F");
                break;

            case 58: // ':'
                stringbuffer.append("%3A");
                break;

            case 60: // '<'
                stringbuffer.append("%3C");
                break;

            case 62: // '>'
                stringbuffer.append("%3E");
                break;

            default:
                stringbuffer.append(c);
                break;
            }
        }

        return stringbuffer.toString();
    }

    /**
     * Returns the field's value, or "" after printing a JsonException, so callers compare the
     * result against "" instead of handling the exception; other exception types still propagate.
     */
    private static String jsonField(JsonObject jsonobject, String s)
    {
        String s1 = "";
        try
        {
            return jsonobject.get(s);
        }
        catch(JsonException jsonexception)
        {
            s1 = "";
            jsonexception.printStackTrace();
        }
        return s1;
    }

    /**
     * Downloads the bytes with getRequest and decodes them. Every exception is caught and printed,
     * so the result is null when the download gives null, gives fewer than two bytes (the index
     * checks throw), or gives bytes that are not a decodable image.
     */
    private Image loadImage(String s)
    {
        Image image = null;
        System.out.println((new StringBuffer()).append("10 ").append(s).toString());
        try
        {
            byte abyte0[] = getRequest(s);
            System.out.println((new StringBuffer()).append("11").append(abyte0.toString()).toString());
            // JPEG start-of-image marker
            if(abyte0[0] == -1 && abyte0[1] == -40)
                System.out.println("Image Length valid ");
            System.out.println("12 1");
            // Decoding runs whatever the marker check found; the check only logs.
            image = Image.createImage(abyte0, 0, abyte0.length);
            System.out.println("12");
        }
        catch(Exception exception)
        {
            System.out.println(exception.toString());
        }
        System.out.println("13");
        return image;
    }

    /**
     * Hands the URL to the device platform; a ConnectionNotFoundException is printed and not
     * passed on to the caller.
     */
    public final void openPlatformUrl(String s)
    {
        try
        {
            midlet.platformRequest(s);
        }
        catch(ConnectionNotFoundException connectionnotfoundexception)
        {
            connectionnotfoundexception.printStackTrace();
        }
    }

    /**
     * Posts the stored ad parameters as a form body to the given URL and returns the response
     * body. The result is null when the connection cannot be opened, when the status is not 200,
     * or when reading fails before the body is assigned.
     */
    private byte[] postRequest(String s)
    {
        HttpConnection httpconnection;
        String s1;
        byte abyte0[];
        httpconnection = null;
        abyte0 = null;
        s1 = (new String(s)).toString();
        try
        {
            httpconnection = (HttpConnection)Connector.open(s1);
        }
        catch(IOException ioexception)
        {
        }
        catch(Exception exception)
        {
        }
        if(httpconnection == null){
            System.gc();
            return abyte0;
        }
        try
        {
            DataInputStream datainputstream;
            httpconnection.setRequestMethod("POST");
            httpconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream outputstream = httpconnection.openOutputStream();
            // Only ua arrives pre-encoded; adId, width, height, appStore and wrapper are written
            // exactly as stored, giving a body such as
            // "aid=7&width=240&height=320&ua=...&AppStore=other&wrapper=".
            String s2 = (new StringBuffer()).append("aid=").append(adId).toString();
            s2 = (new StringBuffer()).append(s2).append("&width=").append(width).toString();
            s2 = (new StringBuffer()).append(s2).append("&height=").append(height).toString();
            s2 = (new StringBuffer()).append(s2).append("&ua=").append(userAgent).toString();
            s2 = (new StringBuffer()).append(s2).append("&AppStore=").append(appStore).toString();
            s2 = (new StringBuffer()).append(s2).append("&wrapper=").append(wrapper).toString();
            System.out.println(s2);
            outputstream.write(s2.getBytes());
            outputstream.close();
            StringBuffer stringbuffer2 = new StringBuffer();
            int i1 = 0;
            i1 = httpconnection.getResponseCode();
            if(i1 != 200)
            {
                // A non-200 status returns null; the finally block still closes the connection.
                return abyte0;
            }
            datainputstream = httpconnection.openDataInputStream();
            int k;
            // getLength is -1 when the server sends no length. The body is then read byte by byte
            // until end of stream; otherwise readFully reads exactly that many bytes.
            int l = (int)httpconnection.getLength();
            if(l != -1){
                byte abyte1[] = new byte[l];
                datainputstream.readFully(abyte1);
                abyte0 = abyte1;
            } else{
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                for(; (k = datainputstream.read()) != -1;)
                    bytearrayoutputstream.write(k);
                abyte0 = bytearrayoutputstream.toByteArray();
                bytearrayoutputstream.close();
            }
            datainputstream.close();
        }
        catch(IOException ioexception2)
        {
            ioexception2.printStackTrace();
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
        finally{try
            {
                // httpconnection is never null here, because the null case returned before this
                // try.
                httpconnection.close();
                System.gc();
            }
            catch(IOException ioexception6)
            {
                ioexception6.printStackTrace();
            }
        }
        return abyte0;
    }

  /**
   * Performs a GET with userAgentHeader as the User-Agent and returns the body of a final 200
   * reply, or null. Until a user agent is known, the header is sent empty.
   */
  private static  byte[] getRequest(String s)
    {
        byte abyte0[] = null;
        String s1 = (new String(s)).toString();
        HttpConnection httpconnection = null;
        try{
        httpconnection = (HttpConnection)Connector.open(s1);
        }catch(IOException ioexception){
        }catch(Exception exception){}
        if(httpconnection == null)
        {
            System.gc();
            return null;
        }
        try
        {
            httpconnection.setRequestMethod("GET");
            httpconnection.setRequestProperty("User-Agent", userAgentHeader);
            int k = 0;
            int redirects = 0;
            // follow at most five redirects
            for(k = httpconnection.getResponseCode(); redirects < 5 && (k == 307 || k == 302 || k == 301); k = httpconnection.getResponseCode(), redirects++)
            {
                // Each redirect closes the current connection and reopens at the Location header.
                // If the reply after the fifth redirect is still a 301, 302 or 307, the loop stops
                // and the non-200 check returns null.
                String s2 = httpconnection.getHeaderField("location");
                httpconnection.close();
                System.gc();
                httpconnection = (HttpConnection)Connector.open(s2);
                httpconnection.setRequestMethod("GET");
                httpconnection.setRequestProperty("User-Agent", userAgentHeader);
            }

            if(k != 200)
            {
                return null;
            }
            DataInputStream datainputstream = httpconnection.openDataInputStream();
            int i = 0;
            int l = (int)httpconnection.getLength();
            // Same length handling as postRequest: -1 means read until end of stream.
            if(l != -1)
            {
                byte abyte1[] = new byte[l];
                datainputstream.readFully(abyte1);
                abyte0 = abyte1;
            } else
            {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                for(; (i = datainputstream.read()) != -1;)
                    bytearrayoutputstream.write(i);

                abyte0 = bytearrayoutputstream.toByteArray();
                bytearrayoutputstream.close();
            }
            datainputstream.close();
        }catch(IOException ioexception2){
            ioexception2.printStackTrace();
            
        }catch(Exception exception1){
            exception1.printStackTrace();
        }finally{
            try{
                httpconnection.close();
                System.gc();
            }
            catch(IOException ioexception3){
                ioexception3.printStackTrace();
            }
        }

    return abyte0;}
    
    
/**
 * Makes one listener call: adsReceived with the Vector, or adsReceivedError(-1) when an exception
 * escapes the outer try. The Vector stays empty unless the reply reports an ad found.
 */
static void fetchAds(AdManager adManager)
    {
        AdManager adManager1 = adManager;
        Vector vector = new Vector();
        try{
        System.getProperty("microedition.locale");
        byte abyte0[] = null;
        String s1 = null;
        // A failed post leaves s1 null. The checks below then deliver an empty Vector, not an
        // error.
        abyte0 = adManager1.postRequest(adManager1.adUrl);
        if(abyte0 != null)s1 = new String(abyte0);
        // Requires a leading brace and more than two characters, so "{}" and non-JSON replies
        // count as no ad.
        if(s1 != null && s1.startsWith("{") && s1.length() > 2)
        {
            System.out.println((new StringBuffer()).append("Json  new = ").append(s1).toString());
            String s15 = "";
            // beaconUrl and adFound are cleared, so a response that fails to parse reports no ad.
            // clickUrl, text, showAt and adImage keep the previous ad's values.
            adManager1.beaconUrl = "";
            adManager1.adFound = "";
            try
            {
                JsonObject jsonobject = new JsonObject(s1);
                adManager1.clickUrl = jsonField(jsonobject, "url");
                s15 = jsonField(jsonobject, "image");
                jsonField(jsonobject, "type");
                adManager1.text = jsonField(jsonobject, "text");
                adManager1.showAt = jsonField(jsonobject, "ShowAt");
                adManager1.adFound = jsonField(jsonobject, "isAdFound");
                adManager1.beaconUrl = jsonField(jsonobject, "BeaconURL");
                // The image is fetched before the beacon. The beacon and the full-screen request
                // run only when the image decodes.
                adManager1.adImage = adManager1.loadImage(s15);
                if(adManager1.adImage != null)
                {
                    // A BeaconURL of "false" or "" in any case means there is no beacon to call.
                    if(!adManager1.beaconUrl.equalsIgnoreCase("false") && !adManager1.beaconUrl.equalsIgnoreCase(""))
                    {
                        String s21 = adManager1.beaconUrl;
                        try
                        {
                            System.out.println((new StringBuffer()).append("parseBeaconData = ").append(s21).toString());
                            // A null reply makes new String throw. The inner catch prints it, and
                            // the ad is still reported.
                            byte abyte1[] = getRequest(s21);
                            String s24 = new String(abyte1);
                            System.out.println((new StringBuffer()).append("Becon Resposce = ").append(s24).toString());
                        }
                        catch(Exception exception1)
                        {
                            exception1.printStackTrace();
                        }
                    }
                    // For a "full" ad, the click URL is fetched here with GET and the reply is
                    // discarded.
                    if(adManager1.showAt.equalsIgnoreCase("full"))
                        getRequest(adManager1.clickUrl);
                }
            }
            catch(JsonException jsonexception)
            {
                System.out.println("Json Parser Ex");
                jsonexception.printStackTrace();
            }
            catch(Exception exception)
            {
                System.out.println("Json Parser Ex");
                exception.printStackTrace();
            }
            System.out.println("Json Parser end");
            // Only "true", in any case, fills the Vector, always in the order image, click URL,
            // beacon URL, text. adImage is null when the image failed, and it is still added.
            if(adManager1.adFound.equalsIgnoreCase("true"))
            {
                vector.addElement(adManager1.adImage);
                vector.addElement(adManager1.clickUrl);
                vector.addElement(adManager1.beaconUrl);
                vector.addElement(adManager1.text);
            }
        }
        }
                  catch(Exception exception2)
        {
            // Reached only by an exception outside the inner try; JSON and download errors are
            // caught before this point.
            adManager1.listener.adsReceivedError(-1);
            return;
        }
          adManager1.listener.adsReceived(vector);}

    /**
     * On a cache miss, asks userAgentUrl for the user agent of this microedition.platform. A
     * usable answer is stored encoded in the static, and kept raw as the header and in the cache. An
     * answer of "" or "false" hands setUserAgentUrl to platformRequest. No response sets
     * uaFetchFailed, which skips that step.
     */
    static void fetchUserAgent(AdManager adManager)
    {
        AdManager adManager1 = adManager;
        try
        {
            String s = "";
            // A non-empty cached value skips the network request.
            s = SaveStore.load(adManager1.userAgentKey);
            if(s.equalsIgnoreCase(""))
            {
                String s1 = adManager1.userAgentUrl;
                // The platform name uses the same six-character encoding, so "X Y/1" is appended
                // as "X%20Y%2F1".
                s1 = (new StringBuffer()).append(s1).append(urlEncode(System.getProperty("microedition.platform"))).toString();
                String s2 = "";
                byte abyte0[] = null;
                abyte0 = getRequest(s1);
                // A null body leaves s2 as "", which the next test also rejects; uaFetchFailed is
                // what separates that case from a real "" or "false" reply.
                if(abyte0 != null)
                    s2 = new String(abyte0);
                else
                    adManager1.uaFetchFailed = true;
                if(!s2.equalsIgnoreCase("false") && !s2.equalsIgnoreCase(""))
                {
                    userAgent = s2;
                    userAgentHeader = userAgent;
                    userAgent = urlEncode(userAgent);
                    // The cache holds the raw form, which the hit branch below encodes again.
                    SaveStore.save(adManager1.userAgentKey, userAgentHeader);
                } else
                if(!adManager1.uaFetchFailed)
                {
                    s2 = adManager1.setUserAgentUrl;
                    s2 = (new StringBuffer()).append(s2).append(urlEncode(System.getProperty("microedition.platform"))).toString();
                    System.out.println((new StringBuffer()).append("UA SET UA").append(urlEncode(System.getProperty("microedition.platform"))).toString());
                    try
                    {
                        adManager1.midlet.platformRequest(s2);
                    }
                    catch(ConnectionNotFoundException connectionnotfoundexception)
                    {
                        connectionnotfoundexception.printStackTrace();
                    }
                }
            } else
            {
                // A cache hit sets the raw form as the header and the encoded form as ua.
                userAgentHeader = s;
                userAgent = urlEncode(s);
            }
        }
        catch(Exception exception) { }
    }

    private MIDlet midlet;
    private Thread uaThread;
    private Thread adsThread;
    private String adUrl;
    private String userAgentUrl;
    private String setUserAgentUrl;
    private int width;
    private int height;
    private Image adImage;
    private String clickUrl;
    private String text;
    private String adId;
    private String showAt;
    /**
     * Compared case-insensitively with "true" to decide whether fetchAds reports an ad.
     */
    private String adFound;
    private String beaconUrl;
    /**
     * Encoded form, shared by every instance and posted as ua; it stays empty until a lookup
     * succeeds.
     */
    public static String userAgent = "";
    /**
     * Raw form, sent as the User-Agent header by the static getRequest.
     */
    private static String userAgentHeader = "";
    private AdsListener listener;
    private String userAgentKey;
    private String appStore;
    private String wrapper;
    /**
     * Counts lookups across all instances; nothing here resets it.
     */
    private static int uaFetchCount = 0;
    /**
     * Per instance; only fetchUserAgent sets it, when the lookup returns null.
     */
    private boolean uaFetchFailed;

}
