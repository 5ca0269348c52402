/*
 * Plays a challenge table from the main menu with every item stock set to 98. It checks the
 * table's level, the seat heads and seat 1's opening gold, then wins one round. It then recomputes
 * the expected stock from the drop rows the table reports, and follows the table back to the menu.
 * The Phone helper supplies the keys, the frames and the reflective field reads.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** Job 11: challenge mode, a level 10 table whose win drops items and returns to the menu. */
public class ChallengeTest {
   @Test
   public void aWonChallengeDropsItemsAndReturnsToTheMenu() throws Exception {
      Phone.start();
      Phone.toMenu();
      byte[] stock = BaseScreen.itemStock;
      // At 98, any drop of 2 or 3 would pass 99, so the expected values below are capped with
      // Math.min: 98 plus 3 is expected as 99.
      Arrays.fill(stock, (byte) 98);
      Phone.choose(3);
      Phone.untilScreen(DiceGameScreen.class, 100);
      DiceGameScreen table = Phone.table();
      assertEquals(10, Phone.getInt(table, "level"));
      int[] heads = Phone.ints(table, "seatHeads");
      assertEquals(4, Arrays.stream(heads).distinct().count());
      Phone.toTable();
      assertEquals(50000 - 500, Phone.ints(table, "playerScore")[1]);

      Phone.winRound();
      assertEquals(102, Phone.state());
      byte[] items = (byte[]) Phone.get(table, "itemIndices");
      byte[] counts = (byte[]) Phone.get(table, "itemCounts");
      int[] expected = new int[9];
      Arrays.fill(expected, 98);
      int drops = 0;
      for (int row = 0; row < 3; row++) {
         if (items[row] != 25) {
            drops++;
            assertTrue(items[row] >= 0 && items[row] <= 8);
            assertTrue(counts[row] >= 1 && counts[row] <= 3);
            expected[items[row]] = Math.min(99, expected[items[row]] + counts[row]);
         }
      }
      assertTrue(drops >= 1);
      for (int i = 0; i < 9; i++) {
         assertEquals(expected[i], stock[i]);
      }
      Phone.frames(2);

      Phone.key(Phone.FIRE);
      assertTrue(MainCanvas.currentScreen instanceof GameMenu);
      // After the press, the save record holds no table and no level.
      assertEquals(-1, DiceGameScreen.saveData.currentHolder);
      assertEquals(0, BaseScreen.saveLevel);
      Phone.untilState(6, 200);
   }
}
