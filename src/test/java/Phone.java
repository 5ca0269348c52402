import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts MMORPGMidlet in MicroEmulator's Headless host, stops its game loop once the first screen
 * has handed over, and then drives the game from the test: keys into the canvas, frames through
 * update(), each frame painted onto an Image.
 */
final class Phone {
   static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
   static MainCanvas canvas;

   static MainCanvas start() throws Exception {
      Headless.main(new String[] {"--usesystemclassloader", "MMORPGMidlet"});
      long end = System.currentTimeMillis() + 20000;
      while (!(MainCanvas.currentScreen instanceof GameMenu) && System.currentTimeMillis() < end) {
         Thread.sleep(20);
      }
      MMORPGMidlet.enabled = false;
      Thread.sleep(200);
      canvas = (MainCanvas) Display.getDisplay(MMORPGMidlet.instance).getCurrent();
      return canvas;
   }

   static void key(int keyCode) {
      canvas.keyPressed(keyCode);
   }

   static void frames(int n) {
      Image image = Image.createImage(BaseScreen.screenWidth, BaseScreen.screenHeight);
      for (int i = 0; i < n; i++) {
         MainCanvas.currentScreen.update();
         canvas.paint(image.getGraphics());
      }
   }

   static Object get(Object owner, String name) throws Exception {
      Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
      Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner instanceof Class ? null : owner);
   }
}
