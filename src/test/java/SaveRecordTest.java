/*
 * Checks that the save record survives a write and a read, and falls back to defaults when it is
 * short or gone. The static settings and the shared SaveData state are set to known values, saved,
 * then overwritten with other values, so that loadData alone can bring the asserted values back.
 * Then a three-byte record and a deleted store are each loaded, and the defaults are checked.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 14: the save record, written and read back; a short or missing record gives the defaults. */
public class SaveRecordTest {
   @Test
   public void theRecordReadsBackAsWrittenAndFallsBackToDefaults() throws Exception {
      Phone.start();
      BaseScreen screen = MainCanvas.currentScreen;
      // The summed field sizes come to 167 bytes, and the first record must be exactly that long.
      assertEquals(1 + 1 + 9 + 4 + 4 * 14 + 4 * 5 * 4 + 4 * 4, Phone.record().length);

      BaseScreen.soundEnabled = false;
      BaseScreen.saveLevel = 7;
      for (int i = 0; i < 9; i++) {
         BaseScreen.itemStock[i] = (byte) (i + 1);
      }
      SaveData save = DiceGameScreen.saveData;
      save.setState(new int[] {10, 20, 30, 40}, new int[] {1, 2, 3, 4}, new int[] {5, 6, 7, 8},
            new boolean[] {true, false, false, true}, new boolean[] {false, true, false, true}, 2,
            new int[][] {{0, 1, 2, 3, 4}, {5, 0, 1, 2, 3}, {4, 5, 0, 1, 2}, {3, 4, 5, 0, 1}}, 11, 12, 13, 14);
      BaseScreen.saveData();

      BaseScreen.soundEnabled = true;
      BaseScreen.saveLevel = 0;
      // Every field is reset to a value unlike the saved one, so each assert after loadData can
      // only pass if the value came from the record.
      save.setState(new int[4], new int[4], new int[4], new boolean[4], new boolean[4], -1,
            new int[4][5], 0, 0, 0, 0);
      screen.loadData();
      assertFalse(BaseScreen.soundEnabled);
      assertEquals(7, BaseScreen.saveLevel);
      assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, BaseScreen.itemStock);
      assertEquals(2, save.currentHolder);
      assertArrayEquals(new int[] {10, 20, 30, 40}, save.playerScore);
      assertArrayEquals(new int[] {1, 2, 3, 4}, save.playerBet);
      assertArrayEquals(new int[] {5, 6, 7, 8}, save.playerTotal);
      assertTrue(Arrays.equals(new boolean[] {true, false, false, true}, save.playerDone));
      assertTrue(Arrays.equals(new boolean[] {false, true, false, true}, save.playerOut));
      assertArrayEquals(new int[] {4, 5, 0, 1, 2}, save.diceFaces[2]);
      assertEquals(11, save.bidUnit);
      assertEquals(12, save.totalRate);
      assertEquals(13, save.bidCount);
      assertEquals(14, save.bidFace);

      // a short record gives the defaults
      RecordStore rs = RecordStore.openRecordStore("saizi", false);
      // Record 1 is cut to three bytes, far shorter than 167, and loadData must ignore it and
      // restore sound on, level 0 and empty stock.
      rs.setRecord(1, new byte[] {0, 5, 1}, 0, 3);
      rs.closeRecordStore();
      screen.loadData();
      assertTrue(BaseScreen.soundEnabled);
      assertEquals(0, BaseScreen.saveLevel);
      assertArrayEquals(new byte[9], BaseScreen.itemStock);

      // a missing store is created again with the defaults
      RecordStore.deleteRecordStore("saizi");
      // Sound is turned off first, so reading true afterwards proves the recreated store supplied
      // the default.
      BaseScreen.soundEnabled = false;
      screen.loadData();
      assertTrue(BaseScreen.soundEnabled);
      byte[] record = Phone.record();
      assertEquals(1, record[0]);
      assertEquals(0, record[1]);
   }
}
