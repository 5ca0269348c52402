import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Starts MMORPGMidlet in MicroEmulator's Headless host, stops its game loop once the first screen
 * has handed over, and then plays the game from the test: keys and taps into the canvas, frames
 * through update(), each frame painted onto an Image.
 */
final class Phone {
   /**
    * Key codes given to the canvas: -6 and -7 are the soft keys, -5 is fire, and -1 to -4 are up,
    * down, left and right.
    */
   static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
   static MainCanvas canvas;
   static Image screen;

   static void start() throws Exception {
      launch();
      stopLoop();
   }

   /** Starts the MIDlet and waits, with its game loop running, until the first screen handed over. */
   static void launch() throws Exception {
      // The system class loader lets the tests see the same static fields the MIDlet uses.
      Headless.main(new String[] {"--usesystemclassloader", "MMORPGMidlet"});
      long end = System.currentTimeMillis() + 20000;
      // All three must hold before the canvas can be taken: the menu is current, the instance is
      // set, and a displayable is shown.
      while (!(MainCanvas.currentScreen instanceof GameMenu) || MMORPGMidlet.instance == null
            || Display.getDisplay(MMORPGMidlet.instance).getCurrent() == null) {
         if (System.currentTimeMillis() > end) {
            fail("the MIDlet did not reach its menu");
         }
         Thread.sleep(20);
      }
      canvas = (MainCanvas) Display.getDisplay(MMORPGMidlet.instance).getCurrent();
   }

   static void stopLoop() throws InterruptedException {
      // Clearing enabled ends the game loop. The sleep lets a running frame finish, so after this
      // only the test drives frames.
      MMORPGMidlet.enabled = false;
      Thread.sleep(200);
      // frames() paints onto this one Image.
      screen = Image.createImage(BaseScreen.screenWidth, BaseScreen.screenHeight);
   }

   static void key(int keyCode) {
      canvas.keyPressed(keyCode);
   }

   static void tap(int x, int y) {
      canvas.pointerPressed(x, y);
   }

   static void frames(int n) {
      for (int i = 0; i < n; i++) {
         // Each frame updates and then paints, so a state change is drawn in the same frame.
         MainCanvas.currentScreen.update();
         canvas.paint(screen.getGraphics());
      }
   }

   /** Runs frames until the condition holds; fails after max frames. */
   static void until(BooleanSupplier condition, int max) {
      // The condition is checked before each frame, so a condition that already holds costs no
      // frame.
      for (int i = 0; !condition.getAsBoolean(); i++) {
         if (i >= max) {
            fail("condition not reached after " + max + " frames; screen " + MainCanvas.currentScreen
                  + " state " + state());
         }
         frames(1);
      }
   }

   static void untilState(int state, int max) {
      until(() -> state() == state, max);
   }

   static void untilScreen(Class<?> type, int max) {
      until(() -> type.isInstance(MainCanvas.currentScreen), max);
   }

   /** The state machine value of the current screen. */
   static int state() {
      BaseScreen s = MainCanvas.currentScreen;
      // DiceGameScreen keeps screenState as a static field. TitleScreen has no state and reports
      // -1. Every other screen has a state field.
      return s instanceof DiceGameScreen ? (Integer) get(DiceGameScreen.class, "screenState")
            : s instanceof TitleScreen ? -1 : (Integer) get(s, "state");
   }

   static Object get(Object owner, String name) {
      try {
         // A Class owner means a static field, which is read with a null instance.
         return field(owner, name).get(owner instanceof Class ? null : owner);
      } catch (Exception e) {
         throw new AssertionError(e);
      }
   }

   static int getInt(Object owner, String name) {
      return (Integer) get(owner, name);
   }

   static void set(Object owner, String name, Object value) {
      try {
         field(owner, name).set(owner instanceof Class ? null : owner, value);
      } catch (Exception e) {
         throw new AssertionError(e);
      }
   }

   private static Field field(Object owner, String name) throws NoSuchFieldException {
      Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
      // getDeclaredField finds only fields declared on that exact class, not inherited ones.
      Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      return f;
   }

   /** From the first screen: sound on, press start, then the intro runs into the main menu. */
   static void toMenu() {
      key(LEFT_SOFT);
      key(FIRE);
      untilState(6, 200);
   }

   /** Moves the main menu's selection to the entry and opens it. */
   static void choose(int entry) {
      // This loops until menuIndex equals the entry, so it returns only for an entry that
      // right-key steps can reach.
      while (GameMenu.menuIndex != entry) {
         key(RIGHT);
      }
      key(FIRE);
   }

   static DiceGameScreen table() {
      return (DiceGameScreen) MainCanvas.currentScreen;
   }

   /** Waits for the table to load, presses a key at its start prompt and waits for the turn menu. */
   static DiceGameScreen toTable() {
      untilScreen(DiceGameScreen.class, 3000);
      untilState(2, 400);
      key(FIRE);
      untilState(14, 400);
      return table();
   }

   /** New Game from the main menu, skipping the intro and the level 1 story, into the table. */
   static DiceGameScreen newGameTable() {
      choose(1);
      skipStory();
      return toTable();
   }

   /** Skips the level 0 intro, then the level 1 story it turns into. */
   static void skipStory() {
      untilScreen(StoryScene.class, 100);
      key(LEFT_SOFT);
      untilState(7, 500);
      key(LEFT_SOFT);
   }

   /** Back to the main menu through the in-game menu, which saves the table. */
   static void backToMenu() {
      key(LEFT_SOFT);
      for (int i = 0; i < 3; i++) {
         key(DOWN);
      }
      key(FIRE);
      key(LEFT_SOFT);
      untilState(6, 200);
   }

   /** Plays on, answering the prompts between rounds, until it is the player's turn. */
   static DiceGameScreen playerTurn() {
      for (int i = 0; i < 5000; i++) {
         int s = state();
         // Only state 14 with seat 0 current is the player's turn.
         if (s == 14 && getInt(table(), "currentPlayer") == 0) {
            return table();
         }
         // States 101 and 102 end the table, so reaching either here fails the test.
         if (s == 101 || s == 102) {
            fail("the table ended");
         }
         // Prompt states take fire. Every other state just runs frames.
         if (s == 2 || s == 17 || s == 22 || s == 23) {
            key(FIRE);
         } else {
            frames(1);
         }
      }
      throw new AssertionError("no player turn");
   }

   /** At the player's turn with every other seat far below zero, challenges and settles the round. */
   static void winRound() {
      // Every seat is funded first so that the rounds played on by playerTurn cannot end the
      // table. The other seats go below zero only at the player's turn.
      Arrays.fill(ints(table(), "playerScore"), 100000);
      DiceGameScreen table = playerTurn();
      int[] gold = ints(table, "playerScore");
      for (int seat = 1; seat < 4; seat++) {
         gold[seat] = -100000;
      }
      challenge();
      untilState(17, 200);
      key(FIRE);
      key(FIRE);
   }

   /** Moves the turn menu's cross to an entry: 0 items, 1 bid, 2 challenge, 3 raise, 4 fold. */
   static void turnChoice(int entry) {
      // The cross has a centre (0) and four arms, so going back to the centre first lets one key
      // reach any entry. For example, from 3 (raise) to 1 (bid) takes left to the centre, then up.
      int[] toCentre = {0, DOWN, UP, RIGHT, LEFT};
      int[] fromCentre = {0, UP, DOWN, LEFT, RIGHT};
      int now = getInt(table(), "menuChoice");
      if (now != 0) {
         key(toCentre[now]);
      }
      if (entry != 0) {
         key(fromCentre[entry]);
      }
   }

   static void challenge() {
      turnChoice(2);
      key(FIRE);
   }

   static int[] ints(Object owner, String name) {
      return (int[]) get(owner, name);
   }

   static byte[] record() throws Exception {
      // Record 1 of the store saizi holds the save, and the store is opened without being created.
      RecordStore rs = RecordStore.openRecordStore("saizi", false);
      byte[] record = rs.getRecord(1);
      rs.closeRecordStore();
      return record;
   }

   static int[][] dice(Object table) {
      return (int[][]) get(table, "diceFaces");
   }

   static boolean[] flags(Object owner, String name) {
      return (boolean[]) get(owner, name);
   }
}
