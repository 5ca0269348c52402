/*
 * Checks the item dialog's 4x4 cursor and every item's effect at the player's turn. The helpers
 * below share the static table: open reaches the dialog from the turn menu, select steps right to
 * a cell, and use presses an item and waits for the player's turn again. The stock is overwritten
 * first so the counts are known.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 5: the 4x4 item dialog and items 0 to 8, each applying its effect and using one from stock. */
public class ItemsTest {
   /**
    * Set once the player's turn is reached; every helper reads it.
    */
   private static DiceGameScreen table;

   @Test
   public void theItemDialogMovesAndEachItemWorksOnce() throws Exception {
      Phone.start();
      Phone.toMenu();
      Phone.newGameTable();
      table = Phone.playerTurn();
      byte[] stock = BaseScreen.itemStock;
      // Item 8 starts empty to test the no-stock press; the others leave room for one use each.
      byte[] start = {10, 2, 2, 2, 2, 2, 2, 2, 0};
      System.arraycopy(start, 0, stock, 0, 9);

      open();
      // Left from cell 0 wraps to 15, and right wraps back. Up on the top row stays put, and four
      // downs stop at 12 instead of wrapping.
      Phone.key(Phone.LEFT);
      assertEquals(15, selected());
      Phone.key(Phone.RIGHT);
      assertEquals(0, selected());
      Phone.key(Phone.UP);
      assertEquals(0, selected());
      for (int i = 0; i < 4; i++) {
         Phone.key(Phone.DOWN);
      }
      assertEquals(12, selected());
      // a cell past the nine items does nothing
      Phone.key(Phone.FIRE);
      assertEquals(14, Phone.state());
      // nor does an item with no stock
      open();
      select(8);
      Phone.key(Phone.FIRE);
      assertEquals(14, Phone.state());
      // Neither press used any stock.
      assertArrayEquals(start, stock);
      stock[8] = 2;

      int[] gold = Phone.ints(table, "playerScore");
      int before = gold[0];
      use(0);
      assertEquals(before + 100, gold[0]);

      // Seat 1's dice are copied so item 1 can be shown to leave them alone while the face totals
      // are still recounted.
      int[] others = Phone.dice(table)[1].clone();
      use(1);
      assertArrayEquals(others, Phone.dice(table)[1]);
      assertCounted();

      use(2);
      assertArrayEquals(new int[] {0, 0, 0, 0, 0}, Phone.dice(table)[0]);
      assertCounted();

      use(3);
      assertTrue((Boolean) Phone.get(table, "roundEnded"));

      use(4);
      assertArrayEquals(new int[] {5, 5, 5, 5, 5}, Phone.dice(table)[0]);
      assertCounted();

      use(5);
      assertTrue((Boolean) Phone.get(table, "showOthers"));

      use(6);
      assertTrue((Boolean) Phone.get(table, "autoMode"));

      int[] was = gold.clone();
      use(8);
      assertEquals(was[0] + 30, gold[0]);
      for (int seat = 1; seat < 4; seat++) {
         assertEquals(was[seat] - 10, gold[seat]);
      }

      before = gold[0];
      int pot = Phone.getInt(table, "poolTotal");
      // Item 7 is pressed by hand, not through use(), since it ends the round instead of returning
      // to the player's turn.
      open();
      select(7);
      Phone.key(Phone.FIRE);
      Phone.untilState(4, 200);
      // the whole pot comes back and a new round starts, charging the next ante
      assertEquals(before + pot - 5, gold[0]);
      // Each item was used once: 10 becomes 9, each 2 becomes 1, and item 8 was refilled to 2
      // above.
      assertArrayEquals(new byte[] {9, 1, 1, 1, 1, 1, 1, 1, 1}, stock);
   }

   /**
    * Reaches the dialog through the turn menu's item entry, then runs two frames before the next
    * key.
    */
   private static void open() {
      Phone.turnChoice(0);
      Phone.key(Phone.FIRE);
      assertEquals(18, Phone.state());
      Phone.frames(2);
   }

   private static int selected() {
      return Phone.getInt(table, "selectedIndex");
   }

   private static void select(int item) {
      while (selected() != item) {
         Phone.key(Phone.RIGHT);
      }
   }

   /**
    * Stock drops by one at the press itself, in state 19; control must then come back to seat 0 in
    * state 14.
    */
   private static void use(int item) {
      open();
      select(item);
      int left = BaseScreen.itemStock[item];
      Phone.key(Phone.FIRE);
      assertEquals(19, Phone.state());
      assertEquals(left - 1, BaseScreen.itemStock[item]);
      Phone.untilState(14, 300);
      assertEquals(0, Phone.getInt(table, "currentPlayer"));
   }

   /** The per-face totals match the dice of the seats still in. */
   private static void assertCounted() {
      // Six slots, one per face 0 to 5; seats flagged out add nothing.
      int[] counts = new int[6];
      for (int seat = 0; seat < 4; seat++) {
         if (!Phone.flags(table, "playerOut")[seat]) {
            for (int face : Phone.dice(table)[seat]) {
               counts[face]++;
            }
         }
      }
      assertArrayEquals(counts, Phone.ints(table, "faceCounts"));
   }
}
