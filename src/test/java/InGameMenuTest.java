/*
 * Opens the in-game menu at the player's turn and walks it entry by entry. It resumes, then opens
 * help, settings and a third page, returning each time to state 14 on the same table. It then
 * leaves through the exit dialog and reads the save record back byte by byte.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

/** Job 7: the in-game menu: resume, help, settings, back to the main menu and exit. */
public class InGameMenuTest {
   @Test
   public void theInGameMenuResumesShowsHelpAndSettingsAndExitsSaving() throws Exception {
      Phone.start();
      Phone.toMenu();
      DiceGameScreen table = Phone.newGameTable();
      Phone.playerTurn();
      Phone.key(Phone.LEFT_SOFT);
      assertTrue((Boolean) Phone.get(DiceGameScreen.class, "menuOpen"));
      Phone.key(Phone.FIRE);
      assertFalse((Boolean) Phone.get(DiceGameScreen.class, "menuOpen"));
      assertEquals(0, Phone.getInt(table, "menuState"));

      Phone.key(Phone.LEFT_SOFT);
      // Up from the first entry wraps to the last, index 4.
      Phone.key(Phone.UP);
      assertEquals(4, Phone.getInt(table, "menuIndex"));
      Phone.key(Phone.DOWN);
      Phone.key(Phone.DOWN);
      // From 4, two downs wrap round to index 1, which opens help in state 789.
      Phone.key(Phone.FIRE);
      assertEquals(789, Phone.state());
      Phone.frames(5);
      // Each of the five frames scrolls help by one.
      assertEquals(5, Phone.getInt(table, "helpOffset"));
      Phone.key(Phone.RIGHT_SOFT);
      assertEquals(14, Phone.state());

      Phone.key(Phone.DOWN);
      Phone.key(Phone.FIRE);
      assertEquals(889, Phone.state());
      Phone.frames(1);
      // Up turns sound off and drops the music player; down turns it back on.
      Phone.key(Phone.UP);
      assertFalse(BaseScreen.soundEnabled);
      assertNull(Phone.get(BaseScreen.class, "musicPlayer"));
      Phone.key(Phone.DOWN);
      assertTrue(BaseScreen.soundEnabled);
      Phone.key(Phone.RIGHT_SOFT);
      assertEquals(14, Phone.state());

      Phone.key(Phone.DOWN);
      Phone.key(Phone.FIRE);
      assertEquals(989, Phone.state());
      Phone.frames(1);
      Phone.key(Phone.RIGHT_SOFT);
      assertEquals(14, Phone.state());
      assertSame(table, MainCanvas.currentScreen);

      // From index 3, down reaches the exit dialog; left soft then right soft leaves the MIDlet.
      Phone.key(Phone.DOWN);
      Phone.key(Phone.FIRE);
      assertEquals(909, Phone.state());
      Phone.frames(1);
      Phone.key(Phone.LEFT_SOFT);
      Phone.key(Phone.RIGHT_SOFT);
      int holder = Phone.getInt(table, "currentHolder");
      int[] gold = Phone.ints(table, "playerScore").clone();
      Phone.frames(1);
      assertFalse(MMORPGMidlet.enabled);
      assertNull(MMORPGMidlet.instance);

      // leaving saved the table: level, holder and gold are in the record
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(Phone.record()));
      // Record layout read here: one skipped byte, the level byte, nine skipped bytes, then the
      // holder and seat 0's gold as ints.
      in.skipBytes(1);
      assertEquals(1, in.readByte());
      in.skipBytes(9);
      assertEquals(holder, in.readInt());
      assertEquals(gold[0], in.readInt());
   }
}
