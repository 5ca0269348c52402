import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {
   @Test
   public void firstScreenCreatesTheSaveAndHandsOverToTheMenu() throws Exception {
      Phone.start();
      assertTrue(MainCanvas.currentScreen instanceof GameMenu);
      assertEquals(0, Phone.get(MainCanvas.currentScreen, "state"));
      RecordStore rs = RecordStore.openRecordStore("saizi", false);
      assertEquals(1, rs.getNumRecords());
      byte[] record = rs.getRecord(1);
      assertEquals(1, record[0]);
      assertEquals(0, record[1]);
      rs.closeRecordStore();
      Phone.frames(3);
   }
}
