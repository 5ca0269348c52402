/*
 * Walks the exit dialog twice: once backing out to the menu, once leaving the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 13: the two-step exit from the main menu; the portal branch is in PortalTest. */
public class ExitTest {
   @Test
   public void exitGoesBackAtTheFirstPageAndExitsAfterLeftThenRight() throws Exception {
      Phone.start();
      Phone.toMenu();
      Phone.choose(8);
      assertEquals(909, Phone.state());
      Phone.frames(2);
      // Right soft on the dialog's first page only closes it: state 100, then the menu's state 6.
      Phone.key(Phone.RIGHT_SOFT);
      Phone.frames(1);
      assertEquals(100, Phone.state());
      Phone.untilState(6, 100);

      Phone.choose(8);
      Phone.frames(1);
      // Left soft keeps the dialog at state 909 with the MIDlet still running; right soft after it
      // then clears enabled and the instance.
      Phone.key(Phone.LEFT_SOFT);
      Phone.frames(1);
      assertEquals(909, Phone.state());
      assertNotNull(MMORPGMidlet.instance);
      Phone.key(Phone.RIGHT_SOFT);
      Phone.frames(1);
      assertFalse(MMORPGMidlet.enabled);
      assertNull(MMORPGMidlet.instance);
   }
}
