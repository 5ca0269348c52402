/*
 * Registers itself in a static field, shows a single MainCanvas on start, and whenever the canvas
 * is idle stops music and sets it to wait for any key on start or pause. exitApp ends the MIDlet
 * through that static field.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MMORPGMidlet extends MIDlet {
    /**
     * Set by the constructor and nulled by exitApp, so exitApp can only run while an instance
     * exists.
     */
    public static MMORPGMidlet instance;
    private MainCanvas mainScreen = new MainCanvas();
    static boolean enabled = true;
    
    public MMORPGMidlet() {
        instance = this;
    }
    
    public void startApp() {
        if (MainCanvas.idleFlag) {
			BaseScreen.stopMusic();
            MainCanvas.waitingAnyKey = true;
		}
        Display.getDisplay(this).setCurrent(mainScreen);
        if (MainCanvas.idleFlag) {
            BaseScreen.stopMusic();
            MainCanvas.waitingAnyKey = true;
        }
    }
    
    public void pauseApp() { 
        if(MainCanvas.idleFlag){
			BaseScreen.stopMusic();
            MainCanvas.waitingAnyKey = true;
		}
	}
    
    public void destroyApp(boolean unconditional) { 
    
	}
    
    public static void exitApp() {
        instance.destroyApp(true);
	    instance.notifyDestroyed();
        instance = null;
    }
}
