package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MlKitProtoTest {
    @Test
    public void zbbGivesTheDefaultInstanceNewMessagesAndBuilders() {
        ScanPrefsMessage scan = new ScanPrefsMessage();
        // Code 6 returns one shared default instance. Code 4 returns a new message on each call, 5
        // returns a builder and 1 returns the byte 1.
        Object defaults = scan.zbb(6, null, null);
        assertSame(defaults, scan.zbb(6, null, null));
        assertNotSame(defaults, scan.zbb(4, null, null));
        assertTrue(scan.zbb(4, null, null) instanceof ScanPrefsMessage);
        assertTrue(scan.zbb(5, null, null) instanceof ScanPrefsMessageBuilder);
        assertEquals((byte) 1, scan.zbb(1, null, null));

        SettingsProto settings = new SettingsProto();
        assertSame(settings.zbb(6, null, null), settings.zbb(6, null, null));
        assertTrue(settings.zbb(4, null, null) instanceof SettingsProto);
        assertTrue(settings.zbb(5, null, null) instanceof SettingsProtoBuilder);
        // Code 7 gives null for this message.
        assertEquals(null, settings.zbb(7, null, null));
    }
}
