import javax.microedition.lcdui.Graphics;

/**
 * First screen: loads the save record (creating it with defaults on a first start), then hands
 * over to the menu's logo step.
 */
public final class TitleScreen extends BaseScreen {
   private int frames;

   public final void update() {
      // The game loop starts while the MIDlet is still being built, before the phone has finished
      // starting it and can find its resources, so the title waits ten frames after that.
      if (MMORPGMidlet.instance == null || ++frames < 10) {
         return;
      }
      // The save record is read here, once the MIDlet can reach its resources, and before the menu
      // is built.
      loadData();
      MainCanvas.currentScreen = new GameMenu(0);
   }

   public final void paint(Graphics g) {
      // Colour 0 is black. The whole screen stays cleared while the title waits.
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight);
   }

   public final void handleKey(int keyCode) {
   }
}
