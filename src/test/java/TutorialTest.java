import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** Job 10: the tutorial's scripted hand, its pages and its end. */
public class TutorialTest {
   @Test
   public void theTutorialAcceptsOnlyTheRightBidAndEndsInTheMenu() throws Exception {
      Phone.start();
      Phone.toMenu();
      Phone.choose(0);
      Phone.untilScreen(DiceGameScreen.class, 100);
      DiceGameScreen table = Phone.table();
      // Menu entry 0 opens the table in tutorial mode.
      assertTrue((Boolean) Phone.get(table, "tutorial"));
      Phone.untilState(2, 400);
      Phone.key(Phone.FIRE);
      Phone.untilState(30, 100);
      playScript(table);

      // the right soft key plays the lesson again from its first page
      Phone.key(Phone.RIGHT_SOFT);
      assertEquals(30, Phone.state());
      // Replaying also resets every seat's gold to 300.
      int[] stake = new int[4];
      Arrays.fill(stake, 300);
      assertArrayEquals(stake, Phone.ints(table, "playerScore"));
      playScript(table);
      Phone.key(Phone.LEFT_SOFT);
      assertTrue(MainCanvas.currentScreen instanceof GameMenu);
      // Leaving the tutorial puts the menu on entry 1.
      assertEquals(1, GameMenu.menuIndex);
      Phone.untilState(6, 200);
   }

   private static void playScript(DiceGameScreen table) {
      Phone.key(Phone.FIRE);
      assertEquals(31, Phone.state());
      Phone.key(Phone.FIRE);
      Phone.untilState(14, 200);
      assertEquals(0, Phone.getInt(table, "currentPlayer"));
      // The scripted hand is the same on every play.
      assertArrayEquals(new int[] {2, 2, 3, 4, 5}, Phone.dice(table)[0]);

      // anything but a bid returns to the explanation page
      Phone.turnChoice(2);
      Phone.key(Phone.FIRE);
      assertEquals(32, Phone.state());
      Phone.key(Phone.FIRE);
      assertEquals(14, Phone.state());
      // so does a bid other than two threes
      bid(0, 2);
      assertEquals(32, Phone.state());
      Phone.key(Phone.FIRE);
      // One right press on the count and two on the face give two threes, the only bid the script
      // accepts.
      bid(1, 2);
      assertEquals(33, Phone.state());
      Phone.frames(1);
      Phone.key(Phone.FIRE);
      // Stored one below what they show: count 1 with face 2 is two threes.
      assertEquals(1, Phone.getInt(table, "bidCount"));
      assertEquals(2, Phone.getInt(table, "bidFace"));

      // the other seats follow the script; seat 3 challenges and, with a one wild, loses
      Phone.untilState(34, 300);
      Phone.key(Phone.FIRE);
      Phone.untilState(17, 200);
      assertEquals(3, Phone.getInt(table, "loserSeat"));
      Phone.key(Phone.FIRE);
      assertEquals(23, Phone.state());
      Phone.frames(1);
   }

   /**
    * Presses are counted from where each picker opens, so with no standing bid the values land as
    * given.
    */
   private static void bid(int count, int face) {
      Phone.turnChoice(1);
      Phone.key(Phone.FIRE);
      for (int i = 0; i < count; i++) {
         Phone.key(Phone.RIGHT);
      }
      Phone.key(Phone.FIRE);
      for (int i = 0; i < face; i++) {
         Phone.key(Phone.RIGHT);
      }
      Phone.key(Phone.FIRE);
   }
}
