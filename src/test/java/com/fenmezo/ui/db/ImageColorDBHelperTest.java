/*
 * Checks the colour and avatar store as the app reaches it through ServiceLocator. Stored values
 * read back through both the plain and the upgrade getters, and deleted, unknown or null ids, a
 * dropped table and a recreated table give the expected defaults or null. Tests share one store
 * and keep to distinct ids.
 */
package com.fenmezo.ui.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obfuscated.ColorDbHelper;
import obfuscated.ServiceLocator;
import obfuscated.ServiceType;

/** The colour / avatar store as the app reaches it through ServiceLocator. */
@RunWith(RobolectricTestRunner.class)
public class ImageColorDBHelperTest {

    /**
     * Looked up on each call rather than cached.
     */
    private static ColorDbHelper db() {
        return (ColorDbHelper) ServiceLocator.getInstance().getService(ServiceType.ENUM_COLOR_DB_HELPER);
    }

    @Test
    public void storedColourAndAvatarReadBack() {
        db().storeImageAndColor("db-user", 258L, 0xFF000000);
        assertEquals(0xFF000000, db().getColor("db-user"));
        assertEquals(258L, db().getAvatar("db-user"));
        // The upgrade getters give the colour as a signed decimal string (0xFF000000 is -16777216)
        // and the avatar as 8 big-endian bytes: 258 = 1 × 256 + 2.
        assertEquals("-16777216", db().getColorOnUpgrade("db-user"));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 1, 2}, db().getAvataronUpgrade("db-user"));
    }

    @Test
    public void deleteDropAndMissingIdsGiveDefaults() {
        db().storeImageAndColor("db-gone", 1L, 5);
        // A second store for the same id precedes the delete, so the delete must remove it as
        // well.
        db().storeImageAndColor("db-gone", 2L, 6);
        db().storeImageAndColor(null, 3L, 7);
        db().deleteImageColorEntry("db-gone");
        assertEquals(0, db().getColor("db-gone"));
        assertNull(db().getAvataronUpgrade("db-gone"));
        // A null id reads as 0L.
        assertEquals(0L, db().getAvatar(null));

        db().storeImageAndColor("db-kept", 4L, 8);
        db().dropImagesColorsTable();
        // While the table is dropped, stores do not persist and reads give 0 or null, until
        // createTable restores it.
        assertEquals(0, db().getColor("db-kept"));
        db().storeImageAndColor("db-kept", 4L, 8);
        assertNull(db().getColorOnUpgrade("db-kept"));
        db().createTable();
        db().storeImageAndColor("db-kept", 4L, 8);
        assertEquals(8, db().getColor("db-kept"));
    }
}
