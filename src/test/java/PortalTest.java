/*
 * Registers an emulator message listener, then presses left soft twice at the exit dialog. It
 * checks that state is 200 and the MIDlet has stopped. It then waits for a message whose text
 * holds an http request and checks where that request points.
 */
import static org.junit.Assert.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** Job 13: left then left at the exit dialog asks the phone for the portal address and exits. */
public class PortalTest {
   @Test
   public void leftThenLeftOpensThePortalAndExits() throws Exception {
      BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
      // Added before start so that every message text from the run is queued.
      Message.addListener((level, title, text, error) -> requests.offer(text));
      Phone.start();
      Phone.toMenu();
      Phone.choose(8);
      Phone.key(Phone.LEFT_SOFT);
      Phone.frames(1);
      Phone.key(Phone.LEFT_SOFT);
      Phone.frames(1);
      assertEquals(200, Phone.state());
      assertFalse(MMORPGMidlet.enabled);
      assertNull(MMORPGMidlet.instance);
      String request;
      do {
         // Each wait lasts at most five seconds and gives null on timeout, which fails; texts
         // without http are skipped.
         request = requests.poll(5, TimeUnit.SECONDS);
         assertNotNull(request);
      } while (!request.contains("http"));
      assertTrue(request, request.endsWith("http://www.portal.example"));
   }
}
