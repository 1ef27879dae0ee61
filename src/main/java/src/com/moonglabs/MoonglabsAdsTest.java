/*
 * A MIDlet that shows a form, asks AdManager for ads and shows the ad it gets back. The
 * constructor builds the client and the commands, and startApp puts them on screen. "Get New Ads"
 * clears the form and starts the client, which answers through adsReceived. That callback shows
 * the ad's image or its text and keeps the ad's click URL, which the "Click" command later hands
 * to openPlatformUrl.
 */
package src.com.moonglabs;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;
import unnamed.AdsListener;

public class MoonglabsAdsTest extends MIDlet implements javax.microedition.lcdui.CommandListener,AdsListener {

   
	private Display display;
	public Form form;
	private Command newAdsCommand;
	private Command clickCommand;
	private Command exitCommand;
	private AdManager adsClient=null;
	private String clickUrl=null;
	
	
	public MoonglabsAdsTest() {
	        
	        // The MIDlet is passed twice, so AdManager gets both the host MIDlet and the
	        // AdsListener whose adsReceived it calls.
	        adsClient = new AdManager(this,"YOUR_APP_ID",240,320,this,"Other","true");      
	        form = new Form("Get Ads");
	        newAdsCommand =new Command("Get New Ads",Command.OK,2);
	        clickCommand =new Command("Click",Command.ITEM,2);
	        exitCommand =new Command("exit",Command.EXIT,2);
    
	}
	
	public void startApp() {
		// The display is only obtained here, and adsReceived uses it, so an ad arriving before
		// startApp has run would have no display to show on.
		display=Display.getDisplay(this);        
		form.append("Example Ads");         
		form.addCommand(newAdsCommand);
		form.addCommand(clickCommand);
	        form.addCommand(exitCommand); 
	        form.setCommandListener(this);  
	        display.setCurrent(form);
	}

    public void pauseApp() {

    }
    
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
    
     public void commandAction(Command c, Displayable d) {
        String label = c.getLabel();
        MoonglabsAdsTest mf = MoonglabsAdsTest.this;
        
        if (c == newAdsCommand) {        
            // The form is cleared before the request so the old ad or placeholder text is gone
            // while the new one loads.
            form.deleteAll();
            mf.adsClient.start();
            
        }
        else if (c == clickCommand) {        
            adsClient.openPlatformUrl(clickUrl);
        }
        else if (c == exitCommand) {
              destroyApp(true);
        }
    }
    public void adsReceived(Vector params) {
         try{
                // The ad comes as a Vector: element 0 is the image (may be null), 1 is the click
                // URL and 3 is the text; element 2 is not read.
                Image im=(Image)params.elementAt(0);
                String text=(String)params.elementAt(3);
                form.deleteAll();
            	// A text ad is shown only when there is no image.
            	if(im != null) {            
                    form.append(im); 
                }
                else {
                    form.append(text);           
                }         
                // The URL is kept so that a later Click command opens this ad.
                clickUrl= (String)params.elementAt(1);
                form.append(AdManager.userAgent);
                if(im != null) form.append("image size "+im.getHeight());
                display.setCurrent(form);
         }catch(Exception e){}
         
    }
    
    public void adsReceivedError(int error_code) {
    }
}
